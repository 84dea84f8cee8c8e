/*
 * Lists the recent trips of one vehicle and opens the tapped trip in TrackviewActivity. onCreate
 * reads the vehicle number from the launching intent and the base URL from preferences. When the
 * network check reports "On", tripDetailsRequest fetches trips asynchronously with Retrofit. Its
 * callback rebuilds tripsList and triplist_driver with one string map per trip and binds tripsList
 * to the list view. The click handler reads the same index from both lists, so they must keep the
 * same length and order. Back and home navigation both store "MAP" under FRAGMENTNAME and return
 * to MainActivity.
 */
package zenrira.soft.vehlocate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.maps.android.clustering.ClusterManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zenrira.soft.vehlocate.Adapter.TripsListAdapter;
import zenrira.soft.vehlocate.Cluster.MyItem;
import zenrira.soft.vehlocate.Model.Trips;
import zenrira.soft.vehlocate.RestAPI.ApiService;
import zenrira.soft.vehlocate.RestAPI.RetroClient;
import zenrira.soft.vehlocate.Util.AlertDialogMessage;
import zenrira.soft.vehlocate.Util.NetworkCheckDialog;
import zenrira.soft.vehlocate.Util.NetworkStatus;
import zenrira.soft.vehlocate.Util.PreferenceConnector;

public class TripsActivity extends AppCompatActivity {

    public String DEBUG_KEY = "Trips";
    private MyItem clusterItem;
    private JSONArray jsonArray;
    private JSONObject jsonObjArray;
    private ClusterManager<MyItem> mClusterManager;
    String vehicleNo,URL,alertMsg;
    Toolbar toolbar;
    TextView toolbar_title;
    SearchView searchView;
    ProgressDialog pDialog;

    /**
     * One map per trip, keyed ignitionstartdatetime, ignitionoffdatetime, travelleddist,
     * fromplace, toplace, vehicleNo, drivername and fuelevel. It backs the list adapter, and a
     * row's map is passed whole to TrackviewActivity.
     */
    ArrayList<HashMap<String, String>> tripsList = new ArrayList<HashMap<String, String>>();
    /**
     * Receives the very same map objects as tripsList, in the same order, so index i in both lists
     * refers to one trip.
     */
    ArrayList<HashMap<String, String>> triplist_driver = new ArrayList<HashMap<String, String>>();
    ListView arert_list;
    Typeface textFonts;
    TripsListAdapter tripsListAdapter;

    /**
     * Replaced by the server's list on each successful response and then copied into the two map
     * lists.
     */
    List<Trips.LastTenDataFromCurrentTime> tripresponse_list =new ArrayList<>();

