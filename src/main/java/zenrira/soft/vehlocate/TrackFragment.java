/*
 * Shows a user's fleet vehicles on a Google map, one vehicle category at a time.
 * vehicleTrackRequest fetches a category over Retrofit and rebuilds vehicleList and the parallel
 * per-vehicle arrays. Either onResponse or the onMapReady callback then calls setUpCluster,
 * whichever finds both map and data ready, and MyClusterRenderer draws the resulting items.
 * Spinner picks, search-list taps, marker taps and cluster-item taps all end in
 * initiatePopupWindow, which fills the info panel from vehicleList by vehicle number. The options
 * menu switches category, the buttons change map type, traffic and zoom, and the MapView receives
 * the fragment's lifecycle calls.
 */
package zenrira.soft.vehlocate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import zenrira.soft.vehlocate.Adapter.SearchviewAdapter;
import zenrira.soft.vehlocate.Cluster.MyItem;
import zenrira.soft.vehlocate.Model.Track;
import zenrira.soft.vehlocate.Model.VehicleNo;
import zenrira.soft.vehlocate.RestAPI.RetroClient;
import zenrira.soft.vehlocate.Util.AlertDialogMessage;
import zenrira.soft.vehlocate.Util.NetworkCheckDialog;
import zenrira.soft.vehlocate.Util.NetworkStatus;
import zenrira.soft.vehlocate.Util.PreferenceConnector;

/**
 * The fragment is its own listener for marker taps, button clicks, cluster and cluster-item taps
 * and search text; the host activity must implement FragmentToActivity, which onAttach checks.
 */
public class TrackFragment extends Fragment implements GoogleMap.OnMarkerClickListener, View.OnClickListener, ClusterManager.OnClusterClickListener<MyItem>, ClusterManager.OnClusterItemClickListener<MyItem>, SearchView.OnQueryTextListener {
    public String DEBUG_KEY = "Track";
    /**
     * URL and USERID are read from preferences in onCreateView and are part of every track
     * request; alertMsg holds the text of the last alert dialog shown.
     */
    String URL, alertMsg, USERID, CLIENTNAME;
    MapView mMapView;
    GoogleMap googleMap;
    /**
     * One map per vehicle from the latest successful response, keyed slno, vehicleno, datetime,
     * location, lat, lon, speed, ignition, drivername and fuellevel, all held as strings;
     * drivername and fuellevel are empty strings when the server sends null.
     */
    ArrayList<HashMap<String, String>> vehicleList = new ArrayList<HashMap<String, String>>();
    View rootView;
    Button btn_maptype, btn_traffic, btn_zoomin, btn_zoomout;
    /**
     * Spinner entries: index 0 is always the placeholder "Select vehicle no", so vehicle k of the
     * response sits at spinner position k+1.
     */
    ArrayList<String> spinnerArrayList = new ArrayList<String>();
    Spinner spinnervehicleNO;
    /**
     * Current category code; the shown code uses M, I, S, NP, IA and IO, titled Moving, Idle,
     * Stopped, Notpolling, Inactive and OutofService after a response. The first request uses M.
     */
    String vehicleType = "M";
    CameraUpdate cameraUpdate;
    LatLngBounds.Builder builder;
    /**
     * Click counters for the map-type and traffic buttons in onClick; loops elsewhere that declare
     * their own i shadow this field.
     */
    int i = 0, j = 0;
    LinearLayout layout_info;
    private ProgressDialog pDialog;
    private List<Track.Datum> vehicle_detaillist = new ArrayList<Track.Datum>();
    /**
     * latarray, longarray, Vehiclenoarray, ignitionarray, speedarray, directionarray and
     * pollinghourarray are parallel: each is filled in response order, so index k in each one is
     * the same vehicle. MyItem stores that index and the renderer reads the values back by it, so
     * these arrays must be cleared and refilled together.
     */
    ArrayList<String> latarray = new ArrayList<String>();
    ArrayList<String> longarray = new ArrayList<String>();
    ArrayList<LatLng> Boundsarray = new ArrayList<LatLng>();
    ArrayList<String> Vehiclenoarray = new ArrayList<String>();
    ArrayList<String> ignitionarray = new ArrayList<String>();
    ArrayList<String> speedarray = new ArrayList<String>();
    ArrayList<String> directionarray = new ArrayList<String>();
    ArrayList<String> pollinghourarray = new ArrayList<String>();
    ArrayList<String> vehno_search_array = new ArrayList<String>();
    private JSONArray jsonArray;
    private JSONObject jsonObjArray;
    private FragmentToActivity mCallback;
    private ClusterManager<MyItem> mClusterManager;
    /**
     * Ascending size thresholds used by getBucketval, so clusters of similar size share one cached
     * icon and label.
     */
    private static final int[] BUCKETS = new int[]{10, 20, 50, 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000, 1100, 1200, 1300, 1400, 1500, 1600, 1700, 1800, 1900, 2000};
    /**
     * Scratch results of getVehicleIcon, overwritten on every call.
     */
    String IconType, DefaultIcon, DirectionType;
    Float direction;
    /**
     * Vehicle numbers behind the search adapter, in response order.
     */
    ArrayList<VehicleNo> search_vehno_list = new ArrayList<VehicleNo>();
    SearchviewAdapter adapter;
    SearchView editsearch;
    ListView list;
    private MyItem clusterItem;
    /**
     * Last polling-hours value parsed by the renderer.
     */
    int pollinghours;
    Dialog mBottomSheetDialog;
    /**
     * Custom font loaded from the app assets in onCreateView and applied to the info panel in
     * initiatePopupWindow.
     */
    Typeface textFonts;
    String icon;

