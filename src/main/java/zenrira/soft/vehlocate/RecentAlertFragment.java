/*
 * Loads the signed-in user's recent vehicle alerts from a REST service and shows them in a list. A
 * search box narrows the list by vehicle number, and the menu can narrow it by alert type chosen
 * in RecentAlertTypeActivity. Tapping a row opens LocateVehicle. recentAlertRequest fills
 * recentAlertList and alert_type, and a saved alert-type preference may then run searchAlertType
 * to fill sortedAlertList. searchVehicle filters sortedAlertList, or recentAlertList when that is
 * empty, into alertList. newSearchList is reassigned each time an adapter is set, so click
 * positions match the rows shown.
 */
package zenrira.soft.vehlocate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zenrira.soft.vehlocate.Adapter.AlertListAdapter;
import zenrira.soft.vehlocate.Model.RecentAlerts;
import zenrira.soft.vehlocate.RestAPI.RetroClient;
import zenrira.soft.vehlocate.Util.AlertDialogMessage;
import zenrira.soft.vehlocate.Util.NetworkCheckDialog;
import zenrira.soft.vehlocate.Util.NetworkStatus;
import zenrira.soft.vehlocate.Util.PreferenceConnector;

/**
 * The fragment declares FragmentToActivity but its own changeActionBarTitle does nothing; title
 * updates go to the host through mCallback.
 */
public class RecentAlertFragment extends Fragment implements FragmentToActivity {


