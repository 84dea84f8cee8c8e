/*
 * Shows arrival details for the logged-in user's shipment by fetching one record from a REST
 * endpoint and binding it to a screen of labels and table rows. onCreate binds the views and reads
 * the server base URL, user id and station name from preferences. It fetches only when the network
 * check reports "On", and the refresh icon repeats the fetch. A success response fills the labels
 * and the shared TrackList map and stores the live-stream address and vehicle number, which the
 * tracking and video buttons pass on. Logout and the no-data dialog clear the same stored login
 * keys and return to the login screen.
 */
package zenrira.soft.vehlocate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zenrira.soft.vehlocate.Model.Etamdl;
import zenrira.soft.vehlocate.RestAPI.RetroClient;
import zenrira.soft.vehlocate.Util.AlertDialogMessage;
import zenrira.soft.vehlocate.Util.NetworkCheckDialog;
import zenrira.soft.vehlocate.Util.NetworkStatus;
import zenrira.soft.vehlocate.Util.PreferenceConnector;

public class ETAactivity extends Activity {

    /**
     * Log tag used only for the null-body case; the other log calls in this class pass their own
     * tags.
     */
    public String DEBUG_KEY = "ETAactivity";
    Context Ctx;
    /**
     * URL is the base address handed to RetroClient, USERID is the request argument, stationname
     * is shown on screen and copied into TrackList, and alertMsg holds the text of the most recent
     * error dialog.
     */
    String URL, alertMsg, USERID,stationname;
    TextView text_username, text_stationname,text_eta,text_ata,text_vehno,text_tracktime,text_location,text_speed,text_ignition,text_crdropno,text_crtripno,text_liveeta,text_tripno,text_dropno,text_direction,text_idletime,text_ph,text_stoptime;
    TableRow row_ata,crtripRow,crdropRow,row_liveeta,row_tripno,row_dropno;
    Button btn_tracking,btn_videoit;
    Typeface textFonts;
    ProgressDialog pDialog;
    /**
     * String snapshot of the last success response, passed whole to EtaTracking as the "map"
     * extra. Keys are overwritten on each success and never removed, so a failed refresh leaves
     * the previous values in place, and before any success the map is empty.
     */
    HashMap<String, String> TrackList = new HashMap<String, String>();
    /**
     * Both are set only by a success response and stay null until then; the video button writes
     * them to preferences.
     */
    String urladdress,vehicleno;
    Toolbar toolbar;
    TextView toolbar_title;
    ImageView img_logout,img_back,img_refresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_eta);

        Ctx = this;
        // Must run before the listener setup below, since those calls dereference the view fields
        // that IDfromXml assigns; reordering would throw a NullPointerException.
        IDfromXml();
        // The empty default means RetroClient receives an empty base address if the preference was
        // never written.
        URL = PreferenceConnector.readString(Ctx, "USERURL", "");
        USERID = PreferenceConnector.readString(this, "USERID", "");
        stationname=PreferenceConnector.readString(this, "STATIONNAME", "");

        // The network helper returns a string here, compared against "On". Any other value shows
        // the timeout dialog and skips the fetch, but the listeners below are still attached, so
        // the refresh icon can retry later.
        if((NetworkStatus.isInternetPresent(ETAactivity.this)).equals("On")){

            CallApi();

        }else{
            NetworkCheckDialog.showConnectionTimeOut(this);
        }

        img_logout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                logout();
            }
        });

        btn_tracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TrackList travels as a Serializable HashMap extra; pressed before any success,
                // the target receives an empty map.
                Intent draw = new Intent(ETAactivity.this, EtaTracking.class);
                draw.putExtra("map", TrackList);
                draw.putExtra("fromActivity","tracking");
                startActivity(draw);

            }
        });

        btn_videoit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // create an Intent to launch an new Activity
                Intent i = new Intent(Ctx, NodePlayerActivity.class);
                // The vehicle number and stream address are handed to the player through
                // preferences rather than as intent extras; either can be null if no fetch has
                // succeeded yet.
                PreferenceConnector.writeString(Ctx,"VIDDEOVEHICLENO",vehicleno);
                PreferenceConnector.writeString(Ctx,"URLLIVEIPADDRESS",urladdress);
                // start Activity
                startActivity(i);
                // Closes this screen after starting the player, so it is not kept on the back
                // stack underneath.
                finish();
                overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
            }
        });

        img_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-runs the fetch without the network check done in onCreate; with no
                // connection, the failure surfaces through onFailure instead.
                CallApi();
            }
        });
    }

    /**
     * Binds the view fields the rest of the class uses. The title and the three icons are searched
     * inside the toolbar, and the other views come from the whole layout.
     */
    private void IDfromXml() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.eta);

        img_logout = (ImageView)toolbar.findViewById(R.id.img_logout);
        img_back = (ImageView)toolbar.findViewById(R.id.img_back);
        img_refresh = (ImageView)toolbar.findViewById(R.id.img_refresh);
        // The back icon stays hidden; backward navigation goes through onBackPressed instead.
        img_back.setVisibility(View.GONE);
        text_stationname=(TextView)findViewById(R.id.text_stationname);
        text_eta=(TextView)findViewById(R.id.text_eta);
        text_ata=(TextView)findViewById(R.id.text_ata);
        text_vehno=(TextView)findViewById(R.id.text_vehno);
        text_tracktime=(TextView)findViewById(R.id.text_tracktime);
        text_location=(TextView)findViewById(R.id.text_location);
        text_speed=(TextView)findViewById(R.id.text_speed);
        text_ignition=(TextView)findViewById(R.id.text_ignition);
        text_crdropno=(TextView)findViewById(R.id.text_crdropno);
        text_crtripno=(TextView)findViewById(R.id.text_crtripno);
        row_ata=(TableRow)findViewById(R.id.row_ata);
        crtripRow=(TableRow)findViewById(R.id.crtripRow);
        crdropRow=(TableRow)findViewById(R.id.crdropRow);

        row_liveeta=(TableRow)findViewById(R.id.row_liveeta);
        row_tripno=(TableRow)findViewById(R.id.row_tripno);
        row_dropno=(TableRow)findViewById(R.id.row_dropno);

        btn_videoit=(Button)findViewById(R.id.btn_videoit);
        btn_tracking=(Button)findViewById(R.id.btn_tracking);
        text_liveeta=(TextView)findViewById(R.id.text_liveeta);
        text_tripno=(TextView)findViewById(R.id.text_tripno);
        text_dropno=(TextView)findViewById(R.id.text_dropno);
    }


    /**
     * Shows a blocking progress dialog, then enqueues an asynchronous Retrofit call for USERID
     * against URL. On Android, Retrofit delivers both callbacks on the main thread, which is why
     * they update views directly.
     */
    private void CallApi() {
        // Both callbacks dismiss this dialog as their first step, so it closes whether the call
        // succeeds or fails.
        final ProgressDialog dialog = ProgressDialog.show(Ctx, "", "loading...");
        Call<Etamdl> call = RetroClient.getApiService(URL).createusereta(USERID);
        call.enqueue(new Callback<Etamdl>() {
            @Override
            public void onResponse(Call<Etamdl> call, Response<Etamdl> response) {

                dialog.dismiss();
                Etamdl data = null;

                // Any runtime exception while reading the body or binding views lands in the catch
                // below and is reported as a parsing error; a null status from getStatus is one
                // such case.
                try {
                    data = response.body();
                    if (data != null) {
                        String status = data.getStatus();

                        // Uses contains rather than equals, so any status text that includes
                        // "success" takes this branch.
                        if(status.contains("success")){

                            btn_tracking.setVisibility(View.VISIBLE);
                            btn_videoit.setVisibility(View.VISIBLE);

                            TrackList.put("vehicleno",data.getVehicleno());
                            TrackList.put("alertdatetime",data.getTracktime());
                            TrackList.put("location",data.getLocation());
                            TrackList.put("speed",data.getSpeed());
                            // Numeric speed for the tracking screen. For example, "42 km/hr"
                            // becomes "42", and a null speed becomes "0". Text without the unit is
                            // only trimmed.
                            TrackList.put("speed_in_no",data.getSpeed()==null ? "0" : data.getSpeed().replace("km/hr","").trim());
                            TrackList.put("ignition",data.getIgnition());
                            // String.valueOf writes the text "null" whenever a getter returns a
                            // null object, so the receiver may see that literal instead of a
                            // number.
                            TrackList.put("lat",String.valueOf(data.getLat()));
                            TrackList.put("lon",String.valueOf(data.getLon()));
                            TrackList.put("shiplat",String.valueOf(data.getShiplat()));
                            TrackList.put("shiplon",String.valueOf(data.getShiplon()));
                            TrackList.put("ph",String.valueOf(data.getPh()));
                            // The station name comes from preferences, not from the response.
                            TrackList.put("stationname",stationname);
                            TrackList.put("direction",String.valueOf(data.getDirection()));
                            Log.e("aaaa",TrackList.toString());

                            urladdress= data.getUrlliveipaddress();
                            vehicleno= data.getVehicleno();

                            text_stationname.setText(stationname);

                            // Each field check treats a missing value three ways: Java null, the
                            // literal text "null", or an empty string. All three show "NA". The
                            // null test comes first, so equals and isEmpty are never called on
                            // null.
                            if(data.getShiptoeta()==null || data.getShiptoeta().equals("null")||data.getShiptoeta().isEmpty()){
                                text_eta.setText("NA");
                                TrackList.put("eta","NA");
                            }else{
                                text_eta.setText(data.getShiptoeta());
                                TrackList.put("eta",data.getShiptoeta());
                            }

                            // Visibility set for these two rows is overridden by the ATA branch
                            // below, which forces both rows visible or both hidden.
                            if(data.getCurrenttripno()==null || data.getCurrenttripno().equals("null")||data.getCurrenttripno().isEmpty()){
                                crtripRow.setVisibility(View.GONE);
                            }else{
                                crtripRow.setVisibility(View.VISIBLE);
                                text_crtripno.setText(data.getCurrenttripno());
                            }

                            if(data.getCurrentdropno()==null || data.getCurrentdropno().equals("null")||data.getCurrentdropno().isEmpty()){
                                crdropRow.setVisibility(View.GONE);
                            }else{
                                crdropRow.setVisibility(View.VISIBLE);
                                text_crdropno.setText(data.getCurrentdropno());
                            }

                            // No arrival yet: show the live trip details instead of the ATA row
                            if(data.getShiptoata()==null || data.getShiptoata().equals("null")||data.getShiptoata().isEmpty()){

                                // The ATA label gets "NA" even though its row is hidden; TrackList
                                // also records "NA" for the tracking screen.
                                text_ata.setText("NA");
                                row_ata.setVisibility(View.GONE);
                                row_dropno.setVisibility(View.VISIBLE);
                                row_liveeta.setVisibility(View.VISIBLE);
                                row_tripno.setVisibility(View.VISIBLE);
                                // Forces both current-trip rows visible even when the checks above
                                // hid them. The trip label is then set again from
                                // getCurrenttripno, while the drop label keeps the text from the
                                // earlier check.
                                crtripRow.setVisibility(View.VISIBLE);
                                crdropRow.setVisibility(View.VISIBLE);
                                text_dropno.setText(String.valueOf(data.getDropno()));
                                text_tripno.setText(String.valueOf(data.getTripno()));
                                TrackList.put("ata","NA");

                                text_crtripno.setText(data.getCurrenttripno());

                                // Same null, "null" or empty test as the other fields; only the
                                // live ETA row uses it inside this branch.
                                if(data.getLiveeta()==null || data.getLiveeta().equals("null")||data.getLiveeta().isEmpty()){
                                    text_liveeta.setText("NA");
                                }else{
                                    text_liveeta.setText(data.getLiveeta());
                                }


                            }else{
                                // An arrival time exists, so all trip, drop and live-ETA rows are
                                // hidden and only the ATA is shown.
                                crtripRow.setVisibility(View.GONE);
                                crdropRow.setVisibility(View.GONE);
                                row_dropno.setVisibility(View.GONE);
                                row_liveeta.setVisibility(View.GONE);
                                row_tripno.setVisibility(View.GONE);
                                text_ata.setText(data.getShiptoata());
                                TrackList.put("ata", data.getShiptoata());
                            }

                            if(data.getVehicleno()==null || data.getVehicleno().equals("null")||data.getVehicleno().isEmpty()){
                                text_vehno.setText("NA");
                            }else{
                                text_vehno.setText(data.getVehicleno());
                            }

                            if(data.getTracktime()==null || data.getTracktime().equals("null")||data.getTracktime().isEmpty()){
                                text_tracktime.setText("NA");
                            }else{
                                text_tracktime.setText(data.getTracktime());
                            }

                            if(data.getLocation()==null || data.getLocation().equals("null")||data.getLocation().isEmpty()){
                                text_location.setText("NA");
                            }else{
                                text_location.setText(data.getLocation());
                            }

                            if(data.getSpeed()==null || data.getSpeed().equals("null")||data.getSpeed().isEmpty()){
                                text_speed.setText("NA");
                            }else{
                                text_speed.setText(data.getSpeed());
                            }

                            if(data.getIgnition()==null || data.getIgnition().equals("null")||data.getIgnition().isEmpty()){
                                text_ignition.setText("NA");
                            }else{
                                text_ignition.setText(data.getIgnition());
                            }


                            // A videoit value of 1 keeps the video button; any other value hides
                            // it, overriding the VISIBLE set at the start of this branch.
                            if(data.getVideoit()==1){
                                btn_videoit.setVisibility(View.VISIBLE);
                            }else{
                                btn_videoit.setVisibility(View.GONE);
                            }

                        } else{
                            // A non-success status shows the no-data dialog. INVISIBLE hides both
                            // buttons while keeping their layout space.
                            sweetdia(ETAactivity.this);
                            btn_tracking.setVisibility(View.INVISIBLE);
                            btn_videoit.setVisibility(View.INVISIBLE);

                        }
                    }else {
                        // Reached for a success response with an empty body, and for any non-2xx
                        // response, since Retrofit returns a null body for those.
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                        Log.e(DEBUG_KEY, response.toString());
                    }
                } catch (Exception e) {

                    Log.e("VVVV",e.toString());
                    alertMsg =" JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(ETAactivity.this, alertMsg);


                }


            }

            // Retrofit reports network errors, timeouts and response conversion failures here;
            // every one of them shows the same timeout message.
            @Override
            public void onFailure(Call<Etamdl> call, Throwable t) {

                dialog.dismiss();
                Log.e("error", t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(ETAactivity.this, alertMsg);
            }
        });

    }

    /**
     * The parameter Ctx and the local pDialog shadow the fields of the same names. Confirm clears
     * the stored login keys and replaces this screen with the login screen; unlike logout, it does
     * not write LOGINSTATUS. Cancel only dismisses the dialog.
     */
    public void sweetdia(final Activity Ctx) {
        SweetAlertDialog pDialog = new SweetAlertDialog(Ctx, SweetAlertDialog.WARNING_TYPE);
        pDialog.setContentText("No Data Available");
        pDialog.setConfirmText("Ok");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                PreferenceConnector.writeString(Ctx, "USER_LOGINSTATUS", "");
                PreferenceConnector.writeString(Ctx, "MESSAGEARRAY", "");
                PreferenceConnector.writeString(Ctx, "USERID", "");
                PreferenceConnector.writeString(Ctx, "FRAGMENTNAME", "");
                Intent mainIntent = new Intent(ETAactivity.this, UserLoginActivity.class);
                startActivity(mainIntent);
                ETAactivity.this.finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_rightout);
            }
        });


        pDialog.setCancelButton("Cancel", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();

            }
        });

        pDialog.show();
    }

    /**
     * Asks for confirmation. Ok sets LOGINSTATUS to "0", clears the other login keys, opens the
     * login screen and finishes this one. The try/catch only logs, for example if the dialog
     * cannot be shown.
     */
    private void logout() {

        try {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Log Out");
            builder.setMessage("Are you sure to Log out?");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    PreferenceConnector.writeString(Ctx, "LOGINSTATUS", "0");

                    PreferenceConnector.writeString(Ctx, "USER_LOGINSTATUS", "");
                    PreferenceConnector.writeString(Ctx, "MESSAGEARRAY", "");
                    PreferenceConnector.writeString(Ctx, "USERID", "");
                    PreferenceConnector.writeString(Ctx, "FRAGMENTNAME", "");
                    Intent mainIntent = new Intent(ETAactivity.this, UserLoginActivity.class);
                    startActivity(mainIntent);
                    ETAactivity.this.finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_rightout);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                }
            });
            builder.show();

        } catch (Exception e) {
            Log.e("Error", e.toString());


        }

    }
    /**
     * Adds no items; returning true only tells Android the menu may be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    /**
     * FRAGMENTNAME is set to "RECENT" for every selected item before the id is checked; only the
     * home item navigates.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        PreferenceConnector.writeString(Ctx, "FRAGMENTNAME", "RECENT");
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            // Calling super skips the onBackPressed override below, so the USERTYPE check does not
            // run on this path.
            super.onBackPressed();
            Intent i = new Intent(Ctx,MainActivity.class);
            // CLEAR_TOP reuses an existing MainActivity in the task and removes any activities
            // above it.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // A USERTYPE of 2 gets the logout prompt instead of going back; any other value, including
        // the default 0 when unset, returns to MainActivity.
        int typefromlogin=PreferenceConnector.readInteger(this,"USERTYPE", 0);
        if(typefromlogin==2){
            logout();
        }else{
            Intent i = new Intent();
            i.setClass(Ctx, MainActivity.class);
            // finish is called before startActivity; both take effect after this method returns,
            // so the order does not change what the user sees.
            finish();
            startActivity(i);
            overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);
        }
    }


}