    /**
     * Inflates the view, reads URL and USERID, and registers map readiness, the first request and
     * the spinner and search-list handlers. setHasOptionsMenu(true) is what makes
     * onCreateOptionsMenu run. Any exception during setup is only logged, and the inflated view is
     * still returned.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        System.out.println("FMS Track :onCreateView() ");
        textFonts = Typeface.createFromAsset(getActivity().getAssets(), "MYRIADPRO-REGULAR.OTF");
        rootView = inflater.inflate(R.layout.activity_track, container, false);
        setHasOptionsMenu(true);
        URL = PreferenceConnector.readString(getActivity(), "USERURL", "");
        USERID = PreferenceConnector.readString(getActivity(), "USERID", "");
        try {
            SetUiElements();
            try {
                // Prepares the Maps factories, such as BitmapDescriptorFactory and
                // CameraUpdateFactory, before they are used; a failure here is only printed.
                MapsInitializer.initialize(getActivity().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Creates the MapView from the XML layout
            if (mMapView != null) {
                // A MapView needs its host's lifecycle forwarded, starting with onCreate;
                // onResume, onPause, onDestroy and onLowMemory below continue that sequence.
                mMapView.onCreate(savedInstanceState);
            }
            // The map arrives asynchronously, so data can come before or after it. This callback
            // clusters if vehicleList is already filled, and onResponse clusters if googleMap is
            // already set.
            mMapView.getMapAsync(new OnMapReadyCallback() {
                public void onMapReady(GoogleMap gMap) {
                    googleMap = gMap;
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                        // Hides the default info window
                        @Override
                        public View getInfoWindow(Marker marker) {
                            return null;
                        }


                        // Because getInfoWindow returns null, the map asks this method for the
                        // window contents, which show only the marker's title in the marker_title
                        // layout.
                        @Override
                        public View getInfoContents(Marker marker) {
                            LayoutInflater inflater = LayoutInflater.from(getActivity());
                            View infoWindow = inflater.inflate(R.layout.marker_title, null);
                            TextView title = ((TextView) infoWindow.findViewById(R.id.txt_title));
                            title.setText(marker.getTitle());
                            return infoWindow;
                        }

                    });
                    // Skipped on empty data because addItems builds bounds, and those need at
                    // least one point.
                    if (!vehicleList.isEmpty()) {
                        setUpCluster();
                    }
                }
            });
            // check internet connection
            if (NetworkStatus.isInternetPresent(getActivity()).equals("On")) {
                //Getting request to server
                vehicleTrackRequest(vehicleType);
            } else {
                // Reached when NetworkStatus does not report "On"; no request is made, and the map
                // stays empty until a menu action succeeds.
                NetworkCheckDialog.showConnectionTimeOut(getActivity());
            }
            spinnervehicleNO.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent,
                                           View view, int pos, long id) {
                    layout_info.setVisibility(View.GONE);
                    // Position 0 is the placeholder entry, so only a real vehicle moves the
                    // camera; the info panel is hidden on every selection, including the
                    // placeholder.
                    if (pos > 0) {
                        // when user selects the vehicle number, it will populate in screen
                        String selectedItem = parent.getItemAtPosition(pos).toString();
                        System.out.println("FMS spinnervehicleNO selectedItem " + selectedItem);
                        // Matches vehicle numbers case-insensitively. Every match animates to zoom
                        // 15 and opens the panel, so with duplicate numbers the last match wins.
                        for (int i = 0; i < vehicleList.size(); i++) {
                            if (vehicleList.get(i).get("vehicleno").equalsIgnoreCase(selectedItem)) {
                                HashMap<String, String> hashMap = vehicleList.get(i);
                                System.out.println("FMS spinnervehicleNO hashMap " + hashMap);
                                // Coordinates were stored as strings in onResponse and are parsed
                                // back here.
                                LatLng location = new LatLng(Double.parseDouble(hashMap.get("lat")), Double.parseDouble(hashMap.get("lon")));
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
                                initiatePopupWindow(selectedItem);
                            }
                        }
                    }
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selected = search_vehno_list.get(position).getVehicleNo();
                    // setQuery fires onQueryTextChange, which makes the list visible for non-empty
                    // text, so the list must be hidden after this call and not before; false means
                    // the query is not submitted.
                    editsearch.setQuery(selected, false);
                    list.setVisibility(View.INVISIBLE);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the fragment view's window token.
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                    for (int i = 0; i < vehicleList.size(); i++) {
                        if (vehicleList.get(i).get("vehicleno").equalsIgnoreCase(selected)) {
                            HashMap<String, String> hashMap = vehicleList.get(i);
                            System.out.println("FMS spinnervehicleNO hashMap " + hashMap);
                            LatLng location = new LatLng(Double.parseDouble(hashMap.get("lat")), Double.parseDouble(hashMap.get("lon")));
                            // Zoom 20 is closer than the spinner's zoom 15; the panel then shows
                            // the picked vehicle.
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 20));
                            initiatePopupWindow(selected);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e("ERROR ", e.toString());
        }
        return rootView;
    }


    /**
     * Clears the map and builds a new ClusterManager and renderer from the current arrays. A fresh
     * renderer per call also drops its cached bucket icons, so cluster colours follow the new
     * vehicleType.
     */
    private void setUpCluster() {
        googleMap.clear();
        // Fixed starting view at zoom 9; addItems then animates to the vehicles' bounds.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(5.285153, 100.456238), 9));
        // Initialize the manager with the context and the map.
        mClusterManager = new ClusterManager<MyItem>(getActivity(), googleMap);
        // Point the map's listeners at the listeners implemented by the cluster
        // manager.
        mClusterManager.setRenderer(new MyClusterRenderer(getActivity(), googleMap, mClusterManager));
        // The manager needs camera-idle events to re-cluster after zooming, and marker and
        // info-window clicks to dispatch them to the cluster listeners set just below.
        googleMap.setOnCameraIdleListener(mClusterManager);
        googleMap.setOnMarkerClickListener(mClusterManager);
        googleMap.setOnInfoWindowClickListener(mClusterManager);

        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        // Add cluster items (markers) to the cluster manager.
        addItems();
        // Forces the first clustering pass; otherwise the items would wait for the next
        // camera-idle event.
        mClusterManager.cluster();
    }

