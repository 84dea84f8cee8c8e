package zenrira.soft.vehlocate.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a single vehicle's status with trip and drop details. It is a flat object, not a
 * list, and shares most keys with Dynamicstatus.Datum.
 */
public class Etamdl {

    /**
     * Status and message come with every reply. Nothing here checks their values before the other
     * fields are read.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("vehiclestatus")
    @Expose
    private String vehiclestatus;
    @SerializedName("gpsstatus")
    @Expose
    private String gpsstatus;
    @SerializedName("vehicleno")
    @Expose
    private String vehicleno;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("tracktime")
    @Expose
    private String tracktime;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("speed")
    @Expose
    private String speed;
    @SerializedName("ignition")
    @Expose
    private String ignition;
    /**
     * Like every boxed field here, lat and lon stay null when the key is missing from the reply.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("lon")
    @Expose
    private Double lon;
    @SerializedName("idletime")
    @Expose
    private String idletime;
    @SerializedName("stoptime")
    @Expose
    private String stoptime;
    /**
     * Long here, while Dynamicstatus.Datum reads the same key as a Float. A fractional value such
     * as 12.5 makes Gson throw for this class.
     */
    @SerializedName("direction")
    @Expose
    private Long direction;
    /**
     * ph and videoit are Longs here but Integers in Dynamicstatus.Datum. Their values can't always
     * be moved between the two without a range check.
     */
    @SerializedName("ph")
    @Expose
    private Long ph;
    @SerializedName("videoit")
    @Expose
    private Long videoit;
    @SerializedName("urlliveipaddress")
    @Expose
    private String urlliveipaddress;
    /**
     * These three are kept as received text. No date or time format is enforced or parsed in this
     * class.
     */
    @SerializedName("shiptoeta")
    @Expose
    private String shiptoeta;
    @SerializedName("shiptoata")
    @Expose
    private String shiptoata;
    @SerializedName("liveeta")
    @Expose
    private String liveeta;
    /**
     * tripno and dropno are numbers, while currenttripno and currentdropno are strings. Comparing
     * trip 3 with "3" needs a conversion first.
     */
    @SerializedName("tripno")
    @Expose
    private Long tripno;
    @SerializedName("dropno")
    @Expose
    private Long dropno;
    @SerializedName("currenttripno")
    @Expose
    private String currenttripno;
    @SerializedName("currentdropno")
    @Expose
    private String currentdropno;
    /**
     * A second coordinate pair, separate from lat and lon. Both pairs are boxed and may be null on
     * their own.
     */
    @SerializedName("shiplat")
    @Expose
    private Double shiplat;
    @SerializedName("shiplon")
    @Expose
    private Double shiplon;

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
     * @param status
     * The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     *
     * @return
     * The message
     */
    public String getMessage() {
        return message;
    }

    /**
     *
     * @param message
     * The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     *
     * @return
     * The vehiclestatus
     */
    public String getVehiclestatus() {
        return vehiclestatus;
    }

    /**
     *
     * @param vehiclestatus
     * The vehiclestatus
     */
    public void setVehiclestatus(String vehiclestatus) {
        this.vehiclestatus = vehiclestatus;
    }

    /**
     *
     * @return
     * The gpsstatus
     */
    public String getGpsstatus() {
        return gpsstatus;
    }

    /**
     *
     * @param gpsstatus
     * The gpsstatus
     */
    public void setGpsstatus(String gpsstatus) {
        this.gpsstatus = gpsstatus;
    }

    /**
     *
     * @return
     * The vehicleno
     */
    public String getVehicleno() {
        return vehicleno;
    }

    /**
     *
     * @param vehicleno
     * The vehicleno
     */
    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    /**
     *
     * @return
     * The username
     */
    public String getUsername() {
        return username;
    }

    /**
     *
     * @param username
     * The username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     *
     * @return
     * The tracktime
     */
    public String getTracktime() {
        return tracktime;
    }

    /**
     *
     * @param tracktime
     * The tracktime
     */
    public void setTracktime(String tracktime) {
        this.tracktime = tracktime;
    }

    /**
     *
     * @return
     * The location
     */
    public String getLocation() {
        return location;
    }

    /**
     *
     * @param location
     * The location
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     *
     * @return
     * The speed
     */
    public String getSpeed() {
        return speed;
    }

    /**
     *
     * @param speed
     * The speed
     */
    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     *
     * @return
     * The ignition
     */
    public String getIgnition() {
        return ignition;
    }

    /**
     *
     * @param ignition
     * The ignition
     */
    public void setIgnition(String ignition) {
        this.ignition = ignition;
    }

