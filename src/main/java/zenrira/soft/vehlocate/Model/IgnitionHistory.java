/*
 * Holds the parsed reply for a vehicle's route history: status and message strings plus a
 * historyData list. Each HistoryDatum in that list is one point with position, speed, time and
 * heading. Gson fills every field by its @SerializedName key. Nothing is computed here, and a key
 * missing from a point leaves that field null.
 */
package zenrira.soft.vehlocate.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of GetIgnitionHistoryDetails: the route points of a vehicle between two times.
 */
public class IgnitionHistory {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("historyData")
    @Expose
    private List<HistoryDatum> historyData;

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
     * The historyData
     */
    public List<HistoryDatum> getHistoryData() {
        return historyData;
    }

    public class HistoryDatum {

        @SerializedName("lat")
        @Expose
        private Double lat;
        @SerializedName("lon")
        @Expose
        private Double lon;
        /**
         * Declared as Number, so Gson accepts both whole and decimal speeds; callers pick the form
         * they need with intValue or doubleValue.
         */
        @SerializedName("speed")
        @Expose
        private Number speed;
        /**
         * Kept as the raw string from the reply; no date parsing happens here.
         */
        @SerializedName("time")
        @Expose
        private String time;
        /**
         * Boxed Float: a point without this key yields null, which throws if unboxed to a float.
         */
        @SerializedName("direction")
        @Expose
        private Float direction;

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
        public Number getSpeed() {
            return speed;
        }

        /**
         *
         * @return
         * The time
         */
        public String getTime() {
            return time;
        }

        /**
         *
         * @return
         * The direction
         */
        public Float getDirection() {
            return direction;
        }

    }

}
