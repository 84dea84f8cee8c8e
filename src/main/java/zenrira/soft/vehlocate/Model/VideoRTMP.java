package zenrira.soft.vehlocate.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of UpdateLiveVideoRequest: whether the vehicle's video unit is live (status 1) and its unit number.
 */
public class VideoRTMP {

    /**
     * This status is text, while the status inside each Datum is an Integer.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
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
         * Compare this status by value, with equals or intValue(), because it is boxed and null
         * when missing.
         */
        @SerializedName("status")
        @Expose
        private Integer status;
        /**
         * unitNo is null when the key is missing.
         */
        @SerializedName("unitNo")
        @Expose
        private Integer unitNo;

        /**
         *
         * @return
         * The status
         */
        public Integer getStatus() {
            return status;
        }

        /**
         *
         * @return
         * The unitNo
         */
        public Integer getUnitNo() {
            return unitNo;
        }

    }

}
