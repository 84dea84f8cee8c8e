/*
 * Declares the remote GET endpoints the app calls, for Retrofit to turn into HTTP requests. Each
 * method's @GET path is resolved against the base URL given to RetroClient. Each parameter is sent
 * as a query parameter under the name in its @Query, and the JSON reply is parsed into the model
 * type of the returned Call. Nothing is sent until the caller runs execute or enqueue on that
 * Call.
 */
package zenrira.soft.vehlocate.RestAPI;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import zenrira.soft.vehlocate.Model.Alerttype;
import zenrira.soft.vehlocate.Model.ClientLogin;
import zenrira.soft.vehlocate.Model.Dashboard;
import zenrira.soft.vehlocate.Model.Dynamicstatus;
import zenrira.soft.vehlocate.Model.Etamdl;
import zenrira.soft.vehlocate.Model.IgnitionHistory;
import zenrira.soft.vehlocate.Model.LoginV1;
import zenrira.soft.vehlocate.Model.RecentAlerts;
import zenrira.soft.vehlocate.Model.Track;
import zenrira.soft.vehlocate.Model.Trips;
import zenrira.soft.vehlocate.Model.UpdateToken;
import zenrira.soft.vehlocate.Model.UserLogin;
import zenrira.soft.vehlocate.Model.UserStatus;
import zenrira.soft.vehlocate.Model.VideoRTMP;
import zenrira.soft.vehlocate.Model.VideoStatus;
import zenrira.soft.vehlocate.Model.VideoVehicle;

/**
 * Query parameter names are sent exactly as written and their case differs across endpoints
 * (userid, UserId, VehicleNo), so copy the server's spelling when adding a method.
 */
public interface ApiService {
    @GET("Login")
    Call<UserLogin> createuserlogin(@Query("username") String username, @Query("password") String password);

    /**
     * Adds a usertype parameter to the plain Login request, and its reply is parsed into LoginV1
     * rather than UserLogin.
     */
    @GET("LoginV1")
    Call<LoginV1> createuserloginV1(@Query("username") String username, @Query("password") String password, @Query("usertype") String usertype);

    @GET("GetVehicleStats")
    Call<Dashboard> createdashboard(@Query("userid") String userid);

    @GET("GetVehicleStatus")
    Call<Dynamicstatus> createdynamicstatus(@Query("userid") String userid);

    /**
     * Takes the same parameter and yields the same model as GetVehicleStatus; only the path
     * differs, as with the two alert status methods below.
     */
    @GET("GetVehicleStatusV18")
    Call<Dynamicstatus> createdynamicstatusV18(@Query("userid") String userid);

    @GET("GetVehicleStatusList")
    Call<Track> createdvehdetlist(@Query("userid") String userid,@Query("listtype") String listtype);

    /**
     * Dates here and in the ignition history call are plain strings, so their format is whatever
     * the caller builds.
     */
    @GET("GetIgnitionDetails")
    Call<Trips> createdtrips(@Query("VehicleNo") String VehicleNo, @Query("IgnitionDate") String IgnitionDate);

    @GET("GetAlertStatus")
    Call<RecentAlerts> createrecentalerts(@Query("userid") String userid);

    @GET("GetAlertStatusV18")
    Call<RecentAlerts> createrecentalertsV18(@Query("userid") String userid);

    @GET("GetIgnitionHistoryDetails")
    Call<IgnitionHistory> ignitionhistory(@Query("VehicleNo") String VehicleNo,@Query("ignitionStartDateTime") String ignitionStartDateTime,@Query("ignitionOffDateTime") String ignitionOffDateTime);

    /**
     * Takes no parameters, so the request is only this path on the base URL.
     */
    @GET("GetAlertTypeMasterDetails")
    Call<Alerttype> createalert_type();

    @GET("GetETAInfo")
    Call<Etamdl> createusereta(@Query("UserId") String UserId);

    @GET("CheckUserExistence")
    Call<UserStatus> CheckUserExistence(@Query("UserId") String UserId);

    /**
     * Checks a client name and password against the URLAuthorization path and parses the reply
     * into ClientLogin.
     */
    @GET("URLAuthorization")
    Call<ClientLogin> createclientlogin(@Query("ClientName") String ClientName,@Query("Password") String Password);

    @GET("GetVehicleNosForVideo")
    Call<VideoVehicle> createvehiclelist(@Query("UserId") String UserId);

    @GET("GetVideoStatus")
    Call<VideoStatus> GetVideoStatus(@Query("UnitNo") String UnitNo);


    @GET("UpdateLiveVideoRequest")
    Call<VideoRTMP> UpdateLiveVideoRequest(@Query("VehicleNo") String VehicleNo,@Query("ChannelNo") String ChannelNo);

    /**
     * Sends the device token for a user id; the reply is parsed into UpdateToken.
     */
    @GET("UpdateUserToken")
    Call<UpdateToken> CreateTokenUpdate(@Query("userid") String userid,@Query("devicetoken") String devicetoken);
}
