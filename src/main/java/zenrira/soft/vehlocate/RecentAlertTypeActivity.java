/*
 * Shows a checklist of alert types passed in by the caller and sends the user's choice back to
 * MainActivity. onCreate reads two string lists from the launching intent. The first becomes the
 * rows of a multiple-choice list, and the second decides which rows start checked, through
 * setCheckAlertType. The click handler onClickAlertType collects the checked rows and starts
 * MainActivity with them under "result". The up button and the back key return to MainActivity
 * without a result. Each of these three exits first stores "RECENT" under the FRAGMENTNAME
 * preference. getAlertTypeRequest can instead fill the list from a Retrofit call to the URL saved
 * under USERURL.
 */
package zenrira.soft.vehlocate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zenrira.soft.vehlocate.Model.Alerttype;
import zenrira.soft.vehlocate.RestAPI.RetroClient;
import zenrira.soft.vehlocate.Util.AlertDialogMessage;
import zenrira.soft.vehlocate.Util.PreferenceConnector;

public class RecentAlertTypeActivity extends AppCompatActivity {
    Context Ctx;
    String alertMsg;
    /**
     * Filled only by getAlertTypeRequest, which appends to it without clearing it, so a second
     * successful response adds the same types again.
     */
    ArrayList<String> alertTypeList = new ArrayList<>();
    ArrayAdapter<String> adapter;
    /**
     * Row labels for the list. onCreate replaces it with the "sortedAlertType" extra, which is
     * null when the intent lacks that extra.
     */
    ArrayList<String> alertType=new ArrayList<>();
    /**
     * Types to pre-check. onCreate replaces it with the "sortedAlertType1" extra; when that extra
     * is absent it becomes null, and setCheckAlertType then checks every row.
     */
    ArrayList<String> alertType1=new ArrayList<>();
    ProgressDialog pDialog;
    Typeface textFonts;

    Toolbar toolbar;
    TextView toolbar_title;

