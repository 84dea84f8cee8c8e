/*
 * Runs the client login step: the form checks that both fields are filled, posts them through
 * Retrofit to the base URL taken from the AUTHURL preference (with the field as its default), and
 * reads the status of the reply. When the status contains "success", it stores the returned client
 * URL, the normalised client name and a client login flag. It then opens ClientbasedSplashScreen
 * for six listed client names and UserLoginActivity for any other name. Each time the screen
 * resumes, it checks the network and shows a dialog when the network is off.
 */
package zenrira.soft.vehlocate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zenrira.soft.vehlocate.Model.ClientLogin;
import zenrira.soft.vehlocate.RestAPI.RetroClient;
import zenrira.soft.vehlocate.Util.AlertDialogMessage;
import zenrira.soft.vehlocate.Util.NetworkCheckDialog;
import zenrira.soft.vehlocate.Util.NetworkStatus;
import zenrira.soft.vehlocate.Util.PreferenceConnector;

public class ClientLoginActivity extends Activity {
    /**
     * Set to this in onCreate and used later by the network callbacks for dialogs and preference
     * writes.
     */
    Context Ctx;
    EditText edt_username,edt_password;
    Button btn_login;
    String DEBUG_KEY = "ClientLogin", alertMsg;
    /**
     * Passed as the fallback when onCreate reads the AUTHURL preference, so a stored value takes
     * its place before any request.
     */
    String url="http://203.0.113.10/VehTecMobileCommon/ItlService.svc/";
    /**
     * Holds the client URL from a successful reply; ClientbasedSplashScreen reads it back from the
     * USERURL preference.
     */
    String Userurl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView and throws otherwise, so
        // this order must stay.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.client_login);
        Ctx=this;
        url=PreferenceConnector.readString(Ctx, PreferenceConnector.AUTHURL, url);
        // Must run before setOnClickListener, because btn_login is null until findViewById assigns
        // it.
        IDfromXml();
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one error is shown per click, and the password is checked only once a name
                // is present. There is no trim here, so a name of spaces passes and is sent.
                if(edt_username.getText().toString().equals("")){
                    edt_username.setError(Html.fromHtml("<font color='white'>Please Enter the client name</font>"));
                }
                else if (edt_password.getText().toString().equals("")) {
                    edt_password.setError(Html.fromHtml("<font color='white'>Please Enter the password</font>"));
                }
                else {
                    edt_password.setError(null);
                    CallApi();
                }
            }
        });
    }

    private void IDfromXml() {
        edt_username=(EditText)findViewById(R.id.edt_username);
        edt_password=(EditText)findViewById(R.id.edt_password);
        btn_login=(Button)findViewById(R.id.btn_login);
    }

    private void CallApi() {
        final ProgressDialog dialog = ProgressDialog.show(Ctx, "", "loading...");
        // Sends the raw text of the fields, while the name stored on success is lowercased and
        // trimmed.
        Call<ClientLogin> call = RetroClient.getApiService(url).createclientlogin(edt_username.getText().toString(),edt_password.getText().toString());
        // The call runs asynchronously, and Retrofit on Android delivers both callbacks on the
        // main thread, so they can touch views directly. Each callback dismisses the progress
        // dialog first.
        call.enqueue(new Callback<ClientLogin>() {
            @Override
            public void onResponse(Call<ClientLogin> call, Response<ClientLogin> response) {
                dialog.dismiss();
                try {
                    ClientLogin call_list = response.body();

                    if (call_list != null) {
                        String call_status = call_list.getStatus();
                        // Uses a substring match, so any status text that contains "success"
                        // counts as a successful login.
                        if (call_status.contains("success")) {
                            // String.valueOf turns a null client URL into the text "null", which
                            // is then stored.
                            Userurl = String.valueOf(call_list.getClienturl());
                            PreferenceConnector.writeString(Ctx, "USERURL",Userurl);
                            // Stored in normalised form; for example " TruckFMS " is saved as
                            // "truckfms", which is the form the splash screen compares against.
                            PreferenceConnector.writeString(Ctx,"CLIENTNAME",edt_username.getText().toString().toLowerCase().trim());
                            // The splash screen treats "1" under this key as meaning the client
                            // step is complete.
                            PreferenceConnector.writeString(Ctx,"CLIENT_LOGINSTATUS","1");
                            Toast.makeText(Ctx,"LoggedIn Successfully",Toast.LENGTH_LONG).show();
                            // Clients with their own branded splash screen
                            if (edt_username.getText().toString().toLowerCase().trim().equals("truckfms")) {
                                 // Calling finish right after startActivity removes the login
                                 // screen from the back stack, and overridePendingTransition must
                                 // follow startActivity to apply the slide.
                                 startActivity(new Intent(Ctx,ClientbasedSplashScreen.class)); finish();
                                overridePendingTransition(R.anim.slide_rightin,R.anim.slide_left_out);
                            }
                            else if (edt_username.getText().toString().toLowerCase().trim().equals("ybsfms")){
                                startActivity(new Intent(Ctx,ClientbasedSplashScreen.class)); finish();
                                overridePendingTransition(R.anim.slide_rightin,R.anim.slide_left_out);
                            }
                            else if (edt_username.getText().toString().toLowerCase().trim().equals("stsfms")){
                                startActivity(new Intent(Ctx,ClientbasedSplashScreen.class)); finish();
                                overridePendingTransition(R.anim.slide_rightin,R.anim.slide_left_out);
                            }
                            else if (edt_username.getText().toString().toLowerCase().trim().equals("datafm")){
                                startActivity(new Intent(Ctx,ClientbasedSplashScreen.class)); finish();
                                overridePendingTransition(R.anim.slide_rightin,R.anim.slide_left_out);
                            }
                            else if (edt_username.getText().toString().toLowerCase().trim().equals("fmseye")){
                                startActivity(new Intent(Ctx,ClientbasedSplashScreen.class)); finish();
                                overridePendingTransition(R.anim.slide_rightin,R.anim.slide_left_out);
                            }
                            else if (edt_username.getText().toString().toLowerCase().trim().equals("markfms")){
                                startActivity(new Intent(Ctx,ClientbasedSplashScreen.class)); finish();
                                overridePendingTransition(R.anim.slide_rightin,R.anim.slide_left_out);
                            }
                            else {
                                // Names without a branded splash go straight to the user login
                                // screen.
                                startActivity(new Intent(ClientLoginActivity.this,UserLoginActivity.class)); finish();
                                overridePendingTransition(R.anim.slide_rightin,R.anim.slide_left_out);
                            }

                        } else {
                                alertMsg = "Invalid Login Credential";
                                AlertDialogMessage.showAlertDialog(ClientLoginActivity.this, alertMsg);
                            }
                    } else {
                        // Retrofit leaves the body null when it cannot produce one, for example on
                        // an HTTP error status.
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                        Log.e(DEBUG_KEY, response.toString());
                    }
                } catch (Exception e) {
                    // Any exception inside the handler, such as a null status making contains
                    // throw, leads to this same alert.
                    Log.e("Error", e.toString());
                    alertMsg = " JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(ClientLoginActivity.this, alertMsg);
                }
            }

            @Override
            public void onFailure(Call<ClientLogin> call, Throwable t) {
                // Called on any transport failure, not only on timeouts, yet the message always
                // mentions a timeout.
                dialog.dismiss();
                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(ClientLoginActivity.this, alertMsg);
                Log.e("ERROR", t.toString());
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only the exact text "Off" opens the dialog, and exceptions from the check are
            // ignored so the resume carries on.
            String isOnline = NetworkStatus.isInternetPresent(this);
            if (isOnline.equals("Off")) {
                NetworkCheckDialog.showConnectionTimeOut(this);
            }
        } catch (Exception e) {
        }
    }
}
