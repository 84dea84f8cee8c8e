/*
 * Holds the parsed reply of recent alerts: status and message strings and a data list. Each Datum
 * in that list describes one alert on one vehicle, with its type, time, place, speed, position,
 * ignition, heading, driver, fuel level and four channel file names. Gson fills each field from
 * the key named by @SerializedName, and the getters return it unchanged. Boxed number fields stay
 * null when their key is absent, so callers must check them before unboxing.
 */
package zenrira.soft.vehlocate.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of GetAlertStatusV18: the recent alerts of the user's vehicles.
 */
public class RecentAlerts {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A reply without a data key leaves this null rather than an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data;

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
     * The message
     */
    public String getMessage() {
        return message;
    }

    /**
     *
     * @return
     * The data
     */
    public List<Datum> getData() {
        return data;
    }

    public class Datum {

        @SerializedName("vehicleno")
        @Expose
        private String vehicleno;
        @SerializedName("alerttype")
        @Expose
        private String alerttype;
        /**
         * Alert time as sent by the server; it is not parsed into a date here.
         */
        @SerializedName("alertdatetime")
        @Expose
        private String alertdatetime;
        @SerializedName("location")
        @Expose
        private String location;
        /**
         * Speed arrives as a string in this reply, unlike the Integer speed in Track, so any
         * numeric use needs parsing by the caller.
         */
        @SerializedName("speed")
        @Expose
        private String speed;
        /**
         * Coordinates are boxed Doubles; an alert without these keys leaves them null.
         */
        @SerializedName("lat")
        @Expose
        private Double lat;
        @SerializedName("lon")
        @Expose
        private Double lon;
        /**
         * Boxed Integer, so a missing key gives null.
         */
        @SerializedName("ph")
        @Expose
        private Integer ph;
        /**
         * Ignition state is a string, not a boolean, so its values are whatever the server sends.
         */
        @SerializedName("ignition")
        @Expose
        private String ignition;
        @SerializedName("direction")
        @Expose
        private Float direction;
        /**
         * One of four parallel file-name strings, ch1 through ch4. Each is independent, and any
         * may be null if the reply omits it.
         */
        @SerializedName("ch1filename")
        @Expose
        private String ch1filename;
        @SerializedName("ch2filename")
        @Expose
        private String ch2filename;
        @SerializedName("ch3filename")
        @Expose
        private String ch3filename;
        @SerializedName("ch4filename")
        @Expose
        private String ch4filename;
        @SerializedName("drivername")
        @Expose
        private String drivername;
        /**
         * Fuel level stays a string, as in Track and Trips, so no numeric range is checked here.
         */
        @SerializedName("fuellevel")
        @Expose
        private String fuellevel;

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
         * @return
         * The alerttype
         */
        public String getAlerttype() {
            return alerttype;
        }

        /**
         *
         * @return
         * The alertdatetime
         */
        public String getAlertdatetime() {
            return alertdatetime;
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
         * @return
         * The speed
         */
        public String getSpeed() {
            return speed;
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
         * @return
         * The lon
         */
        public Double getLon() {
            return lon;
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
         * @return
         * The ignition
         */
        public String getIgnition() {
            return ignition;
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
         * @return
         * The ch1filename
         */
        public String getCh1filename() {
            return ch1filename;
        }

        /**
         *
         * @return
         * The ch2filename
         */
        public String getCh2filename() {
            return ch2filename;
        }

        /**
         *
         * @return
         * The ch3filename
         */
        public String getCh3filename() {
            return ch3filename;
        }

        /**
         *
         * @return
         * The ch4filename
         */
        public String getCh4filename() {
            return ch4filename;
        }

        /**
         *
         * @return
         * The drivername
         */
        public String getDrivername() {
            return drivername;
        }

        /**
         *
         * @return
         * The fuellevel
         */
        public String getFuellevel() {
            return fuellevel;
        }

    }

}
