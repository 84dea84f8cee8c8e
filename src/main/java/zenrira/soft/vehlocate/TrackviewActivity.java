/*
 * Replays one vehicle's ignition trip on a Google map. On creation it reads the trip from the
 * launching intent, converts its start and off times to the request format and asks the REST
 * service for the ignition history. Samples with non-zero speed go into detailsList, and drawRoute
 * turns them into a polyline, start and end markers and a moving marker once both the map and the
 * data exist. Play, pause and replay drive two java.util.Timer instances: one advances a progress
 * bar, the other posts a step to the main-thread handler every three seconds. Each step animates
 * the moving marker along one segment, and the shared counter count keeps the place across pause
 * and resets on replay.
 */
package zenrira.soft.vehlocate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zenrira.soft.vehlocate.Model.IgnitionHistory;
import zenrira.soft.vehlocate.RestAPI.RetroClient;
import zenrira.soft.vehlocate.Util.AlertDialogMessage;
import zenrira.soft.vehlocate.Util.NetworkCheckDialog;
import zenrira.soft.vehlocate.Util.NetworkStatus;
import zenrira.soft.vehlocate.Util.PreferenceConnector;

/**
 * Also acts as the click listener for every map control and playback button it wires up.
 */
public class TrackviewActivity extends AppCompatActivity implements View.OnClickListener {

