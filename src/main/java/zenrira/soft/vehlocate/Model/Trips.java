/*
 * Holds the parsed reply of a vehicle's recent trips: status and message strings plus a list of
 * trips. Each entry is one ignition-on to ignition-off run, with its start and end times,
 * distance, start and end places, driver and fuel level. Gson fills the fields by their
 * @SerializedName keys, and the getters return them as read.
 */
package zenrira.soft.vehlocate.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of GetIgnitionDetails: the last (up to ten) trips of a vehicle before a date.
 */
public class Trips {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("lastTenDataFromCurrentTime")
    @Expose
    private List<LastTenDataFromCurrentTime> lastTenDataFromCurrentTime;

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
     * The lastTenDataFromCurrentTime
     */
    public List<LastTenDataFromCurrentTime> getLastTenDataFromCurrentTime() {
        return lastTenDataFromCurrentTime;
    }

    public class LastTenDataFromCurrentTime {

        /**
         * Start and end times stay strings, so the caller must parse both before working out a
         * trip's duration.
         */
        @SerializedName("ignitionStartDateTime")
        @Expose
        private String ignitionStartDateTime;
        @SerializedName("ignitionOffDateTime")
        @Expose
        private String ignitionOffDateTime;
        /**
         * Distance as a boxed Double. Whole and decimal JSON numbers both parse, and a missing key
         * gives null.
         */
        @SerializedName("travelledDist")
        @Expose
        private Double travelledDist;
        @SerializedName("fromPlace")
        @Expose
        private String fromPlace;
        @SerializedName("toPlace")
        @Expose
        private String toPlace;
        @SerializedName("drivername")
        @Expose
        private String drivername;
        /**
         * Fuel level is text here, as in the other replies.
         */
        @SerializedName("fuellevel")
        @Expose
        private String fuellevel;

        /**
         *
         * @return
         * The ignitionStartDateTime
         */
        public String getIgnitionStartDateTime() {
            return ignitionStartDateTime;
        }

        /**
         *
         * @return
         * The ignitionOffDateTime
         */
        public String getIgnitionOffDateTime() {
            return ignitionOffDateTime;
        }

        /**
         *
         * @return
         * The travelledDist
         */
        public Double getTravelledDist() {
            return travelledDist;
        }

        /**
         *
         * @return
         * The fromPlace
         */
        public String getFromPlace() {
            return fromPlace;
        }

        /**
         *
         * @return
         * The toPlace
         */
        public String getToPlace() {
            return toPlace;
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
