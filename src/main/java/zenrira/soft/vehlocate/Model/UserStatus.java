/*
 * Holds the parsed reply of a user existence check: a single status string, filled by Gson and
 * returned as read.
 */
package zenrira.soft.vehlocate.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of CheckUserExistence.
 */
public class UserStatus {

    @SerializedName("status")
    @Expose
    private String status;

    /**
     *
     * @return
     * The status
     */
    public String getStatus() {
        return status;
    }

}
