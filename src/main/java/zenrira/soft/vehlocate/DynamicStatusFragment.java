/*
 * Downloads the live status of each vehicle for the stored user, shows the vehicles in a
 * searchable list and opens a locate screen for the tapped vehicle. dynamicStatusRequest runs an
 * asynchronous Retrofit call and flattens each returned record into a string map in
 * dynamicStatusList, and searchVehicle filters that list by vehicle number into searchList.
 * newSearchList is set to whichever list was last given to the adapter, so item clicks resolve
 * positions against the visible rows. The refresh menu item repeats the request, and the host must
 * implement FragmentToActivity so the title can show the vehicle count.
 */
package zenrira.soft.vehlocate;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zenrira.soft.vehlocate.Adapter.DynamicStatusAdapter;
import zenrira.soft.vehlocate.Model.Dynamicstatus;
import zenrira.soft.vehlocate.RestAPI.ApiService;
import zenrira.soft.vehlocate.RestAPI.RetroClient;
import zenrira.soft.vehlocate.Util.AlertDialogMessage;
import zenrira.soft.vehlocate.Util.NetworkCheckDialog;
import zenrira.soft.vehlocate.Util.NetworkStatus;
import zenrira.soft.vehlocate.Util.PreferenceConnector;

public class DynamicStatusFragment extends Fragment {

