package zenrira.soft.vehlocate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import zenrira.soft.vehlocate.Util.PreferenceConnector;
import zenrira.soft.vehlocate.Util.Utility;

/**
 * Hosts one screen at a time in R.id.container. The four bottom buttons pick it, and the last
 * choice is kept under FRAGMENTNAME so a new start reopens the same screen.
 */
public class MainActivity extends AppCompatActivity implements FragmentToActivity, View.OnClickListener {
    Context Ctx;
    TextView toolbar_title;
    Utility utility = new Utility();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Ctx = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        findViewById(R.id.btn_dashboard).setOnClickListener(this);
        findViewById(R.id.btn_map).setOnClickListener(this);
        findViewById(R.id.btn_track).setOnClickListener(this);
        findViewById(R.id.btn_alerts).setOnClickListener(this);

        // The alert types chosen in RecentAlertTypeActivity, read back by RecentAlertFragment
        ArrayList<String> result = getIntent().getStringArrayListExtra("result");
        if (result != null) {
            // The list is stored as its toString text, so ["Overspeed", "Ignition"] becomes
            // "[Overspeed, Ignition]". Nothing is written when no result is passed in.
            PreferenceConnector.writeString(Ctx, "ALERTTYPEDATA", result.toString());
        }
        // An empty or unknown name falls through to the dashboard in openFragment.
        openFragment(PreferenceConnector.readString(Ctx, "FRAGMENTNAME", ""));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_map) {
            openFragment("MAP");
        } else if (id == R.id.btn_track) {
            openFragment("TRACK");
        } else if (id == R.id.btn_alerts) {
            openFragment("RECENT");
        } else {
            openFragment("DASHBOARD");
        }
    }

    private void openFragment(String fragmentName) {
        Fragment fragment;
        // The names do not match the classes: "MAP" opens TrackFragment and "TRACK" opens
        // DynamicStatusFragment.
        if (fragmentName.equals("MAP")) {
            fragment = new TrackFragment();
        } else if (fragmentName.equals("TRACK")) {
            fragment = new DynamicStatusFragment();
        } else if (fragmentName.equals("RECENT")) {
            fragment = new RecentAlertFragment();
        } else {
            fragment = new DashBoardFragment();
        }
        // The name is stored so a later onCreate reopens this screen. Logout clears it to "",
        // which leads to the dashboard.
        PreferenceConnector.writeString(Ctx, "FRAGMENTNAME", fragmentName);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void changeActionBarTitle(String fragment) {
        toolbar_title.setText(fragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only broadcasts sent from inside this app reach the receiver, because of
        // RECEIVER_NOT_EXPORTED.
        ContextCompat.registerReceiver(Ctx, utility.mBroadcastReceiver, new IntentFilter("unique_name"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the registration in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        Ctx.unregisterReceiver(utility.mBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back never moves between screens here; it always asks to log out.
        logout();
    }

    private void logout() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Log Out");
        builder.setMessage("Are you sure to Log out?");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Only the user's login state is reset. The client keys (CLIENTNAME, USERURL,
                // CLIENT_LOGINSTATUS) are left alone, so the client step is not undone.
                PreferenceConnector.writeString(Ctx, "LOGINSTATUS", "0");
                PreferenceConnector.writeString(Ctx, "USER_LOGINSTATUS", "");
                PreferenceConnector.writeString(Ctx, "MESSAGEARRAY", "");
                PreferenceConnector.writeString(Ctx, "USERID", "");
                PreferenceConnector.writeString(Ctx, "FRAGMENTNAME", "");
                startActivity(new Intent(MainActivity.this, UserLoginActivity.class));
                // finish() keeps Back on the login screen from returning here.
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_rightout);
            }
        });
        // Cancel only dismisses the dialog and clears nothing.
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

}
