/*
 * Shows the vehicles of the status picked on the dashboard as a searchable list. On create it
 * reads the server base URL and user id from preferences, checks connectivity, then asks
 * RetroClient for the vehicles matching DashBoardFragment.mSeletedListtype. Each returned record
 * is flattened into a string map and added to vehicleDetailsList, which feeds the list, and the
 * search box filters it by vehicle number into searchList. searchListNew points at the list
 * currently on screen, so a tapped row opens LocateVehicle with the map at that position. Back and
 * home write "DASHBOARD" to the FRAGMENTNAME preference and return to MainActivity.
 */
package zenrira.soft.vehlocate;

import android.app.ProgressDialog;
import android.app.SearchManager;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zenrira.soft.vehlocate.Adapter.AlertListAdapter;
import zenrira.soft.vehlocate.Adapter.PiechartListAdapter;
import zenrira.soft.vehlocate.Model.Track;
import zenrira.soft.vehlocate.RestAPI.RetroClient;
import zenrira.soft.vehlocate.Util.AlertDialogMessage;
import zenrira.soft.vehlocate.Util.NetworkCheckDialog;
import zenrira.soft.vehlocate.Util.NetworkStatus;
import zenrira.soft.vehlocate.Util.PreferenceConnector;

public class PieChartVehDetails extends AppCompatActivity {

	ListView arert_list;
	PiechartListAdapter piechartListAdapter;
	/**
	 * Rows on screen line up with this list's positions, and the click handler indexes it. It
	 * stays empty until a successful response arrives.
	 */
	ArrayList<HashMap<String, String>> searchListNew = new ArrayList<>();
	TextView toolbar_title;
	Toolbar toolbar;
	Typeface textFonts;
	SearchView searchView;
	public String DEBUG_KEY = "PieChartvehicleDetails";
	Context Ctx;
	String alertMsg;
	ProgressDialog pDialog;

	/**
	 * Reused for every search: it is cleared and refilled, and searchListNew may share this same
	 * object.
	 */
	ArrayList<HashMap<String, String>> searchList = new ArrayList<>();

	String URL, USERID;

	/**
	 * Full result of the request, one map per vehicle. Rows are appended here and are never
	 * removed by this class.
	 */
	ArrayList<HashMap<String, String>> vehicleDetailsList = new ArrayList<>();

	HashMap<String, String> alertList;
	/**
	 * Parallel to vehicle_status_text: the index of the matching code picks the label, so "M" at
	 * index 2 gives the title "Moving Vehicle List ( n )".
	 */
	public String[] vehicle_status = {"Idle", "Stopped", "Moving", "Inactive", "Outofservice", "Not Poliing"};
	public String[] vehicle_status_text = {"I", "S", "M", "IA", "IO", "NP"};
	private JSONObject jsonObjArray;
	private JSONArray jsonArray;

