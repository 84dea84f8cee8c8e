/*
 * Holds the parsed reply that lists alert types. Gson fills status, message and the data list from
 * the JSON keys named by each @SerializedName. Each Datum carries a single alertType string. The
 * getters only hand back what was parsed, so a key missing from the reply leaves its field null.
 */
package zenrira.soft.vehlocate.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of GetAlertTypeMasterDetails: the alert types.
 */
public class Alerttype {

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

        @SerializedName("alertType")
        @Expose
        private String alertType;

        /**
         *
         * @return
         * The alertType
         */
        public String getAlertType() {
            return alertType;
        }

    }

}