    ListView filter_arert_list;
    Button btn_ok;
    List<Alerttype.Datum> alerttype_detail_list = new ArrayList<>();
    public String DEBUG_KEY = "RecentAlertType";
    private JSONArray jsonArray;
    private JSONObject jsonObjArray;
    String URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts_filter);
        Ctx = this;
        textFonts = Typeface.createFromAsset(getAssets(),"MYRIADPRO-REGULAR.OTF");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title=(TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.alert);
        toolbar_title.setTypeface(textFonts, Typeface.BOLD);
        // Base URL handed to RetroClient in getAlertTypeRequest, with "" as the fallback when
        // nothing was saved.
        URL= PreferenceConnector.readString(RecentAlertTypeActivity.this,"USERURL","");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_left);

        try {
            // Views must be bound before the adapter is attached below, since filter_arert_list
            // stays null until then.
            setUiEelements();

            Intent data = getIntent();
            if (data != null) {
                alertType = data.getStringArrayListExtra("sortedAlertType");
                alertType1 = data.getStringArrayListExtra("sortedAlertType1");
            }

            {
                // The adapter wraps alertType itself, so list positions equal indices into
                // alertType; setCheckAlertType relies on this when it checks rows by index.
                adapter = new ArrayAdapter<String>(RecentAlertTypeActivity.this, android.R.layout.simple_list_item_multiple_choice, alertType);

                // Multiple-choice mode makes the ListView keep a checked state per position, which
                // onClickAlertType later reads through getCheckedItemPositions.
                filter_arert_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                filter_arert_list.setAdapter(adapter);

                setCheckAlertType();
            }

        }
        catch (Exception e) {
            // Any exception thrown above is only printed. The activity stays open with whatever
            // setup finished before the failure.
            System.out.println("Exception RecentAlertType oncreate()");
        }

    }

    private void setUiEelements() {
        filter_arert_list = (ListView) findViewById(R.id.filter_arert_list);
        btn_ok = (Button) findViewById(R.id.btn_ok);

        btn_ok.setTypeface(textFonts,Typeface.BOLD);
    }


    public void onClickAlertType(View v){
        PreferenceConnector.writeString(Ctx, "FRAGMENTNAME","RECENT");

        try {
            // The array can also hold positions whose value is false, for rows checked and then
            // unchecked, so each entry's value is tested and not just its key. For example, keys
            // {0,2} with values {true,false} yield only row 0's label.
            SparseBooleanArray checked = filter_arert_list.getCheckedItemPositions();
            ArrayList<String> selectedItems = new ArrayList<String>();
            for (int i = 0; i < checked.size(); i++) {
                // Item position in adapter
                int position = checked.keyAt(i);
                // Add the item if it is checked
                if (checked.valueAt(i))
                    selectedItems.add(adapter.getItem(position));
            }
            // The selection goes to a new MainActivity under "result", and this activity then
            // finishes, so it is not returned to.
            Intent intent=new Intent(Ctx,
                    MainActivity.class);
            intent.putStringArrayListExtra("result",selectedItems);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            System.out.println("inside onClickAlertType  Exception: " + e.toString());
        }
    }

    /**
     * Fetches alert types asynchronously. The progress dialog shown here is dismissed in both
     * callbacks.
     */
    private void getAlertTypeRequest() {
        final ProgressDialog pDialog = ProgressDialog.show(RecentAlertTypeActivity.this, "", "loading...");

        Call<Alerttype> call = RetroClient.getApiService(URL).createalert_type();

        call.enqueue(new Callback<Alerttype>() {
            @Override
            public void onResponse(Call<Alerttype> call, Response<Alerttype> response) {
                pDialog.dismiss();
                try {

                    Alerttype alerttype_details = response.body();

                    System.out.println("FMS getAlertTypeRequest response " + alerttype_details);

                    // A null body, as Retrofit gives for an HTTP error response, makes getStatus
                    // throw, and the catch below then shows the JSON error dialog.
                    if (alerttype_details.getStatus().equalsIgnoreCase("failure")) {

                        Toast.makeText(RecentAlertTypeActivity.this, " " + alerttype_details.getMessage(), Toast.LENGTH_LONG).show();

                    } else if (alerttype_details.getStatus().equalsIgnoreCase("success")) {
                        System.out.println("FMS getAlertTypeRequest response " + alerttype_details.getMessage());

                        alerttype_detail_list = alerttype_details.getData();

                        for (int i = 0; i < alerttype_detail_list.size(); i++) {
                            String alerttype = alerttype_detail_list.get(i).getAlertType();
                            alertTypeList.add(alerttype);
                        }
                    }
                    System.out.println("FMS getAlertTypeRequest alertTypeList.size() " + alertTypeList.size());
                    // The list is rebuilt after a "failure" status too, and it then shows whatever
                    // alertTypeList already held.
                    adapter = new ArrayAdapter<String>(RecentAlertTypeActivity.this, android.R.layout.simple_list_item_multiple_choice, alertTypeList);

                    filter_arert_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    filter_arert_list.setAdapter(adapter);
                    setCheckAlertType();
                } catch (Exception e) {
                    alertMsg = "JSON Exception, Please try again...";
                    AlertDialogMessage.showAlertDialog(RecentAlertTypeActivity.this, alertMsg);
                    Log.e(DEBUG_KEY, e.toString());
                }
            }

            @Override
            public void onFailure(Call<Alerttype> call, Throwable t) {
                pDialog.dismiss();
                // Every transport or conversion failure reaches the user with the same time-out
                // text.
                alertMsg = "Time Out, Please try again...";
                AlertDialogMessage.showAlertDialog(RecentAlertTypeActivity.this, alertMsg);
                Log.e(DEBUG_KEY, t.toString());
            }
        });
    }


    /**
     * Checks rows by position. With no second list, every row is checked. Otherwise row i is
     * checked when its label equals any entry of alertType1, ignoring case. For example, alertType
     * ["A","B","C"] with alertType1 ["b"] checks only row 1. Rows are only ever checked here,
     * never cleared, and a null alertType is caught below.
     */
    private void setCheckAlertType() {
        try {

            if(alertType1==null)
            {
                for (int i=0;i<alertType.size();i++)
                {
                    filter_arert_list.setItemChecked(i, true);
                }

            }
            else
            {
                for (int i=0;i<alertType.size();i++)
                {
                    for(int j=0;j<alertType1.size();j++)
                    {
                        if(alertType.get(i).equalsIgnoreCase(alertType1.get(j)))
                        {
                            filter_arert_list.setItemChecked(i, true);
                        }
                    }

                }
            }

        } catch (Exception e) {
            System.out.println("inside onClickAlertType  Exception: " + e.toString());
        }
    }

    /**
     * No menu resource is inflated, so returning true only allows an empty options menu. The
     * toolbar's up button still reaches onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        PreferenceConnector.writeString(Ctx, "FRAGMENTNAME","RECENT");
        int id = item.getItemId();
        // super.onBackPressed here runs the superclass version and not this class's override, so
        // MainActivity is started only once on this path. CLEAR_TOP clears the activities above an
        // existing MainActivity in the task instead of adding another on top.
        if (id == android.R.id.home) {
            super.onBackPressed();
            Intent intent = new Intent(Ctx, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // This intent carries no flags, so whether a second MainActivity is created depends on
        // that activity's launch mode.
        super.onBackPressed();
        PreferenceConnector.writeString(Ctx, "FRAGMENTNAME","RECENT");
        Intent intent = new Intent();
        intent.setClass(RecentAlertTypeActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);
    }
}
