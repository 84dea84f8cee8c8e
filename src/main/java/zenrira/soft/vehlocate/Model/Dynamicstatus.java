/*
 * A Gson model of a response that carries a status string, a message and a list of per-vehicle
 * records under the "data" key. Each record, Datum, maps one JSON object's keys onto typed fields
 * through @SerializedName. Renaming a Java field is therefore harmless, but changing an annotation
 * string breaks parsing. Every field is a String or a boxed number, so a key missing from the JSON
 * leaves its field null rather than zero, and callers must check before unboxing. The getters and
 * setters only read and write their fields.
 */
package zenrira.soft.vehlocate.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Dynamicstatus {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The field is public as well as reachable through getData, so code can replace the list
     * directly. It stays null when the response has no "data" key or carries null there.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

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
     * The data
     */
    public List<Datum> getData() {
        // Returns the same list object that Gson built, not a copy, so changes made through it
        // alter this response.
        return data;
    }

    /**
     *
     * @param data
     * The data
     */
    public void setData(List<Datum> data) {
        // Stores the given reference as is, null included.
        this.data = data;
    }

    /**
     * One instance corresponds to one element of the "data" array.
     */
    public class Datum {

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
        /**
         * The track time is kept as the server's string; no date parsing happens here, so its
         * format is whatever the response sends.
         */
        @SerializedName("tracktime")
        @Expose
        private String tracktime;
        @SerializedName("location")
        @Expose
        private String location;
        /**
         * Speed arrives as text, so any numeric use needs parsing by the caller.
         */
        @SerializedName("speed")
        @Expose
        private String speed;
        @SerializedName("ignition")
        @Expose
        private String ignition;
        /**
         * Boxed, so an absent coordinate reads as null instead of 0.0, which would be a valid
         * point on the map.
         */
        @SerializedName("lat")
        @Expose
        private Double lat;
        @SerializedName("lon")
        @Expose
        private Double lon;
        /**
         * Idle and stop times are kept as the server's strings; no duration parsing happens here.
         */
        @SerializedName("idletime")
        @Expose
        private String idletime;
        @SerializedName("stoptime")
        @Expose
        private String stoptime;
        /**
         * Held as a Float, so a fractional value such as 245.5 keeps its fraction, unlike the
         * Integer fields below.
         */
        @SerializedName("direction")
        @Expose
        private Float direction;
        /**
         * In an Integer field, a JSON value with a fraction, such as 1.5, makes Gson fail with an
         * exception instead of truncating it.
         */
        @SerializedName("ph")
        @Expose
        private Integer ph;
        @SerializedName("videoit")
        @Expose
        private Integer videoit;
        @SerializedName("urlliveipaddress")
        @Expose
        private String urlliveipaddress;
        @SerializedName("drivername")
        @Expose
        private String drivername;
        /**
         * Like speed, this is kept as the raw string from the response.
         */
        @SerializedName("fuellevel")
        @Expose
        private String fuellevel;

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
        public Float getDirection() {
            return direction;
        }

        /**
         *
         * @param direction
         * The direction
         */
        public void setDirection(Float direction) {
            this.direction = direction;
        }

        /**
         *
         * @return
         * The ph
         */
        public Integer getPh() {
            return ph;
        }

        /**
         *
         * @param ph
         * The ph
         */
        public void setPh(Integer ph) {
            this.ph = ph;
        }

        /**
         *
         * @return
         * The videoit
         */
        public Integer getVideoit() {
            return videoit;
        }

        /**
         *
         * @param videoit
         * The videoit
         */
        public void setVideoit(Integer videoit) {
            this.videoit = videoit;
        }

        public String getUrlliveipaddress() {
            return urlliveipaddress;
        }

        public void setUrlliveipaddress(String urlliveipaddress) {
            this.urlliveipaddress = urlliveipaddress;
        }

        public String getDrivername() {
            return drivername;
        }

        public void setDrivername(String drivername) {
            this.drivername = drivername;
        }

        public String getFuellevel() {
            return fuellevel;
        }

        public void setFuellevel(String fuellevel) {
            this.fuellevel = fuellevel;
        }

    }

}
