/*
 * A Gson model of a response that holds a status, a message and a list of records, each with six
 * status strings, c1status through c6status. The list is mapped twice: from a "Data" key into data
 * and from a "data" key into data1, because JSON key matching is case sensitive. Whichever
 * spelling the response uses fills its own field, and the other stays null. A response carrying
 * both spellings fills both fields. Callers therefore need to check both getters.
 */
package zenrira.soft.vehlocate.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoStatus
{
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Filled only from the capitalised "Data" key; getData and setData act on this field alone.
     */
    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;
    /**
     * Filled only from the lowercase "data" key; it is read and written through getData1 and
     * setData1.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data1 = null;

    /**
     *
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     *
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     *
     * @return
     *     The message
     */
    public String getMessage() {
        return message;
    }

    /**
     *
     * @param message
     *     The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     *
     * @return
     *     The data
     */
    public List<Datum> getData() {
        // Returns null when the response spelled the key in lowercase; getData1 holds the list in
        // that case.
        return data;
    }

    /**
     *
     * @param data
     *     The Data
     */
    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * Returns the list from the lowercase key, or null when only the capitalised spelling was
     * present.
     */
    public List<Datum> getData1() {
        return data1;
    }

    public void setData1(List<Datum> data1) {
        this.data1 = data1;
    }

    /**
     * Both list fields share this record type, so the same six keys are read whichever spelling
     * carried the array; one instance is made per array element.
     */
    public class Datum {

        /**
         * Each of the six status values is kept as the raw string from the response, and a key
         * absent from the record leaves its field null.
         */
        @SerializedName("c1status")
        @Expose
        private String c1status;
        @SerializedName("c2status")
        @Expose
        private String c2status;
        @SerializedName("c3status")
        @Expose
        private String c3status;
        @SerializedName("c4status")
        @Expose
        private String c4status;
        @SerializedName("c5status")
        @Expose
        private String c5status;
        @SerializedName("c6status")
        @Expose
        private String c6status;

        /**
         *
         * @return
         *     The c1status
         */
        public String getC1status() {
            return c1status;
        }

        /**
         *
         * @param c1status
         *     The c1status
         */
        public void setC1status(String c1status) {
            this.c1status = c1status;
        }

        /**
         *
         * @return
         *     The c2status
         */
        public String getC2status() {
            return c2status;
        }

        /**
         *
         * @param c2status
         *     The c2status
         */
        public void setC2status(String c2status) {
            this.c2status = c2status;
        }

        /**
         *
         * @return
         *     The c3status
         */
        public String getC3status() {
            return c3status;
        }

        /**
         *
         * @param c3status
         *     The c3status
         */
        public void setC3status(String c3status) {
            this.c3status = c3status;
        }

        /**
         *
         * @return
         *     The c4status
         */
        public String getC4status() {
            return c4status;
        }

        /**
         *
         * @param c4status
         *     The c4status
         */
        public void setC4status(String c4status) {
            this.c4status = c4status;
        }

        /**
         *
         * @return
         *     The c5status
         */
        public String getC5status() {
            return c5status;
        }

        /**
         *
         * @param c5status
         *     The c5status
         */
        public void setC5status(String c5status) {
            this.c5status = c5status;
        }

        /**
         *
         * @return
         *     The c6status
         */
        public String getC6status() {
            return c6status;
        }

        /**
         *
         * @param c6status
         *     The c6status
         */
        public void setC6status(String c6status) {
            this.c6status = c6status;
        }

    }
}
