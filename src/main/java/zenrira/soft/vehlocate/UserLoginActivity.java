/*
 * Signs a user in against the server stored under USERURL and routes them by user type. The login
 * button validates both fields, maps the checked radio button to Usertype 1 or 2, and calls
 * CallApi only when validation passed. On a status containing "success", CallApi stores the login
 * flags and user id. It then opens LocateVehicle if a saved MESSAGEARRAY exists, otherwise
 * MainActivity for type 1 and ETAactivity for any other type. The switch link blanks the client
 * login preferences and opens ClientLoginActivity.
 */
package zenrira.soft.vehlocate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zenrira.soft.vehlocate.Model.LoginV1;
import zenrira.soft.vehlocate.RestAPI.ApiService;
import zenrira.soft.vehlocate.RestAPI.RetroClient;
import zenrira.soft.vehlocate.Util.AlertDialogMessage;
import zenrira.soft.vehlocate.Util.NetworkCheckDialog;
import zenrira.soft.vehlocate.Util.NetworkStatus;
import zenrira.soft.vehlocate.Util.PreferenceConnector;

public class UserLoginActivity extends AppCompatActivity {

    String DEBUG_KEY = "Userlogin";
    EditText edt_username, edt_password;
    String alertMsg, USERID, URL;
    /**
     * Set by validate and read immediately afterwards by the login click handler; validate resets
     * it to false on every run.
     */
    boolean error = false;
    Context Ctx;
    Button btn_login;
    TextView text_switchlogin;
    /**
     * Sent to the server as a string. It stays 0 until a login click finds a radio button checked.
     */
    int Usertype = 0;
    RadioGroup radioGroup;
    RadioButton radiofms, radioeta,usertyperadioButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.act_login);

        Ctx = this;

        URL = PreferenceConnector.readString(Ctx,"USERURL", "");

        IDfromXml();

        // These two listeners keep the radio buttons mutually exclusive by unchecking the other
        // button on each click.
        radiofms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                radioeta.setChecked(false);
            }
        });

        radioeta.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 radiofms.setChecked(false);
            }
        });

        btn_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the type is read, yet Usertype is updated even when validation
                // fails.
                validate();

                // With neither button checked, Usertype keeps its previous value, which is 0 on
                // the first attempt, and that value is sent.
                if(radiofms.isChecked()){
                    Usertype = 1;
                    radioeta.setChecked(false);
                }else if(radioeta.isChecked()){
                    Usertype = 2;
                    radiofms.setChecked(false);
                }

                if (!error) {
                    CallApi();
                }
            }
        });
        // Blanks CLIENT_LOGINSTATUS and CLIENTNAME before opening ClientLoginActivity and
        // finishing this screen.
        text_switchlogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                PreferenceConnector.writeString(Ctx,"CLIENT_LOGINSTATUS", "");
                PreferenceConnector.writeString(Ctx, "CLIENTNAME", "");

                startActivity(new Intent(UserLoginActivity.this, ClientLoginActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_rightout);
            }
        });
    }

    /**
     * Must run before any listener is attached, since every listener in onCreate uses these views.
     */
    private void IDfromXml() {
        edt_username = findViewById(R.id.edt_username);
        edt_password = findViewById(R.id.edt_password);
        radiofms = findViewById(R.id.radiofms);
        radioeta = findViewById(R.id.radioeta);
        text_switchlogin =  findViewById(R.id.text_switchlogin);
        text_switchlogin.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        btn_login = findViewById(R.id.btn_login);

    }

    /**
     * Length is measured after trimming, so a field of only spaces counts as empty. Both fields
     * are checked, so both errors can show together, but focus moves only when the username is
     * empty.
     */
    private void validate() {
        error = false;

        if (edt_username.getText().toString().trim().length() <= 0) {
            edt_username.requestFocus();
            edt_username.setError(Html
                    .fromHtml("<font color='white'>Please Enter User name "));
            error = true;
        } else {
            edt_username.setError(null);
        }

        if (edt_password.getText().toString().trim().length() <= 0) {
            edt_password.setError(Html
                    .fromHtml("<font color='white'>Please Enter the Password </font>"));
            error = true;
        } else {
            edt_password.setError(null);
        }
    }

    /**
     * Sends the field text untrimmed, so " bob" goes out with its leading space, even though
     * validate trimmed it for the emptiness check.
     */
    private void CallApi() {
        final ProgressDialog dialog = ProgressDialog.show(Ctx, "", "loading...");
        ApiService service = RetroClient.getApiService(URL);
        Call<LoginV1> call = service.createuserloginV1(edt_username.getText().toString(), edt_password.getText().toString(),String.valueOf(Usertype));
        call.enqueue(new Callback<LoginV1>() {
            @Override
            public void onResponse(Call<LoginV1> call, Response<LoginV1> response) {

                // The null and isShowing checks let dismiss run only on a dialog that is still
                // visible.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    LoginV1 loginV1 = response.body();
                    if (loginV1 != null) {
                        String status = loginV1.getStatus();
                        // Uses a case-sensitive contains rather than equals, so "success" and
                        // "login success" both pass, while "Success" does not.
                        if (status.contains("success")) {
                            USERID = loginV1.getUserid();

                            // These flags and the user id are stored before any navigation, so
                            // every success path below sees them.
                            PreferenceConnector.writeString(Ctx,"LOGINSTATUS", "1");
                            PreferenceConnector.writeString(Ctx,"USERID", USERID);
                            PreferenceConnector.writeString(Ctx,"USER_LOGINSTATUS", "1");

                            Toast.makeText(Ctx, "LoggedIn Successfully", Toast.LENGTH_LONG).show();

                            // A non-empty saved MESSAGEARRAY takes precedence over the user type,
                            // and USERTYPE is not written on that path.
                            String messagearray = PreferenceConnector.readString(Ctx, "MESSAGEARRAY","");

                            if ((messagearray!=null)&&!messagearray.isEmpty()) {
                                Log.e("MESS_USER", messagearray);
                                Intent intent = new Intent();
                                intent.setClass(Ctx, LocateVehicle.class);
                                intent.putExtra("messagearray", messagearray);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                            }else {
                                // Only type 1 opens MainActivity. Any other value, including 0
                                // when no radio button was checked, stores the station name and
                                // USERTYPE 2 and opens ETAactivity.
                                if (Usertype == 1) {
                                    PreferenceConnector.writeInteger(UserLoginActivity.this, "USERTYPE", 1);
                                    startActivity(new Intent(UserLoginActivity.this, MainActivity.class));
                                    finish();
                                    overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                } else {
                                    PreferenceConnector.writeString(Ctx,"STATIONNAME",loginV1.getStationname());
                                    PreferenceConnector.writeInteger(UserLoginActivity.this, "USERTYPE", 2);
                                    startActivity(new Intent(UserLoginActivity.this, ETAactivity.class));
                                    finish();
                                    overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                }
                            }
                        } else {
                            Toast.makeText(Ctx, "Invalid Login Credential", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                        Log.e(DEBUG_KEY, response.toString());
                    }
                } catch (Exception e) {
                    Log.e("VVVV", e.toString());
                    alertMsg = " JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(UserLoginActivity.this, alertMsg);
                }

            }

            @Override
            public void onFailure(Call<LoginV1> call, Throwable t) {
                dialog.dismiss();
                Log.e("error", t.toString());
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(UserLoginActivity.this, alertMsg);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

        try {

            if (NetworkStatus.isInternetPresent(this).equals("Off")) {
                NetworkCheckDialog.showConnectionTimeOut(this);
            }

        } catch (Exception e) {

        }

    }

}