	private List<Track.Datum> vehicle_detaillist = new ArrayList<>();
	AlertListAdapter alertListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.vehicle_details);

		// Sets toolbar, which must exist before setSupportActionBar uses it.
		IDFromXML();

		Ctx = this;

		// Both values fall back to empty strings if they were never stored.
		URL = PreferenceConnector.readString(Ctx, "USERURL", "");
		USERID = PreferenceConnector.readString(Ctx, "USERID", "");
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_left);

		// Finds arert_list and searchView, which the request callback and the listeners below
		// depend on.
		setUiElements();

		if (NetworkStatus.isInternetPresent(this).equals("On")) {
			vehicleDetailsRequest();
		} else {
			NetworkCheckDialog.showConnectionTimeOut(this);
		}

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setIconifiedByDefault(false);


		// Submit and each keystroke both filter. The text is lowercased here and uppercased in
		// searchvehicle, so matching runs on the uppercase form, e.g. "ka01" is matched as "KA01".
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				searchView.clearFocus();
				String text = query.toLowerCase(Locale.getDefault());
				searchvehicle(text);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {


				String text = newText.toLowerCase(Locale.getDefault());
				searchvehicle(text);
				return false;
			}
		});

		arert_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position is valid for searchListNew because that field is updated each time the
				// adapter changes.
				HashMap<String, String> hashMap = searchListNew.get(position);
				System.out.println("FMS  setOnItemClickListener hashMap " + hashMap);
				Intent intent = new Intent(PieChartVehDetails.this,
						LocateVehicle.class);
				intent.putExtra("map", hashMap);
				intent.putExtra("fromActivity", "piechart");
				startActivity(intent);

			}
		});

	}

	private void IDFromXML() {
		textFonts = Typeface.createFromAsset(this.getAssets(), "MYRIADPRO-REGULAR.OTF");
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
		toolbar_title.setTypeface(textFonts, Typeface.BOLD);
	}

	private void setUiElements() {
		try {
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Please wait...");
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(false);
			arert_list = (ListView) findViewById(R.id.arert_list);
			searchView = (SearchView) findViewById(R.id.action_search);
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
		}
	}

	private void vehicleDetailsRequest() {

		// Stored in pDialog so onPause can dismiss it if the activity pauses before the reply.
		final ProgressDialog dialog = ProgressDialog.show(Ctx, "",
				"loading...");
		pDialog = dialog;
		// Retrofit on Android runs these callbacks on the main thread, so the list and toolbar can
		// be updated directly.
		RetroClient.getApiService(URL).createdvehdetlist(USERID,DashBoardFragment.mSeletedListtype).enqueue(new Callback<Track>() {
			@Override
			public void onResponse(Call<Track> call, Response<Track> response) {
				dialog.dismiss();

				try {
					Track jsonResponse = response.body();
					if (jsonResponse != null) {
						// Only "failure" and "success" are handled, ignoring case; any other
						// status leaves the screen unchanged. A null status throws and ends in the
						// catch below.
						if(jsonResponse.getStatus().equalsIgnoreCase("failure")){
							Toast.makeText(PieChartVehDetails.this, " " + jsonResponse.getMessage(), Toast.LENGTH_LONG).show();
						}else if(jsonResponse.getStatus().equalsIgnoreCase("success"))
						{
							vehicle_detaillist = jsonResponse.getData();
							for(int i = 0; i<vehicle_detaillist.size(); i++){
								alertList = new HashMap<>();
								alertList.put(
										"vehicleno",
										vehicle_detaillist.get(i).getVehicleno());
								alertList.put(
										"datetime",
										vehicle_detaillist.get(i).getDatetime());
								alertList.put(
										"location",
										vehicle_detaillist.get(i).getLocation());
								alertList.put(
										"speed",
										String.valueOf(vehicle_detaillist.get(i).getSpeed()));
								// Speed goes under two keys holding the same string.
								alertList.put(
										"speed_in_no",
										String.valueOf(vehicle_detaillist.get(i).getSpeed()));
								alertList.put(
										"ignition",
										String.valueOf(vehicle_detaillist.get(i).getIgnition()));
								alertList.put(
										"lat",
										String.valueOf(vehicle_detaillist.get(i).getLat()));
								alertList.put(
										"lon",
										String.valueOf(vehicle_detaillist.get(i).getLon()));
								// Every row carries the selected status code.
								alertList.put("vehicleType",DashBoardFragment.mSeletedListtype);
								alertList.put("ph",String.valueOf(vehicle_detaillist.get(i).getPh()));
								alertList.put("direction",String.valueOf(vehicle_detaillist.get(i).getDirection()));
								// Null driver name and fuel level become "" because String.valueOf
								// on a null object would give the text "null".
								if (vehicle_detaillist.get(i).getDrivername() != null) {
									alertList.put("drivername", String.valueOf(vehicle_detaillist.get(i).getDrivername()));
								}else {
									alertList.put("drivername", "");
								}
								if (vehicle_detaillist.get(i).getFuellevel() != null) {
									alertList.put("fuellevel", String.valueOf(vehicle_detaillist.get(i).getFuellevel()));
								}else {
									alertList.put("fuellevel", "");
								}


								vehicleDetailsList.add(alertList);
							}
							piechartListAdapter = new PiechartListAdapter(PieChartVehDetails.this, vehicleDetailsList);

							arert_list.setAdapter(piechartListAdapter);
							// The unfiltered list is shown, so clicks index vehicleDetailsList
							// itself.
							searchListNew = vehicleDetailsList;
							// The title changes only when the selected code appears in
							// vehicle_status_text; otherwise the layout's title stays.
							for (int i = 0; i < vehicle_status_text.length; i++) {
								if (vehicle_status_text[i].equals(DashBoardFragment.mSeletedListtype)) {
									toolbar_title.setText(vehicle_status[i] + " Vehicle List ( " + vehicleDetailsList.size() + " )");
								}
							}
						}


					} else {
						// Retrofit gives a null body for non-2xx replies and for empty bodies.
						alertMsg = "Server returns null, Please try again...";
						AlertDialogMessage.showAlertDialog(PieChartVehDetails.this, alertMsg);
						Log.e(DEBUG_KEY, response.toString());

					}
				} catch (Exception e) {
					Log.e("Error", e.toString());
					alertMsg = " JSON Parsing Exception";
					AlertDialogMessage.showAlertDialog(PieChartVehDetails.this, alertMsg);

				}
			}

			@Override
			public void onFailure(Call<Track> call, Throwable t) {
				// Reached on network errors or when the reply cannot be converted to Track.
				dialog.dismiss();
				Log.e("Error", t.toString());
				alertMsg = "Time out please try again";
				AlertDialogMessage.showAlertDialog(PieChartVehDetails.this, alertMsg);
			}


		});
	}

	/**
	 * Builds the filtered list and shows it with AlertListAdapter, unlike the PiechartListAdapter
	 * used for the first load.
	 */
	private void searchvehicle(String text) {
		searchList.clear();
		// The query listener never passes null, so that path always runs and the else branch only
		// restores the full list for a direct null call.
		if (text != null) {
			for (int i = 0; i < vehicleDetailsList.size(); i++) {

				HashMap<String, String> hashvalue = vehicleDetailsList.get(i);
				String vehicleno = hashvalue.get("vehicleno");
				// contains is case-sensitive, so the query is uppercased first. An empty query
				// matches every row, which shows the full list again when the box is cleared.
				if (vehicleno.contains(text.toUpperCase())) {
					searchList.add(hashvalue);
				}
			}

			alertListAdapter = new AlertListAdapter(PieChartVehDetails.this, searchList);
			arert_list.setAdapter(alertListAdapter);
			alertListAdapter.notifyDataSetChanged();
			// searchListNew now shares searchList, so the next search changes both.
			searchListNew = searchList;
		} else {
			alertListAdapter = new AlertListAdapter(PieChartVehDetails.this, vehicleDetailsList);
			arert_list.setAdapter(alertListAdapter);
			alertListAdapter.notifyDataSetChanged();
			searchListNew = vehicleDetailsList;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// No menu is inflated; returning true still lets the options menu be shown.
		getMenuInflater();
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Written for every menu item, before the id is checked.
		PreferenceConnector.writeString(Ctx,
				"FRAGMENTNAME", "DASHBOARD");
		switch (item.getItemId()) {
			case android.R.id.home:
				// Calls the base back behaviour, not this class's override, then starts
				// MainActivity with CLEAR_TOP so an existing instance is brought forward and
				// activities above it are closed.
				super.onBackPressed();
				Intent intent = new Intent(PieChartVehDetails.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);
				break;

		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onBackPressed() {
		// The base call finishes the activity first; MainActivity is then started explicitly with
		// a slide transition.
		super.onBackPressed();

		PreferenceConnector.writeString(Ctx,
				"FRAGMENTNAME", "DASHBOARD");
		Intent intent = new Intent();
		intent.setClass(Ctx, MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing on pause keeps a showing progress dialog from outliving the activity window.
		if (pDialog != null)
			pDialog.dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Each resume checks the connection again and warns if it is off, but does not reload
			// the list.
			if (NetworkStatus.isInternetPresent(this).equals("Off")) {
				NetworkCheckDialog.showConnectionTimeOut(this);
			}
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
		}
	}
}
