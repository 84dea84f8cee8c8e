/*
 * Shows one vehicle on a map, with a marker icon picked from its speed, ignition, polling hours
 * and heading, and an info panel with its details. The data comes either from a pipe-separated
 * "messagearray" string or from a serialized "map" HashMap extra. The string can arrive in the
 * launching intent or, while the activity is resumed, through a broadcast with action
 * "unique_name". Both sources fill fields that initiatePopupWindow and the map callback from
 * onCreate read. The broadcast receiver is registered in onResume and unregistered in onPause, and
 * back navigation chooses its target screen from the "fromActivity" extra.
 */
package zenrira.soft.vehlocate;

import android.content.BroadcastReceiver;
import android.content.Context;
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

/**
 * Draws through the anonymous map callback passed to getMapAsync in onCreate. The onMapReady
 * override further down only stores the map.
 */
public class LocateVehicle extends AppCompatActivity implements View.OnClickListener,OnMapReadyCallback {

    /**
     * Stays null until the async map callback runs; the receiver tests it before drawing, and
     * onClick uses it directly.
     */
    GoogleMap googleMap;
    MapView mMapView;
    Button btn_maptype, btn_traffic, btn_zoomin, btn_zoomout;
    Toolbar toolbar;
    TextView toolbar_title;
    Context ctx;
    Typeface textFonts;
    public String DEBUG_KEY="LocateVechicle";
    /**
     * State counter for the map-type button: 0 before the first click, then 2 or 3, and back to 0
     * after terrain is shown.
     */
    int i=0;
    /**
     * State counter for the traffic button, cycling 0, 2, 0 across clicks.
     */
    int j=0;
    /**
     * Replaced by the "fromActivity" extra only on the HashMap path; onBackPressed compares it
     * with "piechart".
     */
    String fromactivity="recentalert";
    LinearLayout layout_info;
    /**
     * Non-null only on the HashMap path, and then initiatePopupWindow prefers it over the N_
     * fields. The keys read are vehicleno, lat, lon, ph, direction, speed_in_no, ignition, speed,
     * location, drivername, fuellevel and one of alertdatetime, tracktime or datetime.
     */
    HashMap<String, String> vehiclelist;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    String loginstatus;
    /**
     * Fields parsed from a pipe-separated message in positional order: 0 vehicle number, 1
     * latitude, 2 longitude, 3 polling hours, 4 direction, 5 speed text, 6 location, 7 numeric
     * speed, 8 alert type, 9 alert time, 10 ignition, 11 driver name, 12 fuel level.
     */
    String N_vehicleno, N_lon,N_lat,N_ph,N_direction,N_speed,N_location,N_speed_in_no,N_alerttype,N_alertdatetime,N_ignition,N_drivername,N_fuellevel;
    int pollinghours;
    String messagearray,icon,CLIENTNAME,DefaultIcon,IconType,DirectionType;
    Float direction;
    /**
     * Handles live alerts while resumed. Each accepted message replaces the N_ fields, refreshes
     * the panel and redraws the single marker.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getStringExtra("messagearray") != null)
            {
                // Dropping the HashMap makes initiatePopupWindow show the broadcast's N_ fields
                // instead of the values from the launching extra.
                vehiclelist = null;
                messagearray = intent.getStringExtra("messagearray");
                // A limit of -1 keeps trailing empty fields. So a message with an empty fuel
                // level, ending in "|", still splits into 13 elements instead of 12.
                String[] msgarray = messagearray.split("\\|",-1);
                // Messages with fewer than 13 fields return here, before any N_ field is
                // overwritten.
                if (msgarray.length < 13) {
                    return;
                }

                // Latitude is field 1 and longitude field 2, so they are read out of order on
                // purpose.
                N_vehicleno = msgarray[0];
                N_lon = msgarray[2];
                N_lat  = msgarray[1];
                N_ph = msgarray[3];
                N_direction = msgarray[4];
                N_speed = msgarray[5];
                N_location = msgarray[6];
                N_speed_in_no = msgarray[7];
                N_alerttype = msgarray[8];
                N_alertdatetime = msgarray[9];
                N_ignition = msgarray[10];
                N_drivername = msgarray[11];
                N_fuellevel = msgarray[12];

                // The panel is refreshed before the map check, so the details update even while
                // the map is still loading.
                initiatePopupWindow();
                if (googleMap == null) {
                    setIntent(intent); // the map is not ready yet: onMapReady draws this alert
                    return;
                }

                // Clearing first leaves exactly one marker, for the newest alert.
                googleMap.clear();
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                toolbar_title.setText(N_vehicleno);
                // Latitude and longitude must be decimal strings; Double.parseDouble throws
                // NumberFormatException otherwise.
                LatLng latlng= new LatLng(Double.parseDouble(N_lat),Double.parseDouble(N_lon));
                MarkerOptions mo = new MarkerOptions().position(latlng);
                // Jumps straight to the point at zoom level 13. The later animateCamera targets
                // the same position and zoom.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
                Log.e("PH",N_ph);

                // Polling hours, direction and numeric speed must parse as an int, a float and an
                // int for getVehicleIcon.
                pollinghours=Integer.parseInt(N_ph);
                direction=Float.parseFloat(N_direction);
                String icon = getVehicleIcon(String.valueOf(N_vehicleno), Integer.parseInt(N_speed_in_no), N_ignition, pollinghours, direction);
                icon = "drawable/"+icon;
                // With a null type, a "drawable/name" string is looked up as a drawable in this
                // package. getIdentifier returns 0 when no drawable has that name.
                int imageResource = getResources().getIdentifier(icon, null, getPackageName());
                Marker marker = googleMap.addMarker(mo.icon(BitmapDescriptorFactory.fromResource(imageResource)));
                marker.showInfoWindow();
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
                // Tapping the marker re-opens the info panel. Returning false keeps the map's
                // default marker-click behaviour.
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    public boolean onMarkerClick(Marker marker) {
                        initiatePopupWindow();
                        return false;
                    }
                });

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so the title bar and fullscreen
        // flags are set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_locate);
        ctx=this;


        textFonts= Typeface.createFromAsset(getAssets(), "MYRIADPRO-REGULAR.OTF");

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar_title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.track);
        toolbar_title.setTypeface(textFonts, Typeface.BOLD);

        setSupportActionBar(toolbar);


        try {
            // The message-string path parses the fields here, but the map isn't drawn yet. Drawing
            // waits for the async callback below, which reads these same fields.
            if (getIntent().getExtras() != null) {
                if (getIntent().getStringExtra("messagearray") != null) {
                    if (getIntent().getStringExtra("messagearray") != null) {
                        String message = getIntent().getStringExtra("messagearray");
                        String[] msgarray = message.split("\\|",-1);

                        N_vehicleno = msgarray[0];
                        N_lon = msgarray[2];
                        N_lat  = msgarray[1];
                        N_ph = msgarray[3];
                        N_direction = msgarray[4];
                        N_speed = msgarray[5];
                        N_location = msgarray[6];
                        N_speed_in_no = msgarray[7];
                        N_alerttype = msgarray[8];
                        N_alertdatetime = msgarray[9];
                        N_ignition = msgarray[10];
                        N_drivername = msgarray[11];
                        N_fuellevel = msgarray[12];
                    }
                } else {
                    // HashMap path: the vehicle data and the calling screen come from the "map"
                    // and "fromActivity" extras.
                    Intent intent = getIntent();
                    vehiclelist = (HashMap<String, String>) intent.getSerializableExtra("map");
                    fromactivity= intent.getStringExtra("fromActivity");
                }
            }
            // setUiElements must run first, because initiatePopupWindow uses layout_info and the
            // next lines use mMapView.
            setUiElements();
            initiatePopupWindow();

            // A MapView needs the activity's lifecycle forwarded to it. It is created with the
            // saved state and resumed here; onResume, onPause and onDestroy keep forwarding later.
            mMapView.onCreate(savedInstanceState);
            mMapView.onResume();
            try
            {
                MapsInitializer.initialize(this);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Runs once the map is ready, possibly after onCreate has returned. A message extra,
            // either from launch or stored by the receiver through setIntent, takes priority over
            // the HashMap.
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap mMap) {
                    googleMap=mMap;
                    if (googleMap != null) {

                        if (getIntent().getStringExtra("messagearray") != null) {
                            if (getIntent().getStringExtra("messagearray") != null) {

                                googleMap.clear();
                                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                toolbar_title.setText(N_vehicleno);
                                LatLng latlng= new LatLng(Double.parseDouble(N_lat),Double.parseDouble(N_lon));
                                MarkerOptions mo = new MarkerOptions().position(latlng);
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
                                Log.e("PH",N_ph);

                                pollinghours=Integer.parseInt(N_ph);
                                direction=Float.parseFloat(N_direction);
                                String icon = getVehicleIcon(String.valueOf(N_vehicleno), Integer.parseInt(N_speed_in_no), N_ignition, pollinghours, direction);
                                icon = "drawable/"+icon;
                                int imageResource = getResources().getIdentifier(icon, null, getPackageName());
                                Marker marker = googleMap.addMarker(mo.icon(BitmapDescriptorFactory.fromResource(imageResource)));
                                marker.showInfoWindow();
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
                                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                    public boolean onMarkerClick(Marker marker) {
                                        initiatePopupWindow();
                                        return false;
                                    }
                                });

                            }
                        } else {
                            // HashMap path; lat, lon, ph, direction and speed_in_no must be
                            // present as numeric strings for the parse calls below.
                            googleMap.clear();
                            toolbar_title.setText(vehiclelist.get("vehicleno"));
                            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                            LatLng latlng = new LatLng(Double.parseDouble(vehiclelist.get("lat")), Double.parseDouble(vehiclelist.get("lon")));
                            MarkerOptions mo = new MarkerOptions().position(latlng);
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
                            Log.e("PH",vehiclelist.get("ph"));
                            pollinghours = Integer.parseInt(vehiclelist.get("ph"));
                            direction = Float.parseFloat(vehiclelist.get("direction"));
                            // Builds the same marker icon as the message path, with values read by
                            // key from the map.
                            String icon = getVehicleIcon(String.valueOf(vehiclelist.get("vehicleno")), Integer.parseInt(vehiclelist.get("speed_in_no")), vehiclelist.get("ignition"), pollinghours, direction);
                            icon = "drawable/"+icon;
                            int imageResource = getResources().getIdentifier(icon, null, getPackageName());
                            Marker marker = googleMap.addMarker(mo.icon(BitmapDescriptorFactory.fromResource(imageResource)));
                            marker.showInfoWindow();
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
                            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                public boolean onMarkerClick(Marker marker) {
                                    initiatePopupWindow();
                                    return false;
                                }
                            });
                        }
                    }
                }
            });
        }
        catch(Exception ex){
            System.out.println("Exception  "+ex.toString());
        }
    }

    /**
     * Shows the info panel and fills it from vehiclelist when that is non-null, otherwise from the
     * N_ fields. Any exception, such as one from a view missing in the current layout, is printed
     * and the panel is left as far as it got.
     */
    private void initiatePopupWindow() {

        try {
            layout_info.setVisibility(View.VISIBLE);
            TextView txtVehicleNo=(TextView)findViewById(R.id.txtVehicleNO);
            TextView txtIgnition=(TextView)findViewById(R.id.txtIgnition);
            TextView txtSpeed=(TextView)findViewById(R.id.txtSpeed);
            TextView txtTrackTime=(TextView)findViewById(R.id.txtTrackTime);
            TextView txtAddress=(TextView)findViewById(R.id.txtAddress);
            TextView txtDrivername=(TextView)findViewById(R.id.txtDrivername);
            TextView txtFuelLevel=(TextView)findViewById(R.id.txtFuelLevel);
            LinearLayout laytDrFuel=(LinearLayout)findViewById(R.id.layout_dr_fuel);
            LinearLayout laytDriver=(LinearLayout)findViewById(R.id.layout_driver);
            LinearLayout laytFuel=(LinearLayout)findViewById(R.id.layout_fuel);
            Button btn_crescent_arrow = (Button)findViewById(R.id.btn_crescent_arrow);
            txtVehicleNo.setTypeface(textFonts, Typeface.BOLD);
            txtIgnition.setTypeface(textFonts, Typeface.BOLD);
            txtSpeed.setTypeface(textFonts, Typeface.BOLD);
            txtAddress.setTypeface(textFonts, Typeface.BOLD);
            txtDrivername.setTypeface(textFonts, Typeface.BOLD);
            txtFuelLevel.setTypeface(textFonts, Typeface.BOLD);

            if(vehiclelist != null){
                // The key present picks the layout. Alert entries carry alertdatetime, tracked
                // entries carry tracktime, and any other entry uses datetime and gets a " Km/hr"
                // suffix on its speed.
                if(vehiclelist.containsKey("alertdatetime")){

                    // When an alert entry has no ignition value, the alert type is shown in that
                    // row instead.
                    if(vehiclelist.get("ignition") != null){
                        txtIgnition.setText(": "+ vehiclelist.get("ignition"));
                    } else {
                        txtIgnition.setText(": "+ vehiclelist.get("alerttype"));
                    }

                    txtTrackTime.setText(": "+ vehiclelist.get("alertdatetime"));
                    txtSpeed.setText(": "+ vehiclelist.get("speed") );
                } else if (vehiclelist.containsKey("tracktime")){
                    txtIgnition.setText(": "+ vehiclelist.get("ignition"));
                    txtTrackTime.setText(": "+ vehiclelist.get("tracktime"));
                    txtSpeed.setText(": "+ vehiclelist.get("speed") );

                } else {
                    txtIgnition.setText(": "+ vehiclelist.get("ignition") );
                    txtTrackTime.setText(": "+ vehiclelist.get("datetime"));
                    txtSpeed.setText(": "+ vehiclelist.get("speed") + " Km/hr");
                }

                txtAddress.setText(": "+vehiclelist.get("location") );
                txtVehicleNo.setText(vehiclelist.get("vehicleno"));

                // The driver row is hidden when the value is null, empty or the literal text
                // "null"; the fuel row below follows the same rule.
                if(vehiclelist.get("drivername") != null && !vehiclelist.get("drivername").isEmpty() && !vehiclelist.get("drivername").equals("null")){
                    laytDriver.setVisibility(View.VISIBLE);
                    txtDrivername.setText(vehiclelist.get("drivername"));
                } else{
                    laytDriver.setVisibility(View.GONE);
                }

                if(vehiclelist.get("fuellevel") != null && !vehiclelist.get("fuellevel").isEmpty() && !vehiclelist.get("fuellevel").equals("null")){
                    laytFuel.setVisibility(View.VISIBLE);
                    txtFuelLevel.setText(vehiclelist.get("fuellevel"));
                } else{
                    laytFuel.setVisibility(View.GONE);
                }
            } else {
                // Message values are shown as they are, without the ": " prefix used on the
                // HashMap path.
                txtIgnition.setText(N_ignition);
                txtTrackTime.setText(N_alertdatetime);
                txtSpeed.setText(N_speed);
                txtAddress.setText(N_location);
                txtVehicleNo.setText(N_vehicleno);

                if(N_drivername != null && !N_drivername.isEmpty() && !N_drivername.equals("null")){
                    laytDriver.setVisibility(View.VISIBLE);
                    txtDrivername.setText(N_drivername);
                } else{
                    laytDriver.setVisibility(View.GONE);
                }

                if(N_fuellevel != null && !N_fuellevel.isEmpty() && !N_fuellevel.equals("null")){
                    laytFuel.setVisibility(View.VISIBLE);
                    txtFuelLevel.setText(N_fuellevel);
                } else{
                    laytFuel.setVisibility(View.GONE);
                }
            }

            // Each call sets a new listener, replacing the earlier one; the arrow only hides the
            // panel.
            btn_crescent_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_info.setVisibility(View.GONE);

                }
            });
        }
        catch(Exception ex){
            System.out.println("inside initiatePopupWindow  Exception: "+ex.toString());
        }

    }

    /**
     * Binds the map view and the four map buttons to this activity's onClick, and hides the info
     * panel until there is data to show.
     */
    private void setUiElements() {
        mMapView = (MapView) findViewById(R.id.mapView);
        btn_maptype = (Button)findViewById(R.id.btn_maptype);
        btn_traffic = (Button)findViewById(R.id.btn_traffic);
        btn_zoomin = (Button)findViewById(R.id.btn_zoomin);
        btn_zoomout = (Button)findViewById(R.id.btn_zoomout);

        btn_maptype.setOnClickListener(LocateVehicle.this);
        btn_traffic.setOnClickListener(LocateVehicle.this);
        btn_zoomin.setOnClickListener(LocateVehicle.this);
        btn_zoomout.setOnClickListener(LocateVehicle.this);
        layout_info= (LinearLayout)findViewById(R.id.layout_info);
        layout_info.setVisibility(View.GONE);
    }

    /**
     * Builds a drawable name from a compass prefix followed by a state suffix. Example: a client
     * outside the two named ones, PH 5, speed 0, Ignition "ON" and direction 100 gives "e" +
     * "idle_car" = "eidle_car". It also overwrites the IconType, DefaultIcon, DirectionType,
     * CLIENTNAME and direction fields.
     */
    public String getVehicleIcon(String vehno, Integer speed, String Ignition, Integer PH, Float direction)
    {
        Log.e("GetvehicleIcon",vehno+" "+speed+" "+Ignition+" "+PH+" "+direction);
        IconType = "";
        DefaultIcon = "";
        DirectionType = "";
        this.direction=direction;
        //READ THE CLIENTNAME FROM SHARED PREFERENCES
        CLIENTNAME=PreferenceConnector.readString(LocateVehicle.this, "CLIENTNAME", "");
        // The client name is lower-cased before comparing, so any casing of the two names selects
        // the 24-hour threshold.
        if (CLIENTNAME.toLowerCase().equals("datafm") || CLIENTNAME.toLowerCase().equals("fmseye")) {
            // For these two clients the polling hours are capped at 24 hours.
            if(PH < 24) {
                // Any positive speed means "move", whatever the ignition value.
                if(speed > 0) {
                    IconType = "move";
                    DefaultIcon = DefaultIcon + "move_car";
                }
                else {
                    // Ignition must be non-null. If it is neither exactly "OFF" nor "ON",
                    // DefaultIcon stays empty and the name is only the direction prefix.
                    if(Ignition.equals("OFF")) {
                        IconType = "stop";
                        DefaultIcon = DefaultIcon + "stop_car";
                    }
                    if(Ignition.equals("ON")) {
                        IconType = "idle";
                        DefaultIcon = DefaultIcon + "idle_car";
                    }
                }
            } else
            {
                // Polling hours at or above the threshold give "inactive", whatever the speed or
                // ignition.
                IconType = "inactive";
                DefaultIcon = DefaultIcon + "inactive_car";
            }
        } else {
            // For all other clients the polling hours are capped at 120 hours.
            if(PH<120) {
                if(speed>0) {
                    IconType="move";
                    DefaultIcon = DefaultIcon + "move_car";
                }
                else {
                    if(Ignition.equals("OFF")) {
                        IconType="stop";
                        DefaultIcon = DefaultIcon + "stop_car";
                    }
                    if(Ignition.equals("ON")) {
                        IconType="idle";
                        DefaultIcon = DefaultIcon + "idle_car";
                    }
                }
            } else
            {
                IconType="inactive";
                DefaultIcon = DefaultIcon + "inactive_car";
            }
        }

        if(this.direction.equals("")) {
            DirectionType = "";
        } else if ((this.direction>=0 && this.direction<22.5)||(this.direction>=337.5 && this.direction<=360.1))
        {
            // North spans 0 up to 22.5 and 337.5 up to 360.1 degrees, so its sector wraps around
            // zero. Example: 350 gives "N".
            DirectionType = "N";
        } else if (this.direction>=22.5 && this.direction<67.5)
        {
            // Every other sector is 45 degrees wide and centred on its compass point. Example: 100
            // lies in 67.5 to 112.5 and gives "E".
            DirectionType = "NE";
        } else if (this.direction >= 67.5 && this.direction <112.5)
        {
            DirectionType = "E";
        } else if (this.direction>=112.5 && this.direction<157.5)
        {
            DirectionType = "SE";
        } else if (this.direction>=157.5 && this.direction<202.5)
        {
            DirectionType = "S";
        } else if (this.direction>=202.5 && this.direction<247.5)
        {
            DirectionType = "SW";
        } else if (this.direction>=247.5 && this.direction<292.5)
        {
            DirectionType = "W";
        } else if (this.direction>=292.5 && this.direction<337.5)
        {
            DirectionType = "NW";
        } else {
            // Values outside every sector, such as negative angles, get no direction prefix.
            DirectionType = "";
        }
        // Both parts are lower-cased to match resource names. Example: "NE" and "move_car" give
        // "nemove_car".
        String iconname=DirectionType.toLowerCase()+DefaultIcon.toLowerCase();
        Log.e("iconname",iconname);
        return iconname;
    }
    @Override
    public void onClick(View v) {
        // The map-type click moves i from 0 to 1 and then shows normal. Later clicks give hybrid,
        // then terrain, so the cycle runs normal, hybrid, terrain and repeats.
        switch(v.getId()){
            case R.id.btn_maptype:
                if(i==0)
                {
                    i++;
                }
                if (i==1) {
                    btn_maptype.setBackgroundResource(R.drawable.maptype_normal);
                    googleMap.setMapType(googleMap.MAP_TYPE_NORMAL);

                    mMapView.invalidate();
                    i++;
                }
                else if (i==2) {
                    btn_maptype.setBackgroundResource(R.drawable.maptype_hybrid);
                    googleMap.setMapType(googleMap.MAP_TYPE_HYBRID);
                    mMapView.invalidate();
                    i++;
                }
                else if(i==3){
                    btn_maptype.setBackgroundResource(R.drawable.maptype_normal);
                    googleMap.setMapType(googleMap.MAP_TYPE_TERRAIN);
                    mMapView.invalidate();
                    i=0;
                }
                break;
            case R.id.btn_traffic:
                // The traffic click works the same way: the first click turns traffic on and sets
                // j to 2, the next turns it off and resets j to 0.
                if(j==0)
                {
                    j++;
                }
                if (j==1) {
                    btn_traffic.setBackgroundResource(R.drawable.traffic_on);
                    googleMap.setTrafficEnabled(true);
                    j++;
                }
                else if (j==2) {
                    btn_traffic.setBackgroundResource(R.drawable.traffic_off);
                    googleMap.setTrafficEnabled(false);
                    j=0;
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up button.
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            // super.onBackPressed is the superclass method, so this class's onBackPressed
            // navigation doesn't run on this path. The stored MESSAGEARRAY is cleared and the
            // activity finishes.
            super.onBackPressed();
            PreferenceConnector.writeString(ctx, "MESSAGEARRAY", "");
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();

        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within this app. It
        // must be unregistered in onPause, which keeps register and unregister calls paired.
        ContextCompat.registerReceiver(ctx, mMessageReceiver, new IntentFilter("unique_name"), ContextCompat.RECEIVER_NOT_EXPORTED);
        mMapView.onResume();
        try
        {
            // NetworkStatus reports "Off" when there is no connection, and then only the
            // connection dialog is shown.
            if(NetworkStatus.isInternetPresent(this).equals("Off")) {
                //Show Alert Popup to check network connection
                NetworkCheckDialog.showConnectionTimeOut(this);
            }
            else
            {
                //READ THE LOGINSTATUS FROM SHARED PREFERENCES
                loginstatus = PreferenceConnector.readString(this, "LOGINSTATUS", "");
                // When the stored login status is "0" and a message came with the intent, the
                // message is saved under MESSAGEARRAY. It is also passed to Splashscreen, flagged
                // with locationactivity "1", and this activity finishes.
                if((loginstatus.equals("0"))&&(getIntent().getExtras()!=null)) {
                    if(getIntent().getStringExtra("messagearray")!=null)
                    {
                        Log.e("MESS", getIntent().getStringExtra("messagearray"));
                        PreferenceConnector.writeString(ctx, "MESSAGEARRAY", getIntent().getStringExtra("messagearray"));
                        String msgarray = getIntent().getStringExtra("messagearray");
                        Intent intent = new Intent();
                        intent.setClass(ctx, Splashscreen.class);
                        intent.putExtra("locationactivity", "1");
                        intent.putExtra("messagearray", msgarray);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);
                    }
                }

            }
        }
        catch(Exception ex){
            Log.e("error",ex.toString());
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap=map;

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 99 is handled. A denied or cancelled request, where the result arrays
        // are empty, shows a toast.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION);

                } else {
                    Toast.makeText(LocateVehicle.this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();

        // Matches the registration in onResume; each pause must follow a resume, or
        // unregisterReceiver throws IllegalArgumentException.
        ctx.unregisterReceiver(mMessageReceiver);
        mMapView.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
    /**
     * The superclass runs first, then the activity opens its return screen. The & operators
     * evaluate all three comparisons. Example: the default "recentalert" goes to MainActivity with
     * FRAGMENTNAME "RECENT", while "piechart" goes to PieChartVehDetails with "DASHBOARD".
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(!fromactivity.equals("")&!fromactivity.equals(null)&fromactivity.equals("piechart"))
        {
            Log.e("fromactivity",fromactivity);
            PreferenceConnector.writeString(ctx, "FRAGMENTNAME", "DASHBOARD");
            Intent intent = new Intent();
            intent.setClass( ctx, PieChartVehDetails.class );
            startActivity( intent );
            finish();
            overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);
        }
        else
        {
            Log.e("fromactivity","else");
            PreferenceConnector.writeString(ctx, "FRAGMENTNAME", "RECENT");
            Intent intent = new Intent();
            intent.setClass( ctx, MainActivity.class );
            startActivity( intent );
            finish();
            overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);
        }
    }
}
