package zenrira.soft.vehlocate.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of URLAuthorization: the client's own API address when the client name and password are valid.
 */
public class ClientLogin {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The address is kept exactly as sent. It is null when the answer has no "clienturl" key.
     */
    @SerializedName("clienturl")
    @Expose
    private String clienturl;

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
     * The clienturl
     */
    public String getClienturl() {
        return clienturl;
    }

}
