/*
 * Shows one vehicle's position on a Google map with an info panel. The data comes either from a
 * 13-field pipe-separated alert string (the "messagearray" extra or a broadcast) or from a
 * serializable "map" extra of named fields. onCreate parses the input into the N_* fields or
 * vehiclelist, binds the views and starts the MapView; the getMapAsync callback then draws the
 * vehicle marker, using the icon chosen by getVehicleIcon, and for map input a station marker as
 * well. The receiver, registered in onResume and unregistered in onPause, replaces the shown
 * vehicle with each new alert. initiatePopupWindow reads whichever source is current. onResume can
 * redirect to the splash screen when logged out, and onBackPressed picks the next screen from the
 * "fromActivity" extra.
 */
package zenrira.soft.vehlocate;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;

import zenrira.soft.vehlocate.Util.NetworkCheckDialog;
import zenrira.soft.vehlocate.Util.NetworkStatus;
import zenrira.soft.vehlocate.Util.PreferenceConnector;

public class EtaTracking extends AppCompatActivity implements View.OnClickListener,OnMapReadyCallback {

    public String DEBUG_KEY = "LocateVechicle";
    Typeface textFonts;
    Context ctx;

    MapView mMapView;
    Button btn_maptype, btn_traffic, btn_zoomin, btn_zoomout;
    /**
     * Click counters for the map-type and traffic buttons in onClick; i cycles normal, hybrid,
     * terrain and j toggles traffic on and off.
     */
    int i = 0, j = 0;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Replaced only when the input is the "map" extra, and then it may become null; onBackPressed
     * sends anything other than "piechart" or "tracking", null included, to MainActivity.
     */
    String fromactivity = "recentalert";
    TextView text_eta, text_ata;

    GoogleMap googleMap;
    String messagearray;

    HashMap<String, String> vehiclelist;
    Toolbar toolbar;
    TextView toolbar_title;
    ImageView img_logout, img_back;
    /**
     * Fields of the current alert, filled from the pipe-separated string; note that latitude is
     * field 1 and longitude field 2.
     */
    String N_vehicleno, N_lon, N_lat, N_ph, N_direction, N_speed, N_location, N_speed_in_no, N_ignition, N_alerttype, N_alertdatetime, N_drivername, N_fuellevel;
    String loginstatus;

    /**
     * Polling hours and heading of the current vehicle, parsed just before each getVehicleIcon
     * call.
     */
    int pollinghours;
    Float direction;
    String CLIENTNAME;
    /**
     * Scratch results of getVehicleIcon, reset to empty at the start of every call.
     */
    String IconType;
    String DirectionType;
    String DefaultIcon;
    String icon;
    /**
     * Info panel; it is hidden by setUiElements and shown again by initiatePopupWindow.
     */
    LinearLayout layout_info;