    Context Ctx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.vehicle_details);

        Ctx = this;
        // Base URL given to RetroClient for every request from this screen; it is empty when
        // USERURL was never stored.
        URL = PreferenceConnector.readString(Ctx, "USERURL", "");

        toolbar = findViewById(R.id.toolbar);

        toolbar_title = toolbar.findViewById(R.id.toolbar_title);

        toolbar_title.setText(R.string.trips);
        toolbar_title.setTypeface(textFonts, Typeface.BOLD);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_left);

        // Any exception from here to the listener is only printed. If it happens before the click
        // listener is set, the rows stay unclickable.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                 vehicleNo = extras.getString("vehicleno");
                System.out.println("fms Trips vechicleNo "+vehicleNo);
            }

            // Must run before the request and the listener, because both use arert_list, which is
            // looked up here.
            setUiElements();

            // The status is a string and only "On" starts the request. Any other value shows the
            // connection dialog and leaves the list empty.
            if (NetworkStatus.isInternetPresent(this).equals("On")) {

                tripDetailsRequest(vehicleNo);

            } else {
                NetworkCheckDialog.showConnectionTimeOut(this);
            }

            // Position i indexes both lists. For example, tapping the third row sends
            // tripsList.get(2) as "mapTrip" and the same map as "TriplistDr". HashMap is
            // Serializable, so it travels as an intent extra.
            arert_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    HashMap<String, String> triplocation = triplist_driver.get(i);
                    HashMap<String, String> trip = tripsList.get(i);

                    Log.e("TRIP SELECTED",trip.toString());
                    Log.e("TRIP SELECTED 2",triplocation.toString());

                    Intent intent = new Intent(TripsActivity.this, TrackviewActivity.class);
                    intent.putExtra("mapTrip",trip);
                    intent.putExtra("TriplistDr",triplocation);
                    startActivity(intent);
                }
            });


        } catch (Exception e) {
            System.out.println("Exception  "+e.toString());
        }
    }

    /**
     * Creates pDialog without showing it; onPause is its only other user. It also finds the list
     * view and hides the search view, which this screen does not use.
     */
    private void setUiElements() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setIndeterminate(false);


        arert_list = findViewById(R.id.arert_list);


        searchView = findViewById(R.id.action_search);
        searchView.setVisibility(View.GONE);
    }


    /**
     * Shows its own blocking progress dialog, which is separate from pDialog, and sends the
     * vehicle number with the device's current local time. getCurrentDateTime is called again for
     * the request, so the logged and sent values can differ by a second at a boundary.
     */
    private void tripDetailsRequest(String vehicleNo) {
        final ProgressDialog dialog = ProgressDialog.show(Ctx, "", "loading...");
        ApiService apiService = RetroClient.getApiService(URL);
        Log.e("URL",URL);
        Log.e("vehicleNo",vehicleNo);
        Log.e("getCurrentDateTime",getCurrentDateTime());
        Call<Trips> call = apiService.createdtrips(vehicleNo,getCurrentDateTime());
        call.enqueue(new Callback<Trips>() {
            @Override
            public void onResponse(Call<Trips> call, Response<Trips> response) {
                // Dismissed first, so the dialog closes on every outcome, including the exceptions
                // caught below.
                dialog.dismiss();
                // Both lists are emptied before parsing, so a repeated response replaces the rows
                // instead of appending duplicates.
                tripsList.clear();
                triplist_driver.clear();
                try {
                    HashMap<String, String> trip;

                    Trips trips = response.body();
                   if (trips != null) {

                       // Compared without case. "failure" toasts the server message, and a status
                       // that is neither "failure" nor "success" changes nothing on screen. A null
                       // status throws and ends in the parsing-exception alert.
                       if (trips.getStatus().equalsIgnoreCase("failure")) {
                           Toast.makeText(Ctx, " " + trips.getMessage(), Toast.LENGTH_LONG).show();
                       } else if (trips.getStatus().equalsIgnoreCase("success")) {

                       tripresponse_list =trips.getLastTenDataFromCurrentTime();

                       // Each trip becomes one map of strings. Distance goes through
                       // String.valueOf, and the vehicle number comes from the method parameter,
                       // not from the response.
                       for (int i=0;i<tripresponse_list.size();i++) {
                          trip = new HashMap<>();
                           trip.put("ignitionstartdatetime", tripresponse_list.get(i).getIgnitionStartDateTime());
                           trip.put("ignitionoffdatetime", tripresponse_list.get(i).getIgnitionOffDateTime());
                           trip.put("travelleddist", String.valueOf(tripresponse_list.get(i).getTravelledDist()));
                           trip.put("fromplace", tripresponse_list.get(i).getFromPlace());
                           trip.put("toplace", tripresponse_list.get(i).getToPlace());
                           trip.put("vehicleNo", vehicleNo);
                           // A null driver name or fuel level is stored as "" so each map always
                           // carries both keys.
                           if(tripresponse_list.get(i).getDrivername()!=null){
                               trip.put("drivername", String.valueOf(tripresponse_list.get(i).getDrivername()));
                           }else{
                               trip.put("drivername","");
                           }
                           if(tripresponse_list.get(i).getFuellevel()!=null){
                               trip.put("fuellevel", String.valueOf(tripresponse_list.get(i).getFuellevel()));
                           }else{
                               trip.put("fuellevel","");
                           }

                           // The same map object goes into both lists, which keeps their indexes
                           // aligned for the click handler.
                           tripsList.add(trip);
                           triplist_driver.add(trip);
                       }

                       System.out.println("FMS tripDetailsRequest tripsList "+tripsList);



                       // A new adapter is built on every successful response, wrapping tripsList
                       // itself.
                       tripsListAdapter = new TripsListAdapter(Ctx, tripsList );
                       arert_list.setAdapter(tripsListAdapter);
                           }
                   } else {
                       // Retrofit returns a null body for non-2xx responses as well as for an
                       // empty one, so both cases reach this alert.
                       alertMsg = "Server returns null, Please try again...";
                       AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                       Log.e(DEBUG_KEY, response.toString());
                   }
    }catch (Exception e) {
    Log.e("Error", e.toString());
    alertMsg = " JSON Parsing Exception";
    AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
}

                    }
            @Override
            public void onFailure(Call<Trips> call, Throwable t) {
                dialog.dismiss();
                Log.e("Error", t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
            }
        });
    }

    /**
     * Uses the device's default time zone on a 24-hour clock, so 3 PM is formatted with hour 15.
     * The English locale keeps the digits ASCII whatever the device language.
     */
    public String getCurrentDateTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return sdf.format(cal.getTime());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Written for every menu item, before the id is checked.
        PreferenceConnector.writeString(Ctx, "FRAGMENTNAME", "MAP");
        // Only the home arrow navigates. FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity
        // to the top and clears the activities above it.
        if (item.getItemId() == android.R.id.home) {

            super.onBackPressed();
            Intent i = new Intent(TripsActivity.this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
           finish();
            overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);
        }

            return super.onOptionsItemSelected(item);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PreferenceConnector.writeString(Ctx, "FRAGMENTNAME", "MAP");
        Intent i = new Intent(TripsActivity.this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {

            if (NetworkStatus.isInternetPresent(this).equals("Off")) {
                NetworkCheckDialog.showConnectionTimeOut(this);
            }

        } catch (Exception e) {

            Log.e(DEBUG_KEY, e.toString());

        }

    }
}