    AlertListAdapter alertListAdapter;
    ListView arert_list;
    /**
     * Full parsed response, one map per alert with string values under keys such as "vehicleno"
     * and "alerttype"; cleared and refilled on each successful load.
     */
    ArrayList<HashMap<String, String>> recentAlertList = new ArrayList<>();
    String URL, USERID, CLIENTNAME, ALERTTYPEDATA, alertMsg;
    /**
     * Vehicle-number search results; cleared at the start of every searchVehicle call.
     */
    ArrayList<HashMap<String, String>> alertList = new ArrayList<>();
    /**
     * Alerts matching the selected types; searchVehicle treats an empty list as "no type filter",
     * so a filter with zero matches falls back to searching all alerts.
     */
    ArrayList<HashMap<String, String>> sortedAlertList = new ArrayList<>();
    SearchView searchView;
    private FragmentToActivity mCallback;
    View rootView;
    public String DEBUG_KEY = "RecentAlerts";
    private JSONArray jsonArray;
    private JSONObject jsonObjArray;
    /**
     * Selected alert type names, taken from the type picker's result or parsed from the saved
     * ALERTTYPEDATA string.
     */
    ArrayList<String> allert_set = new ArrayList<>();
    ArrayList<HashMap<String, String>> alertList1 = new ArrayList<>();
    /**
     * Alert type of each loaded row in server order, duplicates kept; deduplicated into
     * sorted_alert_type when the menu is used.
     */
    ArrayList<String> alert_type = new ArrayList<>();
    ArrayList<String> sorted_alert_type = new ArrayList<>();
    ArrayList<String> sorted_alert_type1 = new ArrayList<>();
    /**
     * Holds a reference to the list behind the current adapter, not a copy; onItemClick indexes it
     * by row position.
     */
    ArrayList<HashMap<String, String>> newSearchList = new ArrayList<>();
    ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_recent_alerts, container, false);

        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);

        // Must run before searchView and arert_list are used below, since it looks them up in
        // rootView.
        setUiEelements();

        // Values default to "" when absent; URL is the base address handed to RetroClient.
        USERID = PreferenceConnector.readString(getActivity(), "USERID", "");
        URL = PreferenceConnector.readString(getActivity(), "USERURL", "");

        CLIENTNAME = PreferenceConnector.readString(getActivity(), "CLIENTNAME", "");
        // Saved alert-type filter as a bracketed, comma-separated string, applied after the list
        // loads.
        ALERTTYPEDATA = PreferenceConnector.readString(getActivity(), "ALERTTYPEDATA", "");

        // isInternetPresent returns the string "On" or "Off"; the request is sent only on "On".
        if (NetworkStatus.isInternetPresent(getActivity()).equals("On")) {
            recentAlertRequest();
        } else {
            NetworkCheckDialog.showConnectionTimeOut(getActivity());
        }

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(false);

        // Both submit and every keystroke rerun the filter; returning false leaves SearchView's
        // default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchView.clearFocus();
                // The query is lowercased here but uppercased inside searchVehicle, and contains
                // is case-sensitive, so e.g. "ka01" becomes "KA01" and matches only vehicle
                // numbers stored in uppercase.
                String searchString = s.toLowerCase(Locale.getDefault());
                searchVehicle(searchString);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                String searchString = s.toLowerCase(Locale.getDefault());
                searchVehicle(searchString);
                return false;
            }
        });

        arert_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // position indexes newSearchList, so that field must be the same list the current
                // adapter was built from.
                HashMap<String, String> map = newSearchList.get(position);
                Intent intent = new Intent(getActivity(), LocateVehicle.class);
                // HashMap is Serializable, so the whole row travels as an extra; "fromActivity"
                // tells LocateVehicle where it was opened from.
                intent.putExtra("map", map);
                intent.putExtra("fromActivity", "recentalert");
                Log.e("VEHDET", map.toString());
                startActivity(intent);


            }
        });
        return rootView;
    }

    private void setUiEelements() {
        // This dialog is only kept so onPause has something to dismiss; recentAlertRequest
        // replaces it with the loading dialog it shows.
        pDialog = new ProgressDialog(getActivity());

        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setIndeterminate(false);
        arert_list = (ListView) rootView.findViewById(R.id.arert_list);
        searchView = (SearchView) rootView.findViewById(R.id.action_search);

    }

    /**
     * Chooses the base list (type-filtered if non-empty, else all alerts), keeps rows whose
     * vehicleno contains the uppercased query, and installs a new adapter; an empty query matches
     * every row because contains("") is true.
     */
    private void searchVehicle(String searchString) {
        // When newSearchList is this same object, clearing it also empties the shown data until
        // the loop below refills it.
        alertList.clear();
        if (sortedAlertList.size() == 0) {
            if (searchString != null) {

                int counter = recentAlertList.size();

                for (int i = 0; i < counter; i++) {

                    HashMap<String, String> map = recentAlertList.get(i);

                    String _vno = map.get("vehicleno");

                    if (_vno.contains(searchString.toUpperCase())) {
                        alertList.add(map);
                    }
                }

                alertListAdapter = new AlertListAdapter(getActivity(), alertList);
                arert_list.setAdapter(alertListAdapter);
                alertListAdapter.notifyDataSetChanged();
                newSearchList = alertList;
            } else {
                // A null query shows the whole base list instead of a filtered copy.
                alertListAdapter = new AlertListAdapter(getActivity(), recentAlertList);
                arert_list.setAdapter(alertListAdapter);
                alertListAdapter.notifyDataSetChanged();
                newSearchList = recentAlertList;
            }
        } else
            {
            if (searchString != null) {

                int counter = sortedAlertList.size();

                for (int i = 0; i < counter; i++) {

                    HashMap<String, String> map = sortedAlertList.get(i);

                    String _vno = map.get("vehicleno");

                    if (_vno.contains(searchString.toUpperCase())) {
                        alertList.add(map);
                    }
                }

                alertListAdapter = new AlertListAdapter(getActivity(), alertList);
                arert_list.setAdapter(alertListAdapter);
                alertListAdapter.notifyDataSetChanged();
                newSearchList = alertList;
            } else {
                alertListAdapter = new AlertListAdapter(getActivity(), sortedAlertList);
                arert_list.setAdapter(alertListAdapter);
                alertListAdapter.notifyDataSetChanged();
                newSearchList = sortedAlertList;
            }
        }
    }

    /**
     * Outer loop over selected types, inner over all alerts, so results are grouped by selection
     * order rather than server order: selecting [Overspeed, Idle] lists every Overspeed row before
     * any Idle row. A type selected twice adds its rows twice.
     */
    private void searchAlertType() {

        sortedAlertList.clear();

        for (int i = 0; i < allert_set.size(); i++) {


            // Trimming removes the space left by splitting strings like "A, B" on commas; matching
            // ignores case.
            String item = allert_set.get(i).trim();
            for (int j = 0; j < recentAlertList.size(); j++) {

                HashMap<String, String> map = recentAlertList.get(j);

                String alertType = map.get("alerttype");
                Log.e("searchAlertType", item);
                Log.e("alerttype", alertType);

                Log.e("ALERTTYPE", item + "//" + alertType);


                if (alertType.equalsIgnoreCase(item)
                        ) {
                    Log.e("condition", "true");
                    sortedAlertList.add(map);
                }
            }

        }

        alertListAdapter = new AlertListAdapter(getActivity(), sortedAlertList);
        arert_list.setAdapter(alertListAdapter);
        alertListAdapter.notifyDataSetChanged();
        newSearchList = sortedAlertList;
        // Besides the dialog, the empty sortedAlertList means later vehicle searches run over all
        // alerts again.
        if (newSearchList.size() == 0) {

            alertMsg = "No Data to display";
            AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("Activity kris", String.valueOf(resultCode));
        // Request code 1 matches the startActivityForResult calls in onOptionsItemSelected; the
        // "result" extra carries the chosen type names. Code 2 is accepted and ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    allert_set = data.getStringArrayListExtra("result");
                    searchAlertType();
                }
                break;
            case 2:
                break;
        }
    }
    Call<RecentAlerts> call;
    /**
     * Shows a blocking loading dialog and enqueues the call asynchronously; the dialog is stored
     * in pDialog so onPause can dismiss it if the fragment pauses mid-request.
     */
    private void recentAlertRequest() {

        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "loading...");
        pDialog = dialog;
        call = RetroClient.getApiService(URL).createrecentalertsV18(USERID);
        call.enqueue(new Callback<RecentAlerts>() {
            @Override
            public void onResponse(Call<RecentAlerts> call, Response<RecentAlerts> response) {
                dialog.dismiss();
                try
                {

                    // Clearing first makes a refresh replace the rows rather than append to them.
                    recentAlertList.clear();
                    alert_type.clear();
                    RecentAlerts recentAlerts=response.body();
                    if (recentAlerts!=null)
                    {
                        veh_detail_list =  recentAlerts.getData();
                        recentAlerts.getStatus();
                        // "failure" shows the server message as a toast; a status other than
                        // "failure" or "success" leaves the just-cleared lists empty with no
                        // message.
                        if(recentAlerts.getStatus().equalsIgnoreCase("failure"))
                        {
                            Toast.makeText(getActivity()," "+recentAlerts.getMessage(),Toast.LENGTH_LONG).show();
                        }
                        else if(recentAlerts.getStatus().equalsIgnoreCase("success"))
                        {
                            System.out.println("FMS recentAlertRequest response "+recentAlerts.getStatus());
                            for (int i = 0; i <veh_detail_list.size() ; i++) {
                                HashMap<String, String> map = new HashMap<>();


                                map.put("vehicleno", veh_detail_list.get(i).getVehicleno());
                                map.put("alerttype", veh_detail_list.get(i).getAlerttype());
                                map.put("alertdatetime", veh_detail_list.get(i).getAlertdatetime());
                                map.put("location", veh_detail_list.get(i).getLocation());
                                map.put("speed", veh_detail_list.get(i).getSpeed());

                                // Strips the unit so the number stands alone, e.g. "45 km/hr"
                                // becomes "45".
                                String speed_one = veh_detail_list.get(i).getSpeed().replace("km/hr", "").trim();

                                map.put("speed_in_no", speed_one);
                                map.put("lat", String.valueOf(veh_detail_list.get(i).getLat()));
                                map.put("lon", String.valueOf(veh_detail_list.get(i).getLon()));
                                map.put("ph", String.valueOf(veh_detail_list.get(i).getPh()));
                                map.put("ignition", String.valueOf(veh_detail_list.get(i).getIgnition()));
                                map.put("direction", String.valueOf(veh_detail_list.get(i).getDirection()));
                                // One-based row number in server order, so it stays fixed when the
                                // list is later filtered.
                                map.put("count", String.valueOf(i + 1));
                                map.put("ch1filename", String.valueOf(veh_detail_list.get(i).getCh1filename()));
                                map.put("ch2filename", String.valueOf(veh_detail_list.get(i).getCh2filename()));
                                map.put("ch3filename", String.valueOf(veh_detail_list.get(i).getCh3filename()));
                                map.put("ch4filename", String.valueOf(veh_detail_list.get(i).getCh4filename()));
                                // Missing driver name and fuel level are stored as "" instead of
                                // being left out.
                                if (veh_detail_list.get(i).getDrivername() != null) {

                                    map.put("drivername", String.valueOf(veh_detail_list.get(i).getDrivername()));
                                } else {
                                    map.put("drivername", "");
                                }
                                if (veh_detail_list.get(i).getFuellevel() != null) {

                                    map.put("fuellevel", String.valueOf(veh_detail_list.get(i).getFuellevel()));
                                } else {
                                    map.put("fuellevel", "");
                                }


                                recentAlertList.add(map);

                                alert_type.add(veh_detail_list.get(i).getAlerttype());

                            }

                            // getActivity is null when the fragment was detached before the
                            // response came back; all view work is skipped then.
                            if (getActivity() != null) {


                                alertListAdapter = new AlertListAdapter(getActivity(), recentAlertList);
                                arert_list.setAdapter(alertListAdapter);

                                newSearchList = recentAlertList;

                                // Because a non-null String never equals null, this reduces to: do
                                // nothing when ALERTTYPEDATA is "", otherwise apply it. For
                                // example "[Overspeed, Idle]" becomes "Overspeed, Idle", splits
                                // into "Overspeed" and " Idle", and searchAlertType trims each.
                                if (!(!ALERTTYPEDATA.equals("") & !ALERTTYPEDATA.equals(null))) {

                                } else {

                                    ALERTTYPEDATA = ALERTTYPEDATA.replace("[", "");
                                    ALERTTYPEDATA = ALERTTYPEDATA.replace("]", "");
                                    Log.e("ALERTTYPEDATA", ALERTTYPEDATA);
                                    allert_set = new ArrayList<>(Arrays.asList(ALERTTYPEDATA.split(",")));

                                    searchAlertType();
                                }

                            }

                            if (mCallback != null) {
                                // The count is the total number of loaded alerts, not the filtered
                                // number.
                                mCallback.changeActionBarTitle("Recent Alerts ( " + String.valueOf( recentAlertList.size()) + " )");
                            }

                            System.out.println("Inside the Track==>" + recentAlertList.size());
                        }
                    }else {
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                        Log.e(DEBUG_KEY, response.toString());
                    }
                } catch (Exception e)

                {
                    Log.e("Error", e.toString());
                    alertMsg = " JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                }
            }
            @Override
            public void onFailure(Call<RecentAlerts> call, Throwable t) {
                dialog.dismiss();
                Log.e("Error", t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
            }
        });
    }
    /**
     * Replaced by each response's data list; rows are built from it by index.
     */
    private List<RecentAlerts.Datum> veh_detail_list=new ArrayList<>();
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_alert, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_alert_type:

                // On first use the types are deduplicated in first-seen order; once filled,
                // sorted_alert_type is not rebuilt until a refresh clears it.
                if (sorted_alert_type.size() == 0) {
                    for (String element : alert_type) {
                        if (!sorted_alert_type.contains(element)) {
                            sorted_alert_type.add(element);
                        }

                    }
                    Intent intent = new Intent(getActivity(), RecentAlertTypeActivity.class);
                    intent.putStringArrayListExtra("sortedAlertType", sorted_alert_type);
                    startActivityForResult(intent, 1);
                } else {
                    // Later opens also pass the deduplicated current selection under
                    // "sortedAlertType1" alongside the full type list.
                    sorted_alert_type1.clear();
                    for (String element : allert_set) {
                        if (!sorted_alert_type1.contains(element)) {
                            sorted_alert_type1.add(element);
                        }

                    }
                    Intent intent = new Intent(getActivity(), RecentAlertTypeActivity.class);
                    intent.putStringArrayListExtra("sortedAlertType", sorted_alert_type);
                    intent.putStringArrayListExtra("sortedAlertType1", sorted_alert_type1);
                    startActivityForResult(intent, 1);
                }
                return true;
            case R.id.action_refresh:
                // Clearing both type lists makes the next menu open rebuild them from the newly
                // loaded alerts.
                sorted_alert_type1.clear();
                sorted_alert_type.clear();
                if (NetworkStatus.isInternetPresent(getActivity()).equals("On"))
                {
                    recentAlertRequest();
                } else {
                    NetworkCheckDialog.showConnectionTimeOut(getActivity());
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement FragmentToActivity; otherwise attaching fails with
            // a ClassCastException.
            mCallback = (FragmentToActivity) context;
        } catch (ClassCastException e) {
            Log.e("Exception", e.toString());
            throw new ClassCastException(context.toString() + " must implement IFragmentToActivity");
        }
    }

    @Override
    public void changeActionBarTitle(String m) {

    }


    @Override
    public void onDetach() {
        // Nulling the callback makes a response arriving after detach skip the title update.
        mCallback = null;
        super.onDetach();
    }


    @Override
    public void onPause() {
        super.onPause();
        // pDialog is the last loading dialog, or the unshown one from setUiEelements, so pausing
        // never leaves the loader on screen.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {

            // Resuming only warns when offline; it does not reload the alerts, and any exception
            // here is only logged.
            if (NetworkStatus.isInternetPresent(getActivity()).equals("Off")) {
                NetworkCheckDialog.showConnectionTimeOut(getActivity());

            }
        } catch (Exception e) {
            Log.e(DEBUG_KEY + "onResume=>", e.toString());
        }


    }

}
