/*
 * Fetches a fleet status summary for the stored user and shows it as a pie chart and a
 * colour-keyed list of six status counts. onCreateView reads the server URL and user ID from
 * preferences, and dashBoardRequest then runs an asynchronous Retrofit call whose callback builds
 * the chart series, the list rows and the action bar title. The arrays vehicle_status,
 * vehicle_status_color and vehicle_status_text share one index with the counts, so slice i, list
 * row i and code i all describe the same status. Tapping a slice stores that status code in the
 * static mSeletedListtype before the detail screens open, and the refresh menu item repeats the
 * request.
 */
package zenrira.soft.vehlocate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zenrira.soft.vehlocate.Adapter.VehicleStatusListAdapter;
import zenrira.soft.vehlocate.Model.Dashboard;
import zenrira.soft.vehlocate.RestAPI.ApiService;
import zenrira.soft.vehlocate.RestAPI.RetroClient;
import zenrira.soft.vehlocate.Util.AlertDialogMessage;
import zenrira.soft.vehlocate.Util.NetworkCheckDialog;
import zenrira.soft.vehlocate.Util.NetworkStatus;
import zenrira.soft.vehlocate.Util.PreferenceConnector;

public class DashBoardFragment   extends Fragment {
    ListView lstVehicleStatus;
    private View rootView;
    private GraphicalView mChart;
    /**
     * Static so that screens started from a chart tap can read which status was chosen; it holds
     * one entry of vehicle_status_text.
     */
    public static  String mSeletedListtype;
    VehicleStatusListAdapter vehicleAdapter;
    String URL,USERID,CLIENTNAME,alertMsg;

    /**
     * Host activity, cast in onAttach and cleared in onDetach; the null check in the response
     * callback covers a response that arrives after detach.
     */
    private FragmentToActivity mCallback;
    /**
     * Holds the dialog of the most recent request so onPause can dismiss it.
     */
    ProgressDialog pDialog;

    Typeface textFonts;
    /**
     * The order must match the order in which counts are added in onResponse: moving, idle,
     * stopped, inactive, out of service, not polling.
     */
    public String[] vehicle_status={"Moving","Idle","Stopped","Inactive","Out Of Service","Not Polling"};
    /**
     * Same index as vehicle_status; each entry goes through Color.parseColor, so it must stay a
     * valid #RRGGBB string.
     */
    public String[] vehicle_status_color={"#0cc003","#ffb848","#e7191b","#807D7D","#852b99","#27a9e3"};
    /**
     * Short status codes handed on through mSeletedListtype; a tap on slice 2 gives "S".
     */
    public String[] vehicle_status_text={"M","I","S","IA","IO","NP"};

    public String DEBUG_KEY = DashBoardFragment.class.getSimpleName();
    ArrayList<String> data = new ArrayList<>();

