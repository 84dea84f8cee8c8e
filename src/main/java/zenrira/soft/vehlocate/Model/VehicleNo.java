/*
 * Wraps a single vehicle number string, set once in the constructor and read-only afterwards.
 */
package zenrira.soft.vehlocate.Model;

public class VehicleNo
{
    private String vehicleNo;

    public VehicleNo(String veh)
    {
        this.vehicleNo=veh;
    }

    public String getVehicleNo()
    {
        return this.vehicleNo;
    }
}