	Context Ctx;
	Button btn_maptype,btn_traffic,btnShow,btn_zoomin,btn_zoomout,btn_replay;
	TextView txtVehicleNo,txtSpeed,txtTrackTime,txtDrivername,txtFuelLevel;
	public String DEBUG_KEY = "TrackView";
	/**
	 * URL is the base address given to the REST client; startdatetime and offdatetime hold the
	 * trip bounds in yyyy-MM-dd HH:mm:ss form for the history request.
	 */
	String URL,alertMsg,startdatetime,offdatetime;
	MapView mMapView;
	GoogleMap googleMap;
	PolylineOptions lineOptions;
	private ProgressDialog pDialog;
	/**
	 * vehiclelist supplies vehicleNo and the ignition start and off times; vehicletriplist
	 * supplies the driver name and fuel level shown as labels.
	 */
	HashMap<String, String> vehiclelist,vehicletriplist;
	private JSONArray jsonArray;
	private JSONObject jsonObjArray;
	/**
	 * Filtered history samples, each a map with lat, lon, speed, time and direction strings;
	 * emptied at the start of every response.
	 */
	ArrayList<HashMap<String, String>> detailsList = new ArrayList<>();
	/**
	 * points, speed and datetime are rebuilt together in drawRoute, so one index refers to the
	 * same sample in all three lists.
	 */
	ArrayList<LatLng> points;
	ArrayList<String> speed;
	ArrayList<String> datetime;
	ArrayList<String> drivername;
	ArrayList<String> fuellevel;
	ProgressBar progressBar;
	/**
	 * Created while the activity is constructed on the main thread, so anything posted here runs
	 * on the UI thread; the Timer threads go through it before touching views or the map.
	 */
	final Handler handler = new Handler();
	ImageView imgPlay,imgPause;
	Polyline polylineFinal;
	Marker myMarker;
	/**
	 * i and j hold the cycle position of the map-type and traffic buttons; count is the index of
	 * the point where the next replay segment starts.
	 */
	int i=0,j=0,count=0;
	private int progressStatus = 0;
	Timer t;
	double pausedLat;
	double pauseLon;
	/**
	 * Period of both timers and also the animation time of one segment, so exactly one segment is
	 * animated per tick.
	 */
	long timerMill = 3000;
	Timer timer;
	TimerTask timerTask;
	int markerPosition;
	/**
	 * Set to 1 on the first play; replay does nothing until then.
	 */
	int playStarted = 0;
	/**
	 * Progress value advanced by the progress timer; it starts from count so a resumed replay
	 * continues where it paused.
	 */
	double val=0.0;
	Typeface textFonts;
	Toolbar toolbar;
	TextView toolbar_title;
	List<IgnitionHistory.HistoryDatum> ignition_his_list = new ArrayList<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, which is why these calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_track_vehicle);
		Ctx = this;

		URL = PreferenceConnector.readString(Ctx,"USERURL","");

		textFonts = Typeface.createFromAsset(getAssets(), "MYRIADPRO-REGULAR.OTF");
		//ToolBar
		toolbar = findViewById(R.id.toolbar);
		toolbar_title = toolbar.findViewById(R.id.toolbar_title);
		toolbar_title.setText(R.string.track_view);
		toolbar_title.setTypeface(textFonts,Typeface.BOLD);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_left);

		//ToolBarEnd

		try {
			Intent intent = getIntent();
			vehiclelist = (HashMap<String, String>) intent.getSerializableExtra("mapTrip");
			// The label values are taken from vehicletriplist instead, so only the trip keys
			// remain in this map.
			vehiclelist.remove("drivername");
			vehiclelist.remove("fuellevel");
			vehicletriplist = (HashMap<String, String>) intent.getSerializableExtra("TriplistDr");
			System.out.println("fms TrackView vehiclelist "+vehiclelist);
			System.out.println("fms TrackView vehiclelist 22"+vehicletriplist);
			// googleMaps
			setUiElements();
			mMapView.onCreate(savedInstanceState);


			// Gets to GoogleMap from the MapView and does initialization stuff
			try {
				MapsInitializer.initialize(this);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The map and the history response arrive in either order. If the response comes
			// first, drawRoute fails on the still-null googleMap and this callback draws the
			// route; if the map comes first, the list is empty here and the response draws it.
			mMapView.getMapAsync(new OnMapReadyCallback() {
			 		@Override
			 		public void onMapReady(GoogleMap gmap) {
						googleMap = gmap;
						googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						googleMap.clear();
						if (!detailsList.isEmpty()) {
							drawRoute();
						}
					}
			});

			if(NetworkStatus.isInternetPresent(TrackviewActivity.this).equals("On")){
				tackDetailsRequest(vehiclelist);
			} else {
				// Showing the Connection Timeout Dialog
				NetworkCheckDialog.showConnectionTimeOut(TrackviewActivity.this);
			}

		} catch (Exception e) {
			// Any failure here, such as a missing intent extra, is only printed, leaving the
			// screen partly set up.
			System.out.println("inside  TrackView oncreate() Exception: " + e.toString());
		}
	}

	private void setUiElements() {

		pDialog = new ProgressDialog(TrackviewActivity.this);
		pDialog.setMessage("Please wait...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setIndeterminate(false);
		mMapView = findViewById(R.id.mapView);

		btn_maptype = findViewById(R.id.btn_maptype);
		btn_maptype.setOnClickListener(this);
		btn_traffic = findViewById(R.id.btn_traffic);
		btn_traffic.setOnClickListener(this);
		btnShow = findViewById(R.id.btnShow);
		btnShow.setOnClickListener(this);
		// The button text doubles as the polyline visibility state read in onClick, so it must
		// start as HIDE while the line is visible.
		btnShow.setText("HIDE");
		progressBar = findViewById(R.id.progressBar);
		btn_zoomin = findViewById(R.id.btn_zoomin);
		btn_zoomin.setOnClickListener(this);
		btn_zoomout = findViewById(R.id.btn_zoomout);
		btn_zoomout.setOnClickListener(this);
		btn_replay = findViewById(R.id.btn_replay);
		btn_replay.setOnClickListener(this);
		txtVehicleNo = findViewById(R.id.txtVehicleNo);
		txtTrackTime = findViewById(R.id.txtTrackTime);
		txtSpeed = findViewById(R.id.txtSpeed);
		txtDrivername = findViewById(R.id.txtDrivername);
		txtFuelLevel = findViewById(R.id.txtFuelLevel);
		txtVehicleNo.setTypeface(textFonts,Typeface.BOLD);
		txtDrivername.setTypeface(textFonts,Typeface.BOLD);
		txtFuelLevel.setTypeface(textFonts,Typeface.BOLD);
		txtSpeed.setTypeface(textFonts,Typeface.BOLD);
		txtTrackTime.setTypeface(textFonts,Typeface.BOLD);
		btn_replay.setTypeface(textFonts, Typeface.BOLD);
		btnShow.setTypeface(textFonts, Typeface.NORMAL);
		imgPlay = findViewById(R.id.imgPlay);
		imgPlay.setOnClickListener(this);
		imgPause = findViewById(R.id.imgPause);
		imgPause.setOnClickListener(this);

		txtVehicleNo.setText(" "+vehiclelist.get("vehicleNo"));

		// The label is hidden when the driver name is absent, empty or the literal string null;
		// the fuel level below follows the same rule.
		if (vehicletriplist.get("drivername") == null
				|| vehicletriplist.get("drivername").isEmpty()
				|| vehicletriplist.get("drivername").equals("null")) {
			txtDrivername.setVisibility(View.GONE);
		} else {
			txtDrivername.setVisibility(View.VISIBLE);
			txtDrivername.setText(vehicletriplist.get("drivername"));
		}

		if (vehicletriplist.get("fuellevel") == null
				|| vehicletriplist.get("fuellevel").isEmpty()
				|| vehicletriplist.get("fuellevel").equals("null")) {
			txtFuelLevel.setVisibility(View.GONE);
		} else {
			txtFuelLevel.setVisibility(View.VISIBLE);
			txtFuelLevel.setText(vehicletriplist.get("fuellevel"));
		}

	}



	/**
	 * Sends the history request for the trip's vehicle and time range; the Retrofit callbacks run
	 * on the main thread, so they can update views and call drawRoute directly.
	 */
	private void tackDetailsRequest(HashMap<String, String> vehiclelist) throws UnsupportedEncodingException {

		try{
			// Converts day/month/year times into year-month-day form; if either parse fails, the
			// request still goes out with whatever the fields held before.
			Date formateddate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).parse(vehiclelist.get("ignitionstartdatetime"));
			startdatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(formateddate);
			Date formateddate1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).parse(vehiclelist.get("ignitionoffdatetime"));
			offdatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(formateddate1);
		} catch (ParseException e) {
			System.out.println("inside tackDetailsRequest ParseException: " + e.toString());
		}

		/*Showing the ProgressDialog*/
		final ProgressDialog dialog = ProgressDialog.show(Ctx, "", "loading...");

		/*Request to get the ignition history*/
		RetroClient.getApiService(URL)
				.ignitionhistory(vehiclelist.get("vehicleNo"), startdatetime, offdatetime)
				.enqueue(new Callback<IgnitionHistory>() {
					@Override
					public void onResponse(Call<IgnitionHistory> call, Response<IgnitionHistory> response) {
						dialog.dismiss();
						// Cleared before parsing so a repeated response never appends to an older
						// route.
						detailsList.clear();
						try {
							IgnitionHistory tripResponse = response.body();
							if(tripResponse!=null){
								ignition_his_list = tripResponse.getHistoryData();
								tripResponse.getStatus();
								// A failure status only shows the server's message; any other
								// status besides success is ignored.
								if(tripResponse.getStatus().equalsIgnoreCase("failure")){
									Toast.makeText(Ctx, " "+tripResponse.getMessage(), Toast.LENGTH_LONG).show();
								}else if(tripResponse.getStatus().equalsIgnoreCase("success")){
									System.out.println("FMS recentAlertRequest response "+ tripResponse.getStatus());
									for(int i = 0; i < ignition_his_list.size(); i++){
										/*Converting the List to Map*/
										HashMap<String, String> map = new HashMap<>();
										map.put("lat",String.valueOf(ignition_his_list.get(i).getLat()));
										map.put("lon",String.valueOf(ignition_his_list.get(i).getLon()));
										map.put("speed",String.valueOf(ignition_his_list.get(i).getSpeed()));
										map.put("time",ignition_his_list.get(i).getTime());
										map.put("direction",String.valueOf(ignition_his_list.get(i).getDirection()));
										// Samples whose speed has an integer value of zero are
										// dropped, so stops do not become replay steps.
										if(ignition_his_list.get(i).getSpeed().intValue()!=0){
											detailsList.add(map);
										}

									}
									// May run before the map is ready; the onMapReady check then
									// draws the route instead.
									drawRoute();
								}
							}else{
								alertMsg = "Server returns null, Please try again...";
								AlertDialogMessage.showAlertDialog(Ctx,alertMsg);
								Log.e(DEBUG_KEY,response.toString());
							}

						} catch (Exception e) {
							// Any exception while handling the body, including a null status or
							// history list, ends in this generic alert.
							Log.e("Error", e.toString());
							alertMsg = " JSON Parsing Exception";
							AlertDialogMessage.showAlertDialog(Ctx,alertMsg);
						}
					}

					@Override
					public void onFailure(Call<IgnitionHistory> call, Throwable t) {
						dialog.dismiss();
						Log.e("Error", t.toString());
						alertMsg = "Time out please try again";
						AlertDialogMessage.showAlertDialog(Ctx,alertMsg);
					}
				});
	}

	/**
	 * Rebuilds the parallel lists from detailsList, draws the polyline, places fixed start and end
	 * markers plus the moving marker on the first point, and shows that point's speed and time.
	 * With an empty list, points.get(0) throws and the catch swallows it, so no markers appear.
	 */
	private void drawRoute() {
		try{
			points = new ArrayList<>();
			// For the speed and time labels
			speed = new ArrayList<>();
			datetime = new ArrayList<>();
			lineOptions = new PolylineOptions();
			for (int counter = 0; counter < detailsList.size(); counter++) {
				HashMap<String, String> point = detailsList.get(counter);
				// For Drawing PolyLine
				double lati = Double.parseDouble(point.get("lat"));
				double longi = Double.parseDouble(point.get("lon"));

				// For the speed and time labels
				String mspeed = String.valueOf(point.get("speed"));
				String sdatetime = String.valueOf(point.get("time"));

				LatLng position = new LatLng(lati, longi);
				points.add(position);
				speed.add(mspeed);
				datetime.add(sdatetime);

			}


			lineOptions.addAll(points);
			lineOptions.width(3);
			lineOptions.color(getResources().getColor(R.color.poly_line_color));
			// Kept so the SHOW/HIDE button can toggle this line later.
			polylineFinal = googleMap.addPolyline(lineOptions);

			// For Start Point

			mMapView.onResume();
			// Jumps to zoom 10 on the first point, then animateCamera below eases in to zoom 15.
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0),10));
			googleMap.addMarker(new MarkerOptions()
					.position(points.get(0))
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
							.decodeResource(
									getResources(),
									R.drawable.start))));

			googleMap.addMarker(new MarkerOptions()
					.position(points.get(points.size() - 1))
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
							.decodeResource(
									getResources(),
									R.drawable.end))));


			// The only marker the replay moves; the start and end markers stay fixed.
			myMarker = googleMap.addMarker(new MarkerOptions()
					.position(points.get(0))
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
							.decodeResource(
									getResources(),
									R.drawable.marker_moving))));

			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 15));
			txtSpeed.setText(" "+speed.get(0)+" Km/h");
			txtTrackTime.setText(" "+datetime.get(0));

		} catch (Exception e) {
			System.out.println("inside TrackView drawRoute() Exception: "+e.toString());
		}

	}

	/*Action Bar*/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The toolbar home arrow closes the screen like the back button.
			super.onBackPressed();
			finish();
			break;

		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onClick(View v) {
		// Every control here acts on the map, so clicks before onMapReady are ignored.
		if (googleMap == null) {
			return;
		}
		switch (v.getId()) {

		case R.id.btnShow:
			if(btnShow.getText().equals("HIDE"))
			{
				btnShow.setText("SHOW");
				if(polylineFinal != null){
					polylineFinal.setVisible(false);
				}
			}
			else{
				btnShow.setText("HIDE");
				if(polylineFinal != null){
					polylineFinal.setVisible(true);
				}


			}
			break;

		// Replay removes pending animation frames from the handler, stops both timers and starts
		// over from point 0 with a fresh progress count.
		case R.id.btn_replay:
			// Restart the replay from the first point
			if(playStarted == 1){
				handler.removeCallbacksAndMessages(null);
				imgPlay.setVisibility(View.GONE);
				imgPause.setVisibility(View.VISIBLE);
				count=0;
				progressStatus = 0;
				if(points != null){
					stoptimertask();
					startTimerProgressBar();
					startTimer();
				}
			}
			break;

		case R.id.imgPause:
			imgPlay.setVisibility(View.VISIBLE);
			imgPause.setVisibility(View.GONE);
			// Play is disabled first, and stoptimertask enables it again only when a replay timer
			// exists. count is left as is, so the next play resumes from the same segment.
			imgPlay.setEnabled(false);
			stoptimertask();
			handler.removeCallbacksAndMessages(null);
			break;

		case R.id.imgPlay:
			System.out.println("inside TrackView imgPlay: ");
			// Later plays create new timers starting from the current count.
			playStarted =1;
			imgPlay.setVisibility(View.GONE);
			imgPause.setVisibility(View.VISIBLE);

			if(points != null){
				startTimerProgressBar();
				startTimer();
			}
			break;

		case R.id.btn_maptype: /*Map View*/
		// Trace from i = 0: the first click moves i to 1 and sets NORMAL (i becomes 2), the next
		// sets HYBRID (i becomes 3), the next sets TERRAIN (i becomes 0), then the cycle repeats.
		if(i==0) {
			i++;
		}
		if(i==1){
			btn_maptype.setBackgroundResource(R.drawable.maptype_normal);
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			mMapView.invalidate();
			i = i+1;
		}else if(i==2){
			btn_maptype.setBackgroundResource(R.drawable.maptype_hybrid);
			googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			mMapView.invalidate();
			i = i+1;
		}else if(i==3){
			btn_maptype.setBackgroundResource(R.drawable.maptype_normal);
			googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			mMapView.invalidate();
			i = 0;
		}
		break;

		case R.id.btn_traffic:
			// Same scheme with two states: the first click turns traffic on (j becomes 2), the
			// next turns it off (j becomes 0).
			if(j==0) {
				j++;
			}
			if(j==1){
				btn_traffic.setBackgroundResource(R.drawable.traffic_on);
				googleMap.setTrafficEnabled(true);
				j=j+1;
			}else if(j==2){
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

	public void startTimerProgressBar() {
		// The first tick runs at once, so with count 0 the bar shows 1 immediately, then 2 after
		// three seconds.
		val =count;
		t = new Timer();
		t.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				val = val + 1;
				progressBar.setProgress((int) val);
			}
		},0,timerMill);
	}

	public void startTimer() {
		try {
			timer = new Timer();
			// The bar's maximum is the number of points, matching one tick per point.
			progressBar.setMax(points.size());
			initializeTimerTask();
			timer.schedule(timerTask, 0, timerMill);
		} catch (Exception e) {
			System.out.println("Exception Inside the initializeTimerTask");
		}
	}

	public void stoptimertask() {
		try {
			// Both timers are created together, with the progress timer first, so a non-null
			// replay timer means t is set as well.
			if (timer != null){
				imgPlay.setEnabled(true);
				timer.cancel();
				timer = null;
				t.cancel();
				timer = null;
			}
		} catch (Exception e) {
			System.out.println("Inside the stop timer task Exception"+e);
		}
	}

	public void initializeTimerTask() {
		try {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on a Timer thread, so each step is handed to the main thread before it
					// reads count or moves the marker.
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Trace with 4 points: ticks at 0, 3 and 6 s animate segments 0→1, 1→2
							// and 2→3; at 9 s count is 3, the test fails and playback ends.
							if (count + 1 < points.size()) {
								animateCarMove(myMarker,
										points.get(count),
										points.get(count + 1),
										timerMill);
								count++;
							} else {
									// End of route: count resets for the next play, the play
									// button returns and both timers stop.
									count=0;
									progressStatus = 0;
									imgPlay.setVisibility(View.VISIBLE);
									imgPause.setVisibility(View.GONE);
									timerTask.cancel();
									timer.cancel();
									progressBar.setMax(0);
									t.cancel();
							}
						}
					});
				}

			};
		} catch (Exception e) {
			System.out.println("Exception Inside the startTimerTask");
		}
	}


	/**
	 * Moves the marker from beginLatLng to endLatLng over durationInMs by reposting one frame
	 * every 16 ms, interpolating on elapsed uptime.
	 */
	private void animateCarMove(final Marker marker, final LatLng beginLatLng,
								final LatLng endLatLng, final long durationInMs) {
		try {
			final long startTime = SystemClock.uptimeMillis();
			final Interpolator interpolator = new LinearInterpolator();


			handler.post(new Runnable() {
				@Override
				public void run() {
					// The caller increments count right after posting this frame, so the labels
					// show the segment's end point, not its start.
					txtSpeed.setText(" "+speed.get(count)+" Km/h");
					txtTrackTime.setText(" "+datetime.get(count));
					long elapsed = SystemClock.uptimeMillis() - startTime;
					// A linear interpolator returns the elapsed fraction as is: 1500 ms into a
					// 3000 ms segment gives 0.5, placing the marker halfway.
					float interpolatorValue = interpolator.getInterpolation((float) elapsed / durationInMs);
					double lat = (endLatLng.latitude - beginLatLng.latitude) * interpolatorValue + beginLatLng.latitude;
					double lngDelta = endLatLng.longitude - beginLatLng.longitude;
					// Go the short way round across the 180th meridian
					if (Math.abs(lngDelta) > 180) {
						// Example: from longitude 179 to -179 the delta is -358; adding 360 gives
						// 2, so the marker moves 2 degrees east across the meridian rather than
						// 358 west.
						lngDelta = lngDelta - Math.signum(lngDelta) * 360;
					}
					double lng = lngDelta * interpolatorValue + beginLatLng.longitude;
					pausedLat = lat;
					pauseLon = lng;

					marker.setPosition(new LatLng(pausedLat, pauseLon));
					// The camera follows the marker on every frame without changing zoom.
					googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(pausedLat, pauseLon)));
					if (interpolatorValue < 1) {
						// Frames stop once the fraction reaches 1.
						handler.postDelayed(this, 16);
					}
				}
			});

		} catch (Exception e) {
			System.out.println("Exception animateCarMove");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (pDialog != null)
			pDialog.dismiss();
		// MapView needs the host's lifecycle calls forwarded to it; onResume below forwards the
		// matching call.
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Timer threads keep firing until cancelled, and pending frames would touch destroyed
		// views, so both are stopped here.
		stoptimertask();
		handler.removeCallbacksAndMessages(null);
	}


	@Override
	public void onResume() {
		super.onResume();
		try {
			mMapView.onResume();
			// Unlike onCreate, this only warns; it does not request the history again.
			if(NetworkStatus.isInternetPresent(TrackviewActivity.this).equals("Off")){
				// Showing the Connection Timeout Dialog
				NetworkCheckDialog.showConnectionTimeOut(TrackviewActivity.this);
			}
		} catch (Exception e) {
			Log.e(DEBUG_KEY,e.getMessage());
		}

	}

}