    ArrayList<HashMap<String, String>> vehicle_status_list = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> vehicle_status_map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_dashboard, container, false);
        setHasOptionsMenu(true);

        // createFromAsset throws if no asset has exactly this file name.
        textFonts = Typeface.createFromAsset(getActivity().getAssets(), "MYRIADPRO-REGULAR.OTF");

        setUiEelements();
        // The empty-string defaults mean a missing preference gives an empty base URL and user ID,
        // which are passed straight to the request.
        URL = PreferenceConnector.readString(getActivity(), "USERURL", "");
        USERID = PreferenceConnector.readString(getActivity(), "USERID", "");
        CLIENTNAME = PreferenceConnector.readString(getActivity(), "CLIENTNAME", "");

        // isInternetPresent returns a string; any value other than "On" shows the connection
        // dialog and skips the request.
        if (NetworkStatus.isInternetPresent(getActivity()).equals("On")){
            dashBoardRequest();
        }
        else {
            NetworkCheckDialog.showConnectionTimeOut(getActivity());
        }
        return rootView;
    }

    private void setUiEelements() {
        lstVehicleStatus = (ListView) rootView.findViewById(R.id.lstVehicleStatus);
    }

    private void dashBoardRequest() {

        // Both callbacks dismiss this dialog before doing anything else.
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "loading...");
        pDialog = dialog;
        ApiService apiService = RetroClient.getApiService(URL);
        Call<Dashboard> call = apiService.createdashboard(USERID);
        call.enqueue(new Callback<Dashboard>() {
            @Override
            public void onResponse(Call<Dashboard> call, Response<Dashboard> response) {
                dialog.dismiss();
                // Returns early once the fragment is detached, because every later step needs an
                // activity context.
                if (getActivity() == null) {
                    return;
                }
             try {
                 // Rows go into a fresh list, so a refresh replaces the adapter contents and does
                 // not append to the earlier rows.
                 ArrayList<HashMap<String, String>> vehicle_status_list_sub = new ArrayList<HashMap<String, String>>();

                 Dashboard dashboard = response.body();

                 if (dashboard != null) {
                     String status = dashboard.getStatus();

                     // contains rather than equals, so any status text that includes "success" is
                     // accepted.
                     if (status.contains("success")) {

                         // Counts become strings so they can serve both as slice labels and,
                         // parsed back, as slice values.
                         ArrayList<String> data = new ArrayList<>();
                         data.add(String.valueOf(dashboard.getMoving()));
                         data.add(String.valueOf(dashboard.getIdle()));
                         data.add(String.valueOf(dashboard.getStopped()));
                         data.add(String.valueOf(dashboard.getInactive()));
                         data.add(String.valueOf(dashboard.getOutofservice()));
                         data.add(String.valueOf(dashboard.getNotpolling()));
                         if (mCallback != null) {
                             // A total of 42 gives "Dashboard ( Fleet Total - 42 )".
                             mCallback.changeActionBarTitle("Dashboard ( Fleet Total - " + dashboard.getTotal() + " )");
                         }

                         CategorySeries series = new CategorySeries("");
                         for (int i = 0; i < data.size(); i++) {
                             // The label is the count plus a trailing space: a count of 5 gives
                             // label "5 " and value 5.0. A non-numeric string makes parseDouble
                             // throw, which lands in the catch below.
                             series.add(data.get(i) + " ", Double.parseDouble(data.get(i)));
                             HashMap<String, String> vehicle_status_map_sub = new HashMap<>();
                             vehicle_status_map_sub.put("statusNames", vehicle_status[i]);
                             vehicle_status_map_sub.put("color", vehicle_status_color[i]);
                             vehicle_status_map_sub.put("value", String.valueOf(data.get(i)));
                             vehicle_status_list_sub.add(vehicle_status_map_sub);
                         }

                         DefaultRenderer renderer = new DefaultRenderer();

                         // One series renderer per slice, coloured by the same index; the
                         // renderer-wide settings inside the loop are set again on each pass with
                         // the same values.
                         for (int i = 0; i < data.size(); i++) {
                             SimpleSeriesRenderer r = new SimpleSeriesRenderer();
                             r.setColor(Color.parseColor(vehicle_status_color[i]));
                             r.setDisplayBoundingPoints(true);
                             renderer.setLabelsTextSize(30);
                             renderer.setLegendTextSize(0);
                             // The legend is hidden; the list of statuses acts as the key.
                             renderer.setShowLegend(false);
                             r.setChartValuesFormat(NumberFormat.getPercentInstance());
                             renderer.setDisplayValues(false);
                             renderer.setBackgroundColor(Color.parseColor("#ffffff"));
                             renderer.setApplyBackgroundColor(true);
                             renderer.addSeriesRenderer(r);
                         }

                         renderer.setLabelsColor(Color.parseColor("#666666"));
                         renderer.setChartTitle(" ");
                         renderer.setChartTitleTextSize(100);
                         renderer.setZoomButtonsVisible(false);
                         renderer.setZoomEnabled(false);
                         renderer.setPanEnabled(false);
                         // Clicks must be enabled for getCurrentSeriesAndPoint to report the
                         // touched slice in the listener below.
                         renderer.setClickEnabled(true);

                         LinearLayout chartContainer = (LinearLayout) rootView.findViewById(R.id.chart);
                         // Removes the previous chart so that a refresh does not add a second
                         // chart to the container.
                         chartContainer.removeAllViews();
                         vehicleAdapter = new VehicleStatusListAdapter(getActivity(), vehicle_status_list_sub);
                         lstVehicleStatus.setAdapter(vehicleAdapter);
                         mChart = ChartFactory.getPieChartView(getActivity(), series, renderer);
                         mChart.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 SeriesSelection seriesSelection = mChart.getCurrentSeriesAndPoint();
                                 if (seriesSelection != null) {
                                     // The chart has a single series, so the point index is the
                                     // status index and maps straight into vehicle_status_text.
                                     int seriesIndex = seriesSelection.getPointIndex();
                                     mSeletedListtype = vehicle_status_text[seriesIndex];
                                     // MainActivity is restarted and the host finished with a
                                     // slide transition, then PieChartVehDetails is started last.
                                     startActivity(new Intent(getActivity(), MainActivity.class));
                                     getActivity().finish();
                                     getActivity().overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                     startActivity(new Intent(getActivity(), PieChartVehDetails.class));
                                 }
                             }
                         });
                         chartContainer.addView(mChart);
                     } else {
                         // A non-success status shows the server's own message.
                         AlertDialogMessage.showAlertDialog(getActivity(), dashboard.getMessage());
                     }
                 } else {
                     // Retrofit's body() is null for unsuccessful HTTP responses as well as for
                     // empty bodies.
                     alertMsg = "Server returns null, Please try again...";
                     AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
                     Log.e("ERROR", response.toString());
                 }

             }
             catch (Exception e){
                 // Any exception while building the chart or the rows, including number parsing,
                 // is reported as a parsing error.
                 Log.e("Error",e.toString());
                 alertMsg = " JSON Parsing Exception";
                 AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
             }
            }

            @Override
            public void onFailure(Call<Dashboard> call, Throwable t) {
                dialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                Log.e("Error",t.toString());
                // Every transport failure, not only a timeout, shows this message.
                alertMsg = "Time out please try again" ;
                AlertDialogMessage.showAlertDialog(getActivity(), alertMsg);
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
            // The refresh repeats the same network check as onCreateView.
            if (NetworkStatus.isInternetPresent(getActivity()).equals("On")){
            dashBoardRequest();
        }
            else {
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
        // Cleared so that a late response does not call into a detached activity.
        mCallback = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the dialog is dismissed; the request keeps running, and its callback checks
        // getActivity before touching views.
        if (pDialog != null)
            pDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // On resume the code only warns when the network is off and does not reload; any
            // exception here is logged.
            if (NetworkStatus.isInternetPresent(getActivity()).equals("Off")) {
                NetworkCheckDialog.showConnectionTimeOut(getActivity());
            }
        }
        catch (Exception e) {
            Log.e("ERROR", e.toString());
        }
    }
}