    /**
     * Creates one MyItem per vehicle and widens a bounds box over every position, then fits the
     * camera to that box.
     */
    private void addItems() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < latarray.size(); i++) {
            // Index i is stored in the item so that onBeforeClusterItemRendered can read speed,
            // ignition, direction and polling hours from the parallel arrays.
            MyItem item = new MyItem(Double.parseDouble(latarray.get(i)), Double.parseDouble(longarray.get(i)), Vehiclenoarray.get(i), i);
            mClusterManager.addItem(item);
            // include in bound
            builder.include(new LatLng(Double.parseDouble(latarray.get(i)), Double.parseDouble(longarray.get(i))));
        }

        // get bounds
        LatLngBounds bounds = builder.build();
        // Size of the display
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Example: on a 1080×1920 screen, min is 1080, so each edge gets 432 px of padding, which
        // keeps markers well inside the view.
        int padding = (int) (Math.min(width, height) * 0.4); // offset from edges of the map 40% of screen
        // Passing the screen size selects the overload that works before the map has been laid
        // out.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        googleMap.animateCamera(cu);
    }

    /**
     * Maps a cluster size to the bucket used as icon cache key and label. Sizes up to 10 are
     * returned unchanged, and larger sizes round down to the highest threshold not above them, up
     * to 2000. Example: 25 fails 25<20 at i=0 and passes 25<50 at i=1, so it returns 20; 19
     * returns 10; 5000 returns 2000.
     */
    protected int getBucketval(Cluster<MyItem> cluster) {
        int bucketIndex = cluster.getSize();

        if (bucketIndex <= BUCKETS[0]) {
            return bucketIndex;
        }

        for (int i = 0; i < BUCKETS.length - 1; i++) {
            if (bucketIndex < BUCKETS[i + 1]) {
                return BUCKETS[i];
            }
        }
        return BUCKETS[BUCKETS.length - 1];
    }

    /**
     * Builds a drawable name from a compass prefix plus a state suffix, and also stores the parts
     * in the IconType, DefaultIcon and DirectionType fields. Example: speed 30, polling_hours 2
     * and dir 45.0 give suffix move_car and prefix ne, so the result is "nemove_car".
     */
    public String getVehicleIcon(String vehiclenumber, Integer speed, String ignition, Integer polling_hours, Float dir) {
        IconType = "";
        DefaultIcon = "";
        DirectionType = "";
        direction = dir;
        if (polling_hours < 24)
            if (speed > 0) {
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
        else {
            IconType = "inactive";
            DefaultIcon = DefaultIcon + "inactive_car";
        }
        // Under 120 polling hours, a positive speed gives move_car, and zero speed gives stop_car
        // or idle_car for ignition OFF or ON; at 120 hours or more the suffix is inactive_car
        // whatever the speed.
        if (polling_hours < 120)
            if (speed > 0) {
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
        else {
            IconType = "inactive";
            DefaultIcon = "inactive_car";
        }

        if (direction.equals("")) {
            DirectionType = "";
        } else if (((direction >= 0) && (direction < 22.5)) || ((direction >= 337.5) && (direction <= 360.1))) {
            DirectionType = "N";
        } else if ((direction >= 22.5) && (direction < 67.5)) {
            DirectionType = "NE";
        } else if ((direction >= 67.5) && (direction < 112.5)) {
            DirectionType = "E";
        } else if ((direction >= 112.5) && (direction < 157.5)) {
            DirectionType = "SE";
        } else if ((direction >= 157.5) && (direction < 202.5)) {
            DirectionType = "S";
        } else if ((direction >= 202.5) && (direction < 247.5)) {
            DirectionType = "SW";
        } else if ((direction >= 247.5) && (direction < 292.5)) {
            DirectionType = "W";
        } else if ((direction >= 292.5) && (direction < 337.5)) {
            DirectionType = "NW";
        } else {
            DirectionType = "";
        }
        // Example: 200.0 degrees falls in [157.5, 202.5) and gives S, so a stopped vehicle yields
        // "sstop_car".
        String iconName = DirectionType.toLowerCase() + DefaultIcon.toLowerCase();
        Log.e("vehicleno", vehiclenumber);
        Log.e("iconname", iconName);
        return iconName;
    }

    /**
     * Looks views up in rootView, so it must run after inflation. It registers this fragment as
     * click and query listener and starts with the info panel gone and the search list invisible;
     * any failure is logged.
     */
    private void SetUiElements() {
        try {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setIndeterminate(false);

            mMapView = (MapView) rootView.findViewById(R.id.mapView);
            btn_maptype = (Button) rootView.findViewById(R.id.btn_maptype);
            btn_traffic = (Button) rootView.findViewById(R.id.btn_traffic);
            btn_zoomin = (Button) rootView.findViewById(R.id.btn_zoomin);
            btn_zoomout = (Button) rootView.findViewById(R.id.btn_zoomout);
            spinnervehicleNO = (Spinner) rootView.findViewById(R.id.spinnerVehicleNO);
            btn_maptype.setOnClickListener(this);
            btn_traffic.setOnClickListener(this);
            btn_zoomin.setOnClickListener(this);
            btn_zoomout.setOnClickListener(this);
            layout_info = (LinearLayout) rootView.findViewById(R.id.layout_info);
            layout_info.setVisibility(View.GONE);
            editsearch = (SearchView) rootView.findViewById(R.id.search);
            editsearch.setOnQueryTextListener(this);
            list = (ListView) rootView.findViewById(R.id.listview);
            list.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
        }

    }

    /**
     * Returning true consumes the tap, so the default marker handling does not run.
     * newLatLngBounds without a size throws if the map is not laid out yet, which is why the
     * camera call is guarded.
     */
    @Override
    public boolean onClusterClick(Cluster<MyItem> cluster) {
        // Zoom in the cluster. Need to create LatLngBounds and including all the cluster items
        // inside of bounds, then animate to center of the bounds.

        // Create the builder to collect all essential cluster items for the bounds.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (ClusterItem item : cluster.getItems()) {
            builder.include(item.getPosition());
        }
        // Get the LatLngBounds
        final LatLngBounds bounds = builder.build();

        // Animate camera to the bounds
        try {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Opens the info panel for the item's title, which initiatePopupWindow matches against vehicle
     * numbers; returning true consumes the tap, so no info window opens.
     */
    @Override
    public boolean onClusterItemClick(MyItem myItem) {
        Log.e("sdcard-err2:", myItem.getTitle() == null ? "SD Card failed" : myItem.getTitle());
        if (myItem.getTitle() != null) {
            initiatePopupWindow(myItem.getTitle());
        }
        return true;
    }

    /**
     * Draws a single vehicle as an icon showing its state and heading, and a group of two or more
     * as a coloured circle labelled with its size bucket; the colour follows the fragment's
     * current vehicleType.
     */
    public class MyClusterRenderer extends DefaultClusterRenderer<MyItem> {
        public ShapeDrawable mColoredCircleBackground;
        int clusterColor;
        private final IconGenerator mClusterIconGenerator = new IconGenerator(getActivity());
        /**
         * Cluster icons cached by bucket value, so each bucket is drawn once for the life of this
         * renderer.
         */
        private SparseArray<BitmapDescriptor> mIcons = new SparseArray<BitmapDescriptor>();
        private final IconGenerator mIconGenerator;
        private final float mDensity;

        /**
         * Sets up the cluster icon generator: a square text view with 12 dp padding, over a
         * coloured circle with a white ring.
         */
        public MyClusterRenderer(Context context, GoogleMap map, ClusterManager<MyItem> clusterManager) {
            super(context, map, clusterManager);
            mDensity = context.getResources().getDisplayMetrics().density;
            // Initialize mIconGenerator.
            mIconGenerator = new IconGenerator(context);
            mIconGenerator.setContentView(makeSquareTextView(context));
            mIconGenerator.setTextAppearance(R.style.amu_ClusterIcon_TextAppearance);
            mIconGenerator.setBackground(makeClusterBackground());
        }

        @Override
        protected void onBeforeClusterItemRendered(MyItem item, MarkerOptions markerOptions) {
            try {
                markerOptions.title(item.getTitle());
                // Index given to the item in addItems; it selects this vehicle's entry in every
                // parallel array.
                int pos = item.getItemposition();
                String vehicleno = Vehiclenoarray.get(pos);
                String speed = speedarray.get(pos);
                String ignition = ignitionarray.get(pos);
                pollinghours = Integer.parseInt(pollinghourarray.get(pos));
                float direction = Float.parseFloat(directionarray.get(pos));
                // Resolves a name such as "drawable/nemove_car" to a resource in the app package;
                // any number parse or lookup failure is caught and logged.
                String iconName = "drawable/" + getVehicleIcon(vehicleno, Integer.parseInt(speed), ignition, pollinghours, direction);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(getResources().getIdentifier(iconName, null, getActivity().getPackageName())));
            } catch (Exception err) {
                Log.e("Exception", err.toString());
            }
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<MyItem> cluster, MarkerOptions markerOptions) {
            try {
                // clusterColor keeps its previous value if vehicleType matches none of these
                // codes.
                if (vehicleType.equals("I")) {
                    clusterColor = getActivity().getResources().getColor(R.color.idle);
                } else if (vehicleType.equals("M")) {
                    clusterColor = getActivity().getResources().getColor(R.color.moving);
                } else if (vehicleType.equals("S")) {
                    clusterColor = getActivity().getResources().getColor(R.color.stopped);
                } else if (vehicleType.equals("IA")) {
                    clusterColor = getActivity().getResources().getColor(R.color.inactive);
                } else if (vehicleType.equals("IO")) {
                    clusterColor = getActivity().getResources().getColor(R.color.outofservice);
                }
                if (vehicleType.equals("NP")) {
                    clusterColor = getActivity().getResources().getColor(R.color.notpolling);
                }

                // Icons are cached per bucket
                int bucket = getBucketval(cluster);
                // A cached descriptor is reused without recolouring; colours stay correct across
                // categories only because setUpCluster builds a new renderer for each response.
                BitmapDescriptor descriptor = mIcons.get(bucket);
                if (descriptor == null) {
                    // mColoredCircleBackground is the inner layer of the generator's background,
                    // so its paint colour must be set before makeIcon draws it.
                    mColoredCircleBackground.getPaint().setColor(clusterColor);
                    descriptor = BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon(getClusterText(bucket)));
                    mIcons.put(bucket, descriptor);
                }
                markerOptions.icon(descriptor);
            } catch (Exception e) {
                Log.e("Error", e.toString());
            }
        }

        /**
         * IconGenerator writes its text into the view whose id is amu_text, so the square view
         * carries that id; at density 2.0 the padding is 24 px on each side.
         */
        private SquareTextView makeSquareTextView(Context context) {
            SquareTextView squareTextView = new SquareTextView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            squareTextView.setLayoutParams(layoutParams);
            squareTextView.setId(R.id.amu_text);
            int twelveDpi = (int) (12 * mDensity);
            squareTextView.setPadding(twelveDpi, twelveDpi, twelveDpi, twelveDpi);
            return squareTextView;
        }

        /**
         * Two stacked ovals: a white outline underneath and the coloured circle on top. The inset
         * lets a white ring show around the circle; at density 2.0 the ring is 6 px wide.
         */
        private LayerDrawable makeClusterBackground() {
            int color = getActivity().getResources().getColor(R.color.white);
            mColoredCircleBackground = new ShapeDrawable(new OvalShape());
            ShapeDrawable outline = new ShapeDrawable(new OvalShape());
            outline.getPaint().setColor(color);
            LayerDrawable background = new LayerDrawable(new Drawable[]{outline, mColoredCircleBackground});
            int strokeWidth = (int) (mDensity * 3);
            // Layer 1 is mColoredCircleBackground, the second drawable in the array.
            background.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
            return background;
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<MyItem> cluster) {
            // Render as a cluster only when it holds more than one item.
            return cluster.getSize() > 1;
        }

        @Override
        protected void onClusterItemRendered(MyItem clusterItem, Marker marker) {
            super.onClusterItemRendered(clusterItem, marker);
        }

    }

    /**
     * Shows the suggestion list only while there is text, and filters the adapter by that text.
     * Before the first successful response, adapter is null and the exception is swallowed.
     * Returning false leaves SearchView's default handling in place.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        try {
            if (!query.equals("")) {
                list.setVisibility(View.VISIBLE);
            } else {
                list.setVisibility(View.INVISIBLE);
            }
            adapter.filter(query);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Submitting does nothing; a vehicle is chosen by tapping a row in the list.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Sets vehicleType first, so the callbacks and the renderer see the category being fetched.
     * Then it shows a blocking dialog and queues an asynchronous Retrofit call with USERID and
     * that category against the base URL read from preferences.
     */
    private void vehicleTrackRequest(String vtype) {
        vehicleType = vtype;
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "loading...");
        // Retrofit on Android delivers these callbacks on the main thread, so views and the map
        // are touched directly.
        RetroClient.getApiService(URL).createdvehdetlist(USERID, vehicleType).enqueue(new retrofit2.Callback<Track>() {
            @Override
            public void onResponse(Call<Track> call, Response<Track> response) {
                // dismiss the dialog once a response arrives
                dialog.dismiss();
                try {
                    // Everything is cleared before the status is read, so a failure response also
                    // empties the old data, and a success replaces it rather than appending.
                    vehicleList.clear();
                    latarray.clear();
                    longarray.clear();
                    spinnerArrayList.clear();
                    speedarray.clear();
                    ignitionarray.clear();
                    Vehiclenoarray.clear();
                    directionarray.clear();
                    pollinghourarray.clear();
                    vehno_search_array.clear();
                    search_vehno_list.clear();
                    Track track = response.body();
                    if (track != null) {
                        // The fallback order is M, I, S, NP, IA, IO, with each step a new request
                        // and its own dialog; only when IO also fails is the server message shown.
                        // Starting from S, the chain is S, NP, IA, IO.
                        if ((track.getStatus().equalsIgnoreCase("failure"))) {
                            // no vehicles in this category, so the next category is requested
                            if (vehicleType.equals("M")) {
                                vehicleTrackRequest("I");
                            } else if (vehicleType.equals("I")) {
                                vehicleTrackRequest("S");
                            } else if (vehicleType.equals("S")) {
                                vehicleTrackRequest("NP");
                            } else if (vehicleType.equals("NP")) {
                                vehicleTrackRequest("IA");
                            } else if (vehicleType.equals("IA")) {
                                vehicleTrackRequest("IO");
                            } else if (vehicleType.equals("IO")) {
                                Toast.makeText(getActivity(), " " + track.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        } else if ((track.getStatus().equalsIgnoreCase("success"))) {

                            System.out.println("FMS TrackRequest response " + track.getMessage());
                            // Each vehicle becomes one map in vehicleList, one spinner entry, one
                            // slot in every parallel array and one search entry, all in the same
                            // order.
                            vehicle_detaillist = track.getData();
                            // Placeholder goes in first, which is why the spinner listener ignores
                            // position 0.
                            spinnerArrayList.add("Select vehicle no");
                            for (int i = 0; i < vehicle_detaillist.size(); i++) {
                                HashMap<String, String> vehicle_map = new HashMap<String, String>();
                                vehicle_map.put("slno", vehicle_detaillist.get(i).getSlno());
                                vehicle_map.put("vehicleno", vehicle_detaillist.get(i).getVehicleno());
                                vehicle_map.put("datetime", vehicle_detaillist.get(i).getDatetime());
                                vehicle_map.put("location", vehicle_detaillist.get(i).getLocation());
                                // Numbers are stored as strings and parsed back by the spinner,
                                // the search list and addItems.
                                vehicle_map.put("lat", String.valueOf(vehicle_detaillist.get(i).getLat()));
                                vehicle_map.put("lon", String.valueOf(vehicle_detaillist.get(i).getLon()));
                                vehicle_map.put("speed", String.valueOf(vehicle_detaillist.get(i).getSpeed()));
                                vehicle_map.put("ignition", vehicle_detaillist.get(i).getIgnition());
                                // Null driver or fuel values become empty strings, so
                                // initiatePopupWindow can hide those rows.
                                if (vehicle_detaillist.get(i).getDrivername() != null)
                                    vehicle_map.put("drivername", String.valueOf(vehicle_detaillist.get(i).getDrivername()));
                                else
                                    vehicle_map.put("drivername", "");
                                if (vehicle_detaillist.get(i).getFuellevel() != null)
                                    vehicle_map.put("fuellevel", String.valueOf(vehicle_detaillist.get(i).getFuellevel()));
                                else
                                    vehicle_map.put("fuellevel", "");
                                vehicleList.add(vehicle_map);
                                spinnerArrayList.add(vehicle_detaillist.get(i).getVehicleno());
                                latarray.add(String.valueOf(vehicle_detaillist.get(i).getLat()));
                                longarray.add(String.valueOf(vehicle_detaillist.get(i).getLon()));
                                ignitionarray.add(String.valueOf(vehicle_detaillist.get(i).getIgnition()));
                                speedarray.add(String.valueOf(vehicle_detaillist.get(i).getSpeed()));
                                Vehiclenoarray.add(vehicle_detaillist.get(i).getVehicleno());
                                directionarray.add(String.valueOf(vehicle_detaillist.get(i).getDirection()));
                                pollinghourarray.add(String.valueOf(vehicle_detaillist.get(i).getPh()));
                                VehicleNo vhno = new VehicleNo(String.valueOf(vehicle_detaillist.get(i).getVehicleno()));
                                search_vehno_list.add(vhno);
                            }
                            // Passing vehicle number list to the search adapter
                            adapter = new SearchviewAdapter(getContext(), search_vehno_list);
                            // A new adapter is built from search_vehno_list on every successful
                            // response.
                            list.setAdapter(adapter);
                            System.out.println("Inside the Track==>" + vehicleList.size());
                            // If the map is not ready yet, onMapReady clusters later using the
                            // same lists.
                            if (googleMap != null) {
                                setUpCluster();
                            }
                            // mCallback is null after onDetach, so a late response skips the
                            // title. The title shows the category and count, for example "Map (
                            // Moving-5 )".
                            if (mCallback != null) {
                                if (vehicleType.equals("M")) {
                                    mCallback.changeActionBarTitle("Map ( Moving-" + String.valueOf(vehicleList.size()) + " )");
                                } else if (vehicleType.equals("I")) {
                                    mCallback.changeActionBarTitle("Map ( Idle-" + String.valueOf(vehicleList.size()) + " )");
                                } else if (vehicleType.equals("S")) {
                                    mCallback.changeActionBarTitle("Map ( Stopped-" + String.valueOf(vehicleList.size()) + " )");
                                } else if (vehicleType.equals("IA")) {
                                    mCallback.changeActionBarTitle("Map ( Inactive-" + String.valueOf(vehicleList.size()) + " )");
                                } else if (vehicleType.equals("IO")) {
                                    mCallback.changeActionBarTitle("Map ( OutofService-" + String.valueOf(vehicleList.size()) + " )");
                                } else if (vehicleType.equals("NP")) {
                                    mCallback.changeActionBarTitle("Map ( Notpolling-" + String.valueOf(vehicleList.size()) + " )");
                                }
                            }
                            // getActivity() returns null once the fragment is detached, and the
                            // ArrayAdapter needs a context.
                            if (getActivity() != null) {
                                // Creating adapter for spinner
                                ArrayAdapter<String> spinnerdataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerArrayList);
                                // Drop down layout style - list view with radio button
                                spinnerdataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // attaching data adapter to spinner
                                spinnervehicleNO.setAdapter(spinnerdataAdapter);
                            }

                        }
                    } else {
                        // Retrofit returns a null body for a non-2xx response, so the user is
                        // asked to retry.
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                        Log.e(DEBUG_KEY, response.toString());
                    }
                } catch (Exception e) {
                    // Any exception while processing ends with this alert, including one thrown
                    // from setUpCluster.
                    Log.e("Error", e.toString());
                    alertMsg = " JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                }
            }

            @Override
            public void onFailure(Call<Track> call, Throwable t) {
                // Called on network or conversion failure: the dialog is dismissed and a time-out
                // alert is shown.
                dialog.dismiss();
                Log.e("Error", t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
            }
        });
    }

    /**
     * Runs because onCreateView called setHasOptionsMenu(true). It hides the info panel and forces
     * the not-polling item to be visible.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        System.out.println("FMS onCreateOptionsMenu ");
        layout_info.setVisibility(View.GONE);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_notpolling).setVisible(true);
    }

    /**
     * When online, each category item hides the info panel, clears the search and requests that
     * category; refresh repeats the current vehicleType. Clearing the query also fires
     * onQueryTextChange, which hides the search list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        Log.e("ITEM ID", String.valueOf(item.getItemId()));
        switch (item.getItemId()) {
            case R.id.action_moving:
                if (NetworkStatus.isInternetPresent(getActivity()).equals("On")) {
                    layout_info.setVisibility(View.INVISIBLE);
                    editsearch.setQuery("", false);
                    vehicleTrackRequest("M");
                } else {
                    NetworkCheckDialog.showConnectionTimeOut(getActivity());
                }
                return true;
            case R.id.action_idle:
                if (NetworkStatus.isInternetPresent(getActivity()).equals("On")) {
                    layout_info.setVisibility(View.INVISIBLE);
                    editsearch.setQuery("", false);
                    vehicleTrackRequest("I");
                } else {
                    NetworkCheckDialog.showConnectionTimeOut(getActivity());
                }
                return true;
            case R.id.action_notpolling:
                if (NetworkStatus.isInternetPresent(getActivity()).equals("On")) {
                    layout_info.setVisibility(View.INVISIBLE);
                    editsearch.setQuery("", false);
                    vehicleTrackRequest("NP");
                } else {
                    NetworkCheckDialog.showConnectionTimeOut(getActivity());
                }
                return true;
            case R.id.action_outofservice:
                if (NetworkStatus.isInternetPresent(getActivity()).equals("On")) {
                    layout_info.setVisibility(View.INVISIBLE);
                    editsearch.setQuery("", false);
                    vehicleTrackRequest("IO");
                } else {
                    NetworkCheckDialog.showConnectionTimeOut(getActivity());
                }
                return true;
            case R.id.action_inactive:
                if (NetworkStatus.isInternetPresent(getActivity()).equals("On")) {
                    layout_info.setVisibility(View.INVISIBLE);
                    editsearch.setQuery("", false);
                    vehicleTrackRequest("IA");
                } else {
                    NetworkCheckDialog.showConnectionTimeOut(getActivity());
                }
                return true;
            case R.id.action_stopped:
                if (NetworkStatus.isInternetPresent(getActivity()).equals("On")) {
                    layout_info.setVisibility(View.INVISIBLE);
                    editsearch.setQuery("", false);
                    vehicleTrackRequest("S");
                } else {
                    NetworkCheckDialog.showConnectionTimeOut(getActivity());
                }
                return true;
            case R.id.action_refresh:
                if (NetworkStatus.isInternetPresent(getActivity()).equals("On")) {
                    layout_info.setVisibility(View.INVISIBLE);
                    editsearch.setQuery("", false);
                    vehicleTrackRequest(vehicleType);
                } else {
                    NetworkCheckDialog.showConnectionTimeOut(getActivity());
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * The map-type button cycles through types using i. From 0, the first step makes i 1, so the
     * first tap shows NORMAL and sets i to 2, the next shows HYBRID and sets 3, and the next shows
     * TERRAIN and resets to 0. The traffic button toggles the same way with j: on first, then off.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
            default:
                break;
        }


    }

    /**
     * Forwards destruction so the MapView releases its map.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Dismisses the prepared progress dialog and pauses the MapView.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pDialog != null)
            pDialog.dismiss();
        mMapView.onPause();
    }

    /**
     * Lets the MapView free cached map data when memory is low.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * Draws plain markers for a given list instead of clusters. It clears the map, adds one marker
     * per vehicle titled with its number and with an icon chosen by vehicleType, and makes this
     * fragment the marker click listener, replacing the cluster manager.
     */
    public void displayLocation(ArrayList<HashMap<String, String>> vehlist) {
        try {
            googleMap.clear();
            String vehlat, vehlong;
            List<Marker> markers = new ArrayList<>();
            for (int i = 0; i < vehlist.size(); i++) {
                HashMap<String, String> hashMap = vehlist.get(i);
                vehlat = hashMap.get("lat");
                vehlong = hashMap.get("lon");
                String vehicleno = hashMap.get("vehicleno");
                Double LATITUDE = Double.parseDouble(vehlat);
                Double LONGITUDE = Double.parseDouble(vehlong);
                // Setting the position for the marker
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LATITUDE, LONGITUDE), 10));
                Marker melocation = googleMap.addMarker(new MarkerOptions().position(new LatLng(LATITUDE, LONGITUDE)).title(vehicleno));
                if (vehicleType.equals("I")) {
                    melocation.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_idle));
                } else if (vehicleType.equals("M")) {
                    melocation.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_moving));
                } else if (vehicleType.equals("S")) {
                    melocation.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
                } else if (vehicleType.equals("IA")) {
                    melocation.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_inactive));
                } else if (vehicleType.equals("IO")) {
                    melocation.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_fleet_inactive));
                } else if (vehicleType.equals("NP")) {
                    melocation.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_fleet_inactive));
                }
                markers.add(melocation);// add marker to list

                googleMap.setOnMarkerClickListener(this);
                // The bounds are rebuilt over all markers added so far on every pass. cameraUpdate
                // is a field, so the callback, which runs once the map has loaded, animates to the
                // final bounds covering every marker with 50 px padding.
                builder = new LatLngBounds.Builder();

                //the include method will calculate the min and max bound.
                for (Marker marker : markers) {
                    builder.include(marker.getPosition());
                }
                cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);

                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        googleMap.animateCamera(cameraUpdate);
                    }
                });

            }

        } catch (Exception e) {
            System.out.println("inside displayLocation " + " Exception: " + e.toString());
        }
    }

    /**
     * Active only after displayLocation sets this fragment as the marker listener. It zooms to the
     * marker at level 15 and opens the panel for its title; returning true suppresses the default
     * info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) { // marker click listener
        Toast.makeText(getActivity(), "baaabe" + marker.getTitle(), Toast.LENGTH_LONG).show();
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15));
        initiatePopupWindow(marker.getTitle());
        return true;
    }


    /**
     * Shows the info panel with the details of the given vehicle
     */
    private void initiatePopupWindow(String selectedval) {
        // Shows the info panel and fills it with the named vehicle's details; any exception is
        // printed.
        try {
            layout_info.setVisibility(View.VISIBLE);
            TextView txtVehicleNo = (TextView) rootView.findViewById(R.id.txtVehicleNO);
            TextView txtIgnition = (TextView) rootView.findViewById(R.id.txtIgnition);
            TextView txtSpeed = (TextView) rootView.findViewById(R.id.txtSpeed);
            TextView txtTrackTime = (TextView) rootView.findViewById(R.id.txtTrackTime);
            TextView txtAddress = (TextView) rootView.findViewById(R.id.txtAddress);
            TextView txtDrivername = (TextView) rootView.findViewById(R.id.txtDrivername);
            TextView txtFuelLevel = (TextView) rootView.findViewById(R.id.txtFuelLevel);
            Button btn_arrow = (Button) rootView.findViewById(R.id.btn_crescent_arrow);
            Button btnTrips = (Button) rootView.findViewById(R.id.btnTrips);
            LinearLayout layout_driver_fuel_details = (LinearLayout) rootView.findViewById(R.id.layout_dr_fuel);
            LinearLayout layout_driver_details = (LinearLayout) rootView.findViewById(R.id.layout_driver);
            LinearLayout layout_fuel_details = (LinearLayout) rootView.findViewById(R.id.layout_fuel);

            // set fonts for textview and button

            txtVehicleNo.setTypeface(textFonts, Typeface.BOLD);
            txtIgnition.setTypeface(textFonts, Typeface.BOLD);
            txtSpeed.setTypeface(textFonts, Typeface.BOLD);
            txtAddress.setTypeface(textFonts, Typeface.BOLD);
            btnTrips.setTypeface(textFonts, Typeface.BOLD);
            txtDrivername.setTypeface(textFonts, Typeface.BOLD);
            txtFuelLevel.setTypeface(textFonts, Typeface.BOLD);
            HashMap<String, String> hashMap = null;
            // Case-insensitive match on vehicle number; with duplicates, the last matching entry
            // supplies the values.
            for (int i = 0; i < vehicleList.size(); i++) {
                HashMap<String, String> vehicle = vehicleList.get(i);
                String selectedVehicle = vehicle.get("vehicleno");
                if (selectedVehicle.equalsIgnoreCase(selectedval)) {
                    hashMap = vehicle;
                }
            }
            txtVehicleNo.setText(hashMap.get("vehicleno"));
            final String vNo = hashMap.get("vehicleno");
            txtIgnition.setText(hashMap.get("ignition"));
            txtSpeed.setText(hashMap.get("speed") + " Km/h");
            txtTrackTime.setText(hashMap.get("datetime"));
            txtAddress.setText(hashMap.get("location"));
            // The driver and fuel rows appear only for values that are non-empty and not the text
            // "null"; onResponse stores empty strings when the server sent none.
            if (!hashMap.get("drivername").isEmpty() && !hashMap.get("drivername").equals("null") && hashMap.get("drivername") != null) {
                layout_driver_details.setVisibility(View.VISIBLE);
                txtDrivername.setText(hashMap.get("drivername"));
            } else {
                layout_driver_details.setVisibility(View.GONE);
            }
            if (!hashMap.get("fuellevel").isEmpty() && !hashMap.get("fuellevel").equals("null") && hashMap.get("fuellevel") != null) {
                layout_fuel_details.setVisibility(View.VISIBLE);
                txtFuelLevel.setText(hashMap.get("fuellevel"));
            } else {
                layout_fuel_details.setVisibility(View.GONE);
            }
            // The listener captures vNo, so the trips screen opens for the vehicle shown when the
            // panel was filled.
            btnTrips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Call trip activity
                    Intent nextActivity = new Intent(getActivity(), TripsActivity.class);
                    nextActivity.putExtra("vehicleno", vNo);
                    startActivity(nextActivity);
                    // The host activity is finished after TripsActivity starts, and the slide
                    // animation applies to that switch.
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);

                }
            });
            // The arrow only hides the panel; the next call refills it.
            btn_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_info.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            System.out.println("inside initiatePopupWindow " + " Exception: " + e.toString());
        }
    }

    /**
     * Requires the host to implement FragmentToActivity so that onResponse can set the action bar
     * title; any other host fails here with a ClassCastException naming the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        System.out.println("fms Track: onAttach() ");
        try {
            mCallback = (FragmentToActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement IFragmentToActivity");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that a response arriving after detach never reaches the old activity.
        mCallback = null;
        super.onDetach();
    }

    /**
     * Resumes the MapView and shows the connection dialog again if the device is offline on
     * return; errors are logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mMapView.onResume();
            if (NetworkStatus.isInternetPresent(getActivity()).equals("Off")) {
                NetworkCheckDialog.showConnectionTimeOut(getActivity());
            }
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
        }
    }

}