    /**
     * Reads the input, builds the UI and starts the map. Any exception in the outer block is only
     * printed, and the steps after the failing one are skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls stay above it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_etatracking);
        ctx = this;
        // Font asset shared by the toolbar title and every text in the info panel.
        textFonts = Typeface.createFromAsset(ctx.getAssets(), "MYRIADPRO-REGULAR.OTF");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.track);
        toolbar_title.setTypeface(textFonts, Typeface.BOLD);
        setSupportActionBar(toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        img_logout = (ImageView) toolbar.findViewById(R.id.img_logout);
        img_back = (ImageView) toolbar.findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        img_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });

        try {
            // There are two input modes: an alert string under "messagearray", or a HashMap under
            // "map" plus the caller's name under "fromActivity".
            if (getIntent().getExtras() != null) {
                if (getIntent().getStringExtra("messagearray") != null) {

                    if (getIntent().getStringExtra("messagearray") != null) {
                        // Pipe-separated alert fields
                        String[] item = getIntent().getStringExtra("messagearray").split("\\|", -1);
                        N_vehicleno = item[0];
                        N_lon = item[2];
                        N_lat = item[1];
                        N_ph = item[3];
                        N_direction = item[4];
                        N_speed = item[5];
                        N_location = item[6];
                        N_speed_in_no = item[7];
                        N_alerttype = item[8];
                        N_alertdatetime = item[9];
                        N_ignition = item[10];
                        N_drivername = item[11];
                        N_fuellevel = item[12];
                    }
                } else {
                    Intent intent = getIntent();
                    // The map's keys are read later by name, for example "vehicleno", "lat",
                    // "lon", "ph", "direction", "speed_in_no", "ignition", "shiplat", "shiplon"
                    // and "stationname".
                    vehiclelist = (HashMap) intent.getSerializableExtra("map");
                    fromactivity = intent.getStringExtra("fromActivity");
                }
            }

            // setUiElements must come first: initiatePopupWindow needs layout_info, and the next
            // lines need mMapView.
            setUiElements();
            initiatePopupWindow();

            // A MapView has to be given the activity's lifecycle calls by hand; onResume is
            // forwarded here at once so the map starts rendering.
            mMapView.onCreate(savedInstanceState);
            mMapView.onResume();

            try {
                // Initializes the Maps SDK so BitmapDescriptorFactory can build marker icons; a
                // failure is only printed.
                MapsInitializer.initialize(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Drawing happens in this anonymous callback, not in the class's own onMapReady,
            // because this callback is the one passed to getMapAsync.
            mMapView.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap mMap) {

                    googleMap = mMap;

                    if (googleMap != null) {
                        // Takes the same branch as onCreate, so the alert fields or vehiclelist
                        // are already filled here.
                        if (getIntent().getStringExtra("messagearray") != null) {
                            if (getIntent().getStringExtra("messagearray") != null) {

                                // Removes any earlier markers before the single vehicle marker is
                                // added.
                                googleMap.clear();
                                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                toolbar_title.setText(N_vehicleno);

                                LatLng llg = new LatLng(Double.parseDouble(N_lat), Double.parseDouble(N_lon));
                                MarkerOptions options = new MarkerOptions().position(llg);
                                // Jumps the camera at once, then animateCamera below eases to the
                                // same point at the same zoom level, 13.
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(llg, 13));
                                Log.e("PH", N_ph);
                                pollinghours = Integer.parseInt(N_ph);
                                direction = Float.parseFloat(N_direction);
                                // Builds a resource path such as "drawable/eidle_car" for a
                                // vehicle that is stopped with ignition "ON" and heading 100
                                // degrees.
                                icon = "drawable/" + getVehicleIcon(String.valueOf(N_vehicleno), Integer.parseInt(N_speed_in_no), N_ignition, pollinghours, direction);
                                // With a null type argument, getIdentifier reads the type from the
                                // "drawable/" prefix; it returns 0 when no such drawable exists.
                                int resIDInfo = getResources().getIdentifier(icon, null, getPackageName());
                                googleMap.addMarker(options.icon(BitmapDescriptorFactory.fromResource(resIDInfo))).showInfoWindow();

                                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(llg, 13));
                                // Tapping a marker shows the info panel again; returning false
                                // keeps the map's default tap handling, which centers the camera
                                // and shows the info window.
                                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                    @Override
                                    public boolean onMarkerClick(Marker marker) {

                                        initiatePopupWindow();
                                        return false;
                                    }
                                });

                            }

                        } else {

                            try {

                                googleMap.clear();
                                // Any missing key or unparsable number lands in the local catch
                                // below, leaving the map drawn only up to the failing step.
                                toolbar_title.setText(vehiclelist.get("vehicleno"));
                                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                                LatLng llg = new LatLng(Double.parseDouble(vehiclelist.get("lat")), Double.parseDouble(vehiclelist.get("lon")));
                                MarkerOptions options = new MarkerOptions().position(llg);
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(llg, 13));
                                Log.e("PH", vehiclelist.get("ph"));
                                pollinghours = Integer.parseInt(vehiclelist.get("ph"));
                                direction = Float.parseFloat(vehiclelist.get("direction"));

                                icon = "drawable/" + getVehicleIcon(String.valueOf(vehiclelist.get("vehicleno")), Integer.parseInt(vehiclelist.get("speed_in_no")), vehiclelist.get("ignition"), pollinghours, direction);

                                int resIDInfo = getResources().getIdentifier(icon, null, getPackageName());
                                googleMap.addMarker(options.icon(BitmapDescriptorFactory.fromResource(resIDInfo))).showInfoWindow();
                                // Animates to zoom 11 here, a wider view than the 13 used for
                                // alerts.
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(llg, 11));

                                //STATION MARKER
                                int resIdstation = getResources().getIdentifier("drawable/ic_station", null, getPackageName());
                                llg = new LatLng(Double.parseDouble(vehiclelist.get("shiplat")), Double.parseDouble(vehiclelist.get("shiplon")));
                                options = new MarkerOptions().position(llg).title(vehiclelist.get("stationname"));
                                googleMap.addMarker(options.icon(BitmapDescriptorFactory.fromResource(resIdstation))).showInfoWindow();

                                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                    @Override
                                    public boolean onMarkerClick(Marker marker) {

                                        initiatePopupWindow();
                                        return false;
                                    }
                                });

                            } catch (Exception e) {
                                Log.e("ETA ERR", e.toString());
                            }
                        }

                    }

                }

            });

        } catch (Exception e) {
            System.out.println("Exception  " + e.toString());
        }
    }

    /**
     * Asks for confirmation first. OK sets LOGINSTATUS to "0", which onResume treats as logged
     * out, blanks the other session preferences and opens the login screen; Cancel only closes the
     * dialog.
     */
    private void logout() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Log Out");
            builder.setMessage("Are you sure to Log out?");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    PreferenceConnector.writeString(ctx, "LOGINSTATUS", "0");
                    PreferenceConnector.writeString(ctx, "USER_LOGINSTATUS", "");
                    PreferenceConnector.writeString(ctx, "MESSAGEARRAY", "");
                    PreferenceConnector.writeString(ctx, "USERID", "");
                    PreferenceConnector.writeString(ctx, "FRAGMENTNAME", "");
                    startActivity(new Intent(EtaTracking.this, UserLoginActivity.class));
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_rightout);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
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
     * Receives broadcasts with the "unique_name" action while the activity is resumed. Each one
     * with an alert string replaces the shown vehicle with the same drawing steps as the alert
     * branch of onCreate.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getStringExtra("messagearray") != null) {

                // Clearing vehiclelist makes initiatePopupWindow and later redraws read the N_*
                // fields instead of the map.
                vehiclelist = null;
                messagearray = intent.getStringExtra("messagearray");
                String[] item = messagearray.split("\\|", -1);
                // A string with fewer than 13 fields is dropped before any field is overwritten.
                if (item.length < 13) {
                    return;
                }
                N_vehicleno = item[0];
                N_lon = item[2];
                N_lat = item[1];
                N_ph = item[3];
                N_direction = item[4];
                N_speed = item[5];
                N_location = item[6];
                N_speed_in_no = item[7];
                N_alerttype = item[8];
                N_alertdatetime = item[9];
                N_ignition = item[10];
                N_drivername = item[11];
                N_fuellevel = item[12];
                // The panel is refreshed before the map check, so the text updates even while the
                // map is still loading.
                initiatePopupWindow();
                if (googleMap == null) {
                    setIntent(intent); // the map is not ready yet: onMapReady draws this alert
                    return;
                }

                // clear also removes the station marker drawn for map input, so after an alert
                // only the vehicle is shown.
                googleMap.clear();
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                toolbar_title.setText(N_vehicleno);

                LatLng llg = new LatLng(Double.parseDouble(N_lat), Double.parseDouble(N_lon));
                MarkerOptions options = new MarkerOptions().position(llg);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(llg, 13));
                Log.e("PH", N_ph);
                pollinghours = Integer.parseInt(N_ph);
                direction = Float.parseFloat(N_direction);
                icon = "drawable/" + getVehicleIcon(String.valueOf(N_vehicleno), Integer.parseInt(N_speed_in_no), N_ignition, pollinghours, direction);
                int resIDInfo = getResources().getIdentifier(icon, null, getPackageName());
                googleMap.addMarker(options.icon(BitmapDescriptorFactory.fromResource(resIDInfo))).showInfoWindow();

                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(llg, 13));
                // Re-registering replaces the previous marker listener; the behavior stays the
                // same: show the panel and keep the default tap handling.
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        initiatePopupWindow();
                        return false;
                    }
                });

            }
        }
    };

    /**
     * Makes the info panel visible and fills it from vehiclelist when that is set, otherwise from
     * the N_* fields. Values are joined with string concatenation, so a missing map key shows as
     * ": null", not as an empty field. Lookups by id happen on every call, and any exception, such
     * as layout_info still being null, is only printed.
     */
    private void initiatePopupWindow() {
        try {
            layout_info.setVisibility(View.VISIBLE);
            TextView txtVehicleno = (TextView) findViewById(R.id.txtVehicleNO);
            TextView txtIgnition = (TextView) findViewById(R.id.txtIgnition);
            TextView txtSpeed = (TextView) findViewById(R.id.txtSpeed);
            TextView txtTrackTime = (TextView) findViewById(R.id.txtTrackTime);
            TextView txtAddress = (TextView) findViewById(R.id.txtAddress);
            TextView txtDrivername = (TextView) findViewById(R.id.txtDrivername);
            text_eta = (TextView) findViewById(R.id.text_eta);
            text_ata = (TextView) findViewById(R.id.text_ata);

            LinearLayout layout_dr_fuel = (LinearLayout) findViewById(R.id.layout_dr_fuel);
            LinearLayout layout_driver = (LinearLayout) findViewById(R.id.layout_driver);
            LinearLayout layout_fuel = (LinearLayout) findViewById(R.id.layout_fuel);
            Button btnCrescentArrow = (Button) findViewById(R.id.btn_crescent_arrow);

            txtVehicleno.setTypeface(textFonts, Typeface.BOLD);
            txtIgnition.setTypeface(textFonts, Typeface.BOLD);
            txtSpeed.setTypeface(textFonts, Typeface.BOLD);
            txtAddress.setTypeface(textFonts, Typeface.BOLD);
            txtDrivername.setTypeface(textFonts, Typeface.BOLD);
            text_eta.setTypeface(textFonts, Typeface.BOLD);
            text_ata.setTypeface(textFonts, Typeface.BOLD);

            // The map's layout is told apart by its keys. "alertdatetime" means an alert with ETA
            // and ATA lines; "tracktime" means a tracking record; anything else uses "datetime"
            // and has " Km/hr" appended to the speed.
            if (vehiclelist != null) {
                if (vehiclelist.containsKey("alertdatetime")) {

                    // When a record has no ignition value, the alert type is shown in the ignition
                    // row instead.
                    if (vehiclelist.get("ignition") != null) {
                        txtIgnition.setText(": " + vehiclelist.get("ignition"));
                    } else {
                        txtIgnition.setText(": " + vehiclelist.get("alerttype"));
                    }
                    txtTrackTime.setText(": " + vehiclelist.get("alertdatetime"));
                    txtSpeed.setText(": " + vehiclelist.get("speed"));
                    // Only this layout fills the ETA and ATA lines; the other layouts leave
                    // whatever text those views held before.
                    text_eta.setText("- " + vehiclelist.get("eta"));
                    text_ata.setText("- " + vehiclelist.get("ata"));

                } else if (vehiclelist.containsKey("tracktime")) {
                    txtIgnition.setText(": " + vehiclelist.get("ignition"));
                    txtTrackTime.setText(": " + vehiclelist.get("tracktime"));
                    txtSpeed.setText(": " + vehiclelist.get("speed"));
                } else {
                    txtIgnition.setText(": " + vehiclelist.get("ignition"));
                    txtTrackTime.setText(": " + vehiclelist.get("datetime"));
                    txtSpeed.setText(": " + vehiclelist.get("speed") + " Km/hr");

                }

                txtAddress.setText(": " + vehiclelist.get("location"));
                txtVehicleno.setText(vehiclelist.get("vehicleno"));

                // The driver row is hidden when the name is null, empty or the literal text
                // "null", the way a null often comes through from a server.
                if (vehiclelist.get("username") == null || vehiclelist.get("username").isEmpty() || vehiclelist.get("username").equals("null")) {
                    layout_driver.setVisibility(View.GONE);
                } else {
                    layout_driver.setVisibility(View.VISIBLE);
                    txtDrivername.setText(": " + vehiclelist.get("username"));
                }
            } else {
                txtIgnition.setText(": " + N_ignition);
                txtTrackTime.setText(": " + N_alertdatetime);
                txtSpeed.setText(": " + N_speed);
                txtAddress.setText(": " + N_location);
                txtVehicleno.setText(N_vehicleno);

                // The same hiding rule for the alert string, where a missing driver may arrive as
                // an empty field or as "null".
                if (N_drivername == null || N_drivername.isEmpty() || N_drivername.equals("null")) {
                    layout_driver.setVisibility(View.GONE);
                } else {
                    layout_driver.setVisibility(View.VISIBLE);
                    txtDrivername.setText(": " + N_drivername);
                }
            }


            // The arrow button only hides the panel; a marker tap or a new broadcast shows it
            // again.
            btnCrescentArrow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    layout_info.setVisibility(View.GONE);

                }
            });

        } catch (Exception e) {
            System.out.println("inside initiatePopupWindow  Exception: " + e.toString());
        }
    }

    /**
     * Looks up the map and the four control buttons, sends their clicks to this activity's
     * onClick, and starts with the info panel hidden.
     */
    private void setUiElements() {

        mMapView = (MapView) findViewById(R.id.mapView);
        btn_maptype = (Button) findViewById(R.id.btn_maptype);
        btn_traffic = (Button) findViewById(R.id.btn_traffic);
        btn_zoomin = (Button) findViewById(R.id.btn_zoomin);
        btn_zoomout = (Button) findViewById(R.id.btn_zoomout);
        btn_maptype.setOnClickListener(this);
        btn_traffic.setOnClickListener(this);
        btn_zoomin.setOnClickListener(this);
        btn_zoomout.setOnClickListener(this);
        layout_info = (LinearLayout) findViewById(R.id.layout_info);
        layout_info.setVisibility(View.GONE);


    }

    /**
     * Returns a drawable name made of a lowercase compass prefix and a status icon name. It also
     * stores IconType, DefaultIcon, DirectionType and direction as side effects. The status
     * depends on the "CLIENTNAME" preference: for "datafm" or "fmseye" (any letter case) a vehicle
     * counts as inactive at 24 polling hours or more, for every other client at 120 or more. Below
     * that limit, a speed above 0 means move; otherwise ignition "OFF" means stop and "ON" means
     * idle.
     */
    public String getVehicleIcon(String vehno, Integer spdinno, String ignition, Integer pollinghours, Float direction) {
        Log.e("GetvehicleIcon", vehno + " " + spdinno + " " + ignition + " " + pollinghours + " " + direction);
        IconType = "";
        DefaultIcon = "";
        DirectionType = "";
        this.direction = direction;
        CLIENTNAME = PreferenceConnector.readString(this, "CLIENTNAME", "");

        if (CLIENTNAME.toLowerCase().equals("datafm") || CLIENTNAME.toLowerCase().equals("fmseye")) {
            if (pollinghours < 24) {
                if (spdinno > 0) {
                    IconType = "move";
                    DefaultIcon = "move_car";
                } else {
                    if (ignition.equals("OFF")) {
                        IconType = "stop";
                        DefaultIcon = "stop_car";
                    }
                    if (ignition.equals("ON")) {
                        IconType = "idle";
                        DefaultIcon = "idle_car";
                    }
                }
            } else {
                IconType = "inactive";
                // DefaultIcon was reset to "" above, so appending here gives the same result as
                // assigning.
                DefaultIcon += "inactive_car";
            }
        } else {
            if (pollinghours < 120) {
                if (spdinno > 0) {
                    IconType = "move";
                    DefaultIcon = "move_car";
                } else {
                    if (ignition.equals("OFF")) {
                        IconType = "stop";
                        DefaultIcon = "stop_car";
                    }
                    if (ignition.equals("ON")) {
                        IconType = "idle";
                        DefaultIcon = "idle_car";
                    }
                }
            } else {
                IconType = "inactive";
                DefaultIcon += "inactive_car";
            }
        }


        if (this.direction.equals("")) {
            DirectionType = "";
        } else if ((this.direction >= 0.0 && this.direction < 22.5) || (this.direction >= 337.5 && this.direction <= 360.1)) {
            DirectionType = "N";
        } else if (this.direction >= 22.5 && this.direction < 67.5) {
            DirectionType = "NE";
        } else if (this.direction >= 67.5 && this.direction < 112.5) {
            DirectionType = "E";
        } else if (this.direction >= 112.5 && this.direction < 157.5) {
            DirectionType = "SE";
        } else if (this.direction >= 157.5 && this.direction < 202.5) {
            DirectionType = "S";
        } else if (this.direction >= 202.5 && this.direction < 247.5) {
            DirectionType = "SW";
        } else if (this.direction >= 247.5 && this.direction < 292.5) {
            DirectionType = "W";
        } else if (this.direction >= 292.5 && this.direction < 337.5) {
            DirectionType = "NW";
        } else {
            DirectionType = "";
        }

        // Example: a non-listed client, polling hours 5, speed 0, ignition "ON" and heading 100
        // give "e" + "idle_car" = "eidle_car".
        String iconname = DirectionType.toLowerCase() + DefaultIcon.toLowerCase();
        Log.e("iconname", iconname);
        return iconname;
    }

    /**
     * Both cycle buttons first step their counter off 0, so the first map-type tap selects normal
     * and the first traffic tap turns traffic on. After that, i runs 2 (hybrid) then 3 (terrain)
     * and wraps to 0, and j wraps from 2 back to 0. Every case calls googleMap directly, so these
     * handlers rely on the map having been delivered.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_maptype:
                if (i == 0) {
                    i++;
                }

                if (i == 1) {
                    btn_maptype.setBackgroundResource(R.drawable.maptype_normal);
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mMapView.invalidate();
                    i++;
                } else if (i == 2) {
                    btn_maptype.setBackgroundResource(R.drawable.maptype_hybrid);
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    mMapView.invalidate();
                    i++;

                } else if (i == 3) {
                    btn_maptype.setBackgroundResource(R.drawable.maptype_normal);
                    googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    mMapView.invalidate();
                    i = 0;
                }

                break;

            case R.id.btn_traffic:
                if (j == 0) {
                    j++;
                }

                if (j == 1) {
                    btn_traffic.setBackgroundResource(R.drawable.traffic_on);
                    googleMap.setTrafficEnabled(true);
                    j++;
                } else if (j == 2) {
                    btn_traffic.setBackgroundResource(R.drawable.traffic_off);
                    googleMap.setTrafficEnabled(false);
                    j = 0;
                }
                break;

            case R.id.btn_zoomin:
                googleMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;

            case R.id.btn_zoomout:
                googleMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;

        }

    }

    /**
     * No menu resource is inflated, so the menu has no items; returning true keeps it enabled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();

        return true;
    }

    /**
     * The toolbar home action finishes the activity and blanks the stored "MESSAGEARRAY"
     * preference.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home: {
                super.onBackPressed();
                PreferenceConnector.writeString(ctx, "MESSAGEARRAY", "");
                finish();
                break;
            }

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers the receiver as not exported, so only broadcasts from this app reach it; this
     * registration must stay paired with the one removal in onPause. With no network it shows the
     * timeout dialog. When logged out ("0") with an alert in the intent, it stores the alert,
     * hands it to Splashscreen with "locationactivity" set to "1" and finishes this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        ContextCompat.registerReceiver(ctx, mMessageReceiver, new IntentFilter("unique_name"), ContextCompat.RECEIVER_NOT_EXPORTED);
        mMapView.onResume();
        try {

            if (NetworkStatus.isInternetPresent(this).equals("Off")) {
                NetworkCheckDialog.showConnectionTimeOut(this);

            } else {
                loginstatus = PreferenceConnector.readString(this, "LOGINSTATUS", "");
                if (loginstatus.equals("0")) {
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getStringExtra("messagearray") != null) {
                            Log.e("MESS", getIntent().getStringExtra("messagearray"));
                            PreferenceConnector.writeString(ctx, "MESSAGEARRAY",
                                    getIntent().getStringExtra("messagearray"));
                            String messagearray = getIntent().getStringExtra("messagearray");
                            Intent i = new Intent();
                            i.setClass(ctx, Splashscreen.class);
                            i.putExtra("locationactivity", "1");
                            i.putExtra("messagearray", messagearray);
                            ctx.startActivity(i);
                            finish();
                            overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Stores the map if the framework calls this. getMapAsync in onCreate receives the anonymous
     * callback instead, so the drawing lives there.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
    }

    /**
     * Handles only request code 99. A denied or cancelled request, where the result array is
     * empty, shows a "permission denied" toast.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.checkSelfPermission(EtaTracking.this,
                            Manifest.permission.ACCESS_FINE_LOCATION);

                } else {
                    Toast.makeText(EtaTracking.this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Removes the receiver registered in onResume. Unregistering a receiver that is not registered
     * throws, so the two calls must stay balanced.
     */
    @Override
    public void onPause() {
        super.onPause();
        ctx.unregisterReceiver(mMessageReceiver);
        mMapView.onPause();

    }

    /**
     * Passes the destroy call to the MapView so it can release its map resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * The superclass call already finishes this screen; the next screen then comes from
     * fromactivity. "piechart" opens PieChartVehDetails with FRAGMENTNAME "DASHBOARD", "tracking"
     * opens ETAactivity, and anything else opens MainActivity with FRAGMENTNAME "RECENT". The
     * toolbar back icon comes through here as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // & binds tighter than &&, so this reads as non-null && (non-empty & equals "piechart"),
        // and the null check still guards both string calls.
        if (fromactivity != null && !fromactivity.equals("") & fromactivity.equals("piechart")) {
            Log.e("fromactivity", fromactivity);
            PreferenceConnector.writeString(ctx, "FRAGMENTNAME", "DASHBOARD");
            Intent i = new Intent();
            i.setClass(ctx, PieChartVehDetails.class);
            ctx.startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);

        } else if (fromactivity != null && !fromactivity.equals("") & fromactivity.equals("tracking")) {
            Intent i = new Intent();
            i.setClass(ctx, ETAactivity.class);
            ctx.startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);

        } else {

            Log.e("fromactivity", "else");
            PreferenceConnector.writeString(ctx, "FRAGMENTNAME", "RECENT");
            Intent i = new Intent();
            i.setClass(ctx, MainActivity.class);
            ctx.startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);

        }

    }

}
