/*
 * Holds the parsed reply listing vehicles: status and message strings and a data list. Each Datum
 * in that list is one vehicle's report, with a serial string, number, time, place, position,
 * speed, ignition, heading, driver and fuel level. Gson fills each field from its @SerializedName
 * key, and the getters return it as is. Boxed numeric fields are null wherever the reply omits
 * their key.
 */
package zenrira.soft.vehlocate.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of GetVehicleStatusList: the user's vehicles of one status category.
 */
public class Track {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not empty, when the reply has no data key.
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

        /**
         * The serial number is a string, so sorting by it compares text: "10" orders before "9".
         */
        @SerializedName("slno")
        @Expose
        private String slno;
        @SerializedName("vehicleno")
        @Expose
        private String vehicleno;
        /**
         * Report time kept as the server's string; no parsing or time zone handling happens here.
         */
        @SerializedName("datetime")
        @Expose
        private String datetime;
        @SerializedName("location")
        @Expose
        private String location;
        /**
         * Position as boxed Doubles; a record without these keys leaves both null.
         */
        @SerializedName("lat")
        @Expose
        private Double lat;
        @SerializedName("lon")
        @Expose
        private Double lon;
        /**
         * Integer here, so the reply must carry a whole number; Gson rejects a decimal such as
         * 12.5 for this field. Unboxing a missing speed throws.
         */
        @SerializedName("speed")
        @Expose
        private Integer speed;
        @SerializedName("ignition")
        @Expose
        private String ignition;
        /**
         * Heading as a boxed Float, null when absent.
         */
        @SerializedName("direction")
        @Expose
        private Float direction;
        /**
         * Boxed Integer; null when the key is missing.
         */
        @SerializedName("ph")
        @Expose
        private Integer ph;
        @SerializedName("drivername")
        @Expose
        private String drivername;
        /**
         * Fuel level stays text; any numeric use needs parsing by the caller.
         */
        @SerializedName("fuellevel")
        @Expose
        private String fuellevel;

        /**
         *
         * @return
         * The slno
         */
        public String getSlno() {
            return slno;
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
         * @return
         * The datetime
         */
        public String getDatetime() {
            return datetime;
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
         * The speed
         */
        public Integer getSpeed() {
            return speed;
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
         * The ph
         */
        public Integer getPh() {
            return ph;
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
