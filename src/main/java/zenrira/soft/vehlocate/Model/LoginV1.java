package zenrira.soft.vehlocate.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of LoginV1: the user's id and, for an ETA user, the station.
 */
public class LoginV1 {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("userid")
    @Expose
    private String userid;
    /**
     * This is null when the key is absent from the answer, as it is for users without a station.
     */
    @SerializedName("stationname")
    @Expose
    private String stationname;

    /**
     *
     * @return
     * The status
     */
    public String getStatus() {
        return status;
    }

    /**
     *
     * @return
     * The userid
     */
    public String getUserid() {
        return userid;
    }

    /**
     *
     * @return
     * The stationname
     */
    public String getStationname() {
        return stationname;
    }

}