    /**
     *
     * @return
     * The lat
     */
    public Double getLat() {
        return lat;
    }

    /**
     *
     * @param lat
     * The lat
     */
    public void setLat(Double lat) {
        this.lat = lat;
    }

    /**
     *
     * @return
     * The lon
     */
    public Double getLon() {
        return lon;
    }

    /**
     *
     * @param lon
     * The lon
     */
    public void setLon(Double lon) {
        this.lon = lon;
    }

    /**
     *
     * @return
     * The idletime
     */
    public String getIdletime() {
        return idletime;
    }

    /**
     *
     * @param idletime
     * The idletime
     */
    public void setIdletime(String idletime) {
        this.idletime = idletime;
    }

    /**
     *
     * @return
     * The stoptime
     */
    public String getStoptime() {
        return stoptime;
    }

    /**
     *
     * @param stoptime
     * The stoptime
     */
    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }

    /**
     *
     * @return
     * The direction
     */
    public Long getDirection() {
        return direction;
    }

    /**
     *
     * @param direction
     * The direction
     */
    public void setDirection(Long direction) {
        this.direction = direction;
    }

    /**
     *
     * @return
     * The ph
     */
    public Long getPh() {
        return ph;
    }

    /**
     *
     * @param ph
     * The ph
     */
    public void setPh(Long ph) {
        this.ph = ph;
    }

    /**
     *
     * @return
     * The videoit
     */
    public Long getVideoit() {
        return videoit;
    }

    /**
     *
     * @param videoit
     * The videoit
     */
    public void setVideoit(Long videoit) {
        this.videoit = videoit;
    }

    /**
     *
     * @return
     * The urlliveipaddress
     */
    public String getUrlliveipaddress() {
        return urlliveipaddress;
    }

    /**
     *
     * @param urlliveipaddress
     * The urlliveipaddress
     */
    public void setUrlliveipaddress(String urlliveipaddress) {
        this.urlliveipaddress = urlliveipaddress;
    }

    /**
     *
     * @return
     * The shiptoeta
     */
    public String getShiptoeta() {
        return shiptoeta;
    }

    /**
     *
     * @param shiptoeta
     * The shiptoeta
     */
    public void setShiptoeta(String shiptoeta) {
        this.shiptoeta = shiptoeta;
    }

    /**
     *
     * @return
     * The shiptoata
     */
    public String getShiptoata() {
        return shiptoata;
    }

    /**
     *
     * @param shiptoata
     * The shiptoata
     */
    public void setShiptoata(String shiptoata) {
        this.shiptoata = shiptoata;
    }

    /**
     *
     * @return
     * The liveeta
     */
    public String getLiveeta() {
        return liveeta;
    }

    /**
     *
     * @param liveeta
     * The liveeta
     */
    public void setLiveeta(String liveeta) {
        this.liveeta = liveeta;
    }

    /**
     *
     * @return
     * The tripno
     */
    public Long getTripno() {
        return tripno;
    }

    /**
     *
     * @param tripno
     * The tripno
     */
    public void setTripno(Long tripno) {
        this.tripno = tripno;
    }

    /**
     *
     * @return
     * The dropno
     */
    public Long getDropno() {
        return dropno;
    }

    /**
     *
     * @param dropno
     * The dropno
     */
    public void setDropno(Long dropno) {
        this.dropno = dropno;
    }

    /**
     *
     * @return
     * The currenttripno
     */
    public String getCurrenttripno() {
        return currenttripno;
    }

    /**
     *
     * @param currenttripno
     * The currenttripno
     */
    public void setCurrenttripno(String currenttripno) {
        this.currenttripno = currenttripno;
    }

    /**
     *
     * @return
     * The currentdropno
     */
    public String getCurrentdropno() {
        return currentdropno;
    }

    /**
     *
     * @param currentdropno
     * The currentdropno
     */
    public void setCurrentdropno(String currentdropno) {
        this.currentdropno = currentdropno;
    }

    /**
     *
     * @return
     * The shiplat
     */
    public Double getShiplat() {
        return shiplat;
    }

    /**
     *
     * @param shiplat
     * The shiplat
     */
    public void setShiplat(Double shiplat) {
        this.shiplat = shiplat;
    }

    /**
     *
     * @return
     * The shiplon
     */
    public Double getShiplon() {
        return shiplon;
    }

    /**
     *
     * @param shiplon
     * The shiplon
     */
    public void setShiplon(Double shiplon) {
        this.shiplon = shiplon;
    }

}