    ProgressDialog pDialog;
    /**
     * URL, USERID and CLIENTNAME are read from preferences in onCreateView and are empty strings
     * when nothing is stored.
     */
    String alertMsg, URL, USERID, CLIENTNAME;
    ListView arert_list;
    DynamicStatusAdapter dynamicStatusAdapter;
    private View rootView;
    private JSONArray jsonArray;
    private JSONObject jsonObjArray;
    private FragmentToActivity mCallback;
    SearchView searchView;
    /**
     * Static, so it is shared by all instances; only unmute sets it.
     */
    public static AudioManager am;
    public String DEBUG_KEY = "DynamicStatus";
    /**
     * Master list with one map per vehicle, rebuilt on each successful response.
     */
    ArrayList<HashMap<String, String>> dynamicStatusList = new ArrayList<>();
    /**
     * Filter result, cleared and refilled on every query.
     */
    ArrayList<HashMap<String, String>> searchList = new ArrayList<>();
    /**
     * The list item clicks index into; it refers to searchList or dynamicStatusList itself, not to
     * a copy.
     */
    ArrayList<HashMap<String, String>> newSearchList = new ArrayList<>();
    Call<Dynamicstatus> call;
    /**
     * Raw records from the last successful response.
     */
    List<Dynamicstatus.Datum> veh_dynamic_status = new ArrayList<Dynamicstatus.Datum>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The search view is part of this layout, not of the options menu.
        rootView = inflater.inflate(R.layout.activity_recent_alerts, container, false);
        setHasOptionsMenu(true);
        USERID = PreferenceConnector.readString(getActivity(), "USERID", "");
        URL = PreferenceConnector.readString(getActivity(), "USERURL", "");
        CLIENTNAME = PreferenceConnector.readString(getActivity(), "CLIENTNAME", "");
        // View lookup, the request and listener setup share one try; on an exception the error is
        // printed and the partly set-up view is still returned.
        try {
            setUiEelements();

            if (NetworkStatus.isInternetPresent(getActivity()).equals("On")) {
                dynamicStatusRequest();
            } else {
                NetworkCheckDialog.showConnectionTimeOut(getActivity());
            }

            // Get the SearchView and set the searchable configuration
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            // Assumes current activity is the searchable activity
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setIconifiedByDefault(false); // Do not iconify the widget; expand it by default

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting clears focus from the search view and then filters the same way
                    // as a text change.
                    searchView.clearFocus();
                    // searchVehicle upper-cases the query again before matching, so this
                    // lowercasing does not change the result.
                    String text = query.toLowerCase(Locale.getDefault());
                    searchVehicle(text);
                    // Returning false lets the SearchView also run its default submit action.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    String text = newText.toLowerCase(Locale.getDefault());
                    searchVehicle(text);
                    return false;
                }
            });

            arert_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position comes from the visible list, so with a filter active, row 0 is
                    // the first match and not the first vehicle.
                    HashMap<String, String> hashMap = newSearchList.get(position);
                    System.out.println("fms  DynamicStatus setOnItemClickListener  hashMap: " + hashMap);
                    Intent intent = new Intent(getActivity(), LocateVehicle.class);
                    // HashMap is Serializable, so the whole row travels as one extra, and
                    // "fromActivity" tags the source as "dynamic".
                    intent.putExtra("map", hashMap);
                    intent.putExtra("fromActivity", "dynamic");
                    Log.e("VEHDET", hashMap.toString());
                    startActivity(intent);
                }
            });


        } catch (Exception e) {
            System.out.println("Exception  " + e.toString());

        }
        return rootView;
    }

    public void unmute() {
        // Only stores the audio service reference; no volume or mute setting is changed.
        am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    }

    private void setUiEelements() {
        // This dialog is replaced in pDialog by the one that dynamicStatusRequest shows, and that
        // one is what onPause dismisses.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setIndeterminate(false);
        arert_list = (ListView) rootView.findViewById(R.id.arert_list);
        // The search view must exist in the fragment layout, or the listener setup in onCreateView
        // throws.
        searchView = (SearchView) rootView.findViewById(R.id.action_search);
    }


    private void searchVehicle(String searchQuery) {

        try {

            // searchList is reused, so clearing it also empties newSearchList when newSearchList
            // points at searchList.
            searchList.clear();

            if (searchQuery.toUpperCase() != null) {

                for (int i = 0; i < dynamicStatusList.size(); i++) {
                    HashMap<String, String> hashMap = dynamicStatusList.get(i);
                    // Substring match against the upper-cased query: "ka12" becomes "KA12" and
                    // matches "KA12AB3456". An empty query matches every vehicle, because
                    // contains("") is true, which brings back the full list. A vehicle with no
                    // number makes contains throw, and the catch below prints the error.
                    if (hashMap.get("vehicleno").contains(searchQuery.toUpperCase())) {
                        searchList.add(hashMap);
                    }
                }
                // A new adapter is built on every keystroke.
                dynamicStatusAdapter = new DynamicStatusAdapter(getActivity(), searchList);
                arert_list.setAdapter(dynamicStatusAdapter);
                dynamicStatusAdapter.notifyDataSetChanged();
                // newSearchList now refers to searchList itself, so the next search's clear
                // empties it too.
                newSearchList = searchList;
            } else {
                dynamicStatusAdapter = new DynamicStatusAdapter(getActivity(), dynamicStatusList);
                arert_list.setAdapter(dynamicStatusAdapter);
                dynamicStatusAdapter.notifyDataSetChanged();
                newSearchList = dynamicStatusList;
            }

        } catch (Exception e) {
            System.out.println("Exception  " + e.toString());
        }
    }

    private void dynamicStatusRequest() {

        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "loading...");
        pDialog = dialog;

        ApiService apiService = RetroClient.getApiService(URL);
        Log.e("TRACK ", URL);
        // The call is kept in a field and is replaced by each refresh.
        call = apiService.createdynamicstatusV18(USERID);
        call.enqueue(new Callback<Dynamicstatus>() {
            @Override
            public void onResponse(Call<Dynamicstatus> call, Response<Dynamicstatus> response) {
                dialog.dismiss();
                // The master list is emptied before the body is inspected, so each successful
                // response rebuilds it from scratch.
                dynamicStatusList.clear();
                try {
                    Dynamicstatus dynamicstatus = response.body();

                    if (dynamicstatus != null) {
                        System.out.println("FMS dynamicStatusRequest response " + dynamicstatus);
                        // The status is compared ignoring case: "failure" shows the server message
                        // as a toast, "success" rebuilds the list, and any other value changes
                        // nothing visible.
                        if (dynamicstatus.getStatus().equalsIgnoreCase("failure")) {
                            Toast.makeText(getActivity(), "" + dynamicstatus.getMessage(), Toast.LENGTH_LONG).show();
                        } else if (dynamicstatus.getStatus().equalsIgnoreCase("success")) {
                            System.out.println("FMS  dynamicStatusRequest response " + dynamicstatus.getStatus());
                            veh_dynamic_status = dynamicstatus.getData();
                            for (int i = 0; i < veh_dynamic_status.size(); i++) {
                                HashMap<String, String> vehicle_dynamic_map = new HashMap<String, String>();
                                vehicle_dynamic_map.put("vehiclestatus", veh_dynamic_status.get(i).getVehiclestatus());
                                vehicle_dynamic_map.put("gpsstatus", veh_dynamic_status.get(i).getGpsstatus());
                                vehicle_dynamic_map.put("vehicleno", veh_dynamic_status.get(i).getVehicleno());
                                vehicle_dynamic_map.put("username", veh_dynamic_status.get(i).getUsername());
                                vehicle_dynamic_map.put("tracktime", veh_dynamic_status.get(i).getTracktime());
                                vehicle_dynamic_map.put("location", veh_dynamic_status.get(i).getLocation());
                                vehicle_dynamic_map.put("speed", veh_dynamic_status.get(i).getSpeed());
                                // A numeric speed without its unit: "42 km/hr" becomes "42". A
                                // missing speed throws here, and the catch below handles it.
                                vehicle_dynamic_map.put("speed_in_no", veh_dynamic_status.get(i).getSpeed().replace("km/hr", "").trim());
                                vehicle_dynamic_map.put("ignition", veh_dynamic_status.get(i).getIgnition());
                                vehicle_dynamic_map.put("lat", String.valueOf(veh_dynamic_status.get(i).getLat()));
                                vehicle_dynamic_map.put("lon", String.valueOf(veh_dynamic_status.get(i).getLon()));
                                vehicle_dynamic_map.put("ph", String.valueOf(veh_dynamic_status.get(i).getPh()));
                                vehicle_dynamic_map.put("direction", String.valueOf(veh_dynamic_status.get(i).getDirection()));
                                // String.valueOf turns a null into the text "null", so a missing
                                // value is stored as "0".
                                if (String.valueOf(veh_dynamic_status.get(i).getVideoit()).equals("null")) {
                                    vehicle_dynamic_map.put("videoit", String.valueOf(0));
                                } else {
                                    vehicle_dynamic_map.put("videoit", String.valueOf(veh_dynamic_status.get(i).getVideoit()));
                                }
                                // A missing driver name or fuel level is stored as an empty
                                // string, so those keys never hold null.
                                if (veh_dynamic_status.get(i).getDrivername() != null) {
                                    vehicle_dynamic_map.put("drivername", String.valueOf(veh_dynamic_status.get(i).getDrivername()));
                                } else {
                                    vehicle_dynamic_map.put("drivername", "");
                                }
                                if (veh_dynamic_status.get(i).getFuellevel() != null) {
                                    vehicle_dynamic_map.put("fuellevel", String.valueOf(veh_dynamic_status.get(i).getFuellevel()));
                                } else {
                                    vehicle_dynamic_map.put("fuellevel", "");
                                }
                                // Unlike the fields above, a missing value here is stored as the
                                // text "null".
                                vehicle_dynamic_map.put("urlliveipaddress", String.valueOf(veh_dynamic_status.get(i).getUrlliveipaddress()));

                                // One-based row number: the first vehicle gets "1".
                                vehicle_dynamic_map.put("count", String.valueOf(i + 1));
                                dynamicStatusList.add(vehicle_dynamic_map);
                            }

                            // The adapter is attached only while the fragment still has an
                            // activity.
                            if (getActivity() != null) {
                                dynamicStatusAdapter = new DynamicStatusAdapter(getActivity(), dynamicStatusList);
                                arert_list.setAdapter(dynamicStatusAdapter);
                                // The adapter and newSearchList both refer to dynamicStatusList
                                // itself.
                                newSearchList = dynamicStatusList;
                            }
                            if (mCallback != null) {
                                // With 12 vehicles the title becomes "Track ( 12 )".
                                mCallback.changeActionBarTitle("Track ( " + String.valueOf(dynamicStatusList.size()) + " )");
                            }
                            System.out.println("Inside the Track==>" + dynamicStatusList.size());

                        }

                    } else {
                        // body() is null for unsuccessful HTTP responses as well as for empty
                        // bodies.
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                        Log.e(DEBUG_KEY, response.toString());
                    }
                } catch (Exception e) {
                    // Any exception while flattening the records is reported as a parsing error.
                    Log.e("Error", e.toString());
                    alertMsg = "JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                }
            }

            @Override
            public void onFailure(Call<Dynamicstatus> call, Throwable t) {
                dialog.dismiss();
                // Every transport failure, not only a timeout, shows this message.
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                Log.e("ERROR", t.toString());
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_refresh) {
            if (NetworkStatus.isInternetPresent(getActivity()).equals("On")) {
                dynamicStatusRequest();

            } else {
                NetworkCheckDialog.showConnectionTimeOut(getActivity());
            }
            // Returning true marks the refresh item as handled.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (FragmentToActivity) context;
        } catch (ClassCastException e) {
            // Fails at attach time if the host does not implement FragmentToActivity, rethrowing
            // with a clearer message.
            throw new ClassCastException(context.toString() + " must implement IFragmentToActivity");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that a late response does not update the title of a detached activity.
        mCallback = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the dialog is dismissed; the call itself keeps running.
        if (pDialog != null)
            pDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // On resume the code only warns when the network is off and does not reload; any
            // exception is logged under DEBUG_KEY.
            if (NetworkStatus.isInternetPresent(getActivity()).equals("Off")) {
                NetworkCheckDialog.showConnectionTimeOut(getActivity());
            }
        } catch (Exception e) {
            Log.e(DEBUG_KEY, e.toString());
        }
    }

}
