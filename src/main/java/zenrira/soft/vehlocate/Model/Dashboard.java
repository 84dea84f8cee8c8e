package zenrira.soft.vehlocate.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the dashboard reply: a status, a message, and a count for each vehicle state.
 */
public class Dashboard {

    /**
     * SerializedName fixes the JSON key, so renaming a Java field leaves the wire format
     * unchanged. Expose matters only when Gson is built to require it.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The counts are boxed Integers, so a key missing from the reply stays null. Unboxing it into
     * an int throws NullPointerException.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    /**
     * No code here checks that total equals the sum of the state counts.
     */
    @SerializedName("idle")
    @Expose
    private Integer idle;
    @SerializedName("stopped")
    @Expose
    private Integer stopped;
    @SerializedName("moving")
    @Expose
    private Integer moving;
    @SerializedName("inactive")
    @Expose
    private Integer inactive;
    @SerializedName("outofservice")
    @Expose
    private Integer outofservice;
    @SerializedName("notpolling")
    @Expose
    private Integer notpolling;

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
     * The Message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     *
     * @return
     * The total
     */
    public Integer getTotal() {
        return total;
    }

    /**
     *
     * @param total
     * The total
     */
    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     *
     * @return
     * The idle
     */
    public Integer getIdle() {
        return idle;
    }

    /**
     *
     * @param idle
     * The idle
     */
    public void setIdle(Integer idle) {
        this.idle = idle;
    }

    /**
     *
     * @return
     * The stopped
     */
    public Integer getStopped() {
        return stopped;
    }

    /**
     *
     * @param stopped
     * The stopped
     */
    public void setStopped(Integer stopped) {
        this.stopped = stopped;
    }

    /**
     *
     * @return
     * The moving
     */
    public Integer getMoving() {
        return moving;
    }

    /**
     *
     * @param moving
     * The moving
     */
    public void setMoving(Integer moving) {
        this.moving = moving;
    }

    /**
     *
     * @return
     * The inactive
     */
    public Integer getInactive() {
        return inactive;
    }

    /**
     *
     * @param inactive
     * The inactive
     */
    public void setInactive(Integer inactive) {
        this.inactive = inactive;
    }

    /**
     *
     * @return
     * The outofservice
     */
    public Integer getOutofservice() {
        return outofservice;
    }

    /**
     *
     * @param outofservice
     * The outofservice
     */
    public void setOutofservice(Integer outofservice) {
        this.outofservice = outofservice;
    }

    /**
     *
     * @return
     * The notpolling
     */
    public Integer getNotpolling() {
        return notpolling;
    }

    /**
     *
     * @param notpolling
     * The notpolling
     */
    public void setNotpolling(Integer notpolling) {
        this.notpolling = notpolling;
    }

}
