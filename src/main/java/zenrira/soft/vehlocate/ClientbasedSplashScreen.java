/*
 * Shows a splash screen whose background is picked from the stored client name, and fills a
 * progress bar from 0 to 50 using a worker thread that posts each step to the main-thread handler.
 * At step 50 it reads the client and user login flags from preferences and picks the next screen.
 * With both flags at "1" it opens MainActivity, except that datafm first asks the server through
 * CheckUserExistence whether the stored user still exists. With only the client flag set it opens
 * UserLoginActivity, and with neither flag set it opens ClientLoginActivity. The shared state is
 * the step counter, written by the worker thread, and the fields loaded from preferences in
 * onCreate.
 */
package zenrira.soft.vehlocate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zenrira.soft.vehlocate.Model.UserStatus;
import zenrira.soft.vehlocate.RestAPI.ApiService;
import zenrira.soft.vehlocate.RestAPI.RetroClient;
import zenrira.soft.vehlocate.Util.AlertDialogMessage;
import zenrira.soft.vehlocate.Util.PreferenceConnector;

public class ClientbasedSplashScreen extends Activity {
    private ProgressBar progressBar;
    /**
     * Written only by the worker thread; each posted runnable gets its own copy of the value.
     */
    private int pStatus = 0;
    /**
     * Built when the activity is created on the main thread, so posted runnables run there and may
     * update views.
     */
    private Handler handler = new Handler();
    private TextView txtProgress,txtthanlwinschl;
    int i=0;
    LinearLayout main_lay;
    Context Ctx;
    /**
     * The names, URL and id are loaded in onCreate, while the two login flags are read only when
     * the progress reaches 50.
     */
    String CLIENT_LOGINSTATUS,USER_LOGINSTATUS,alertMsg,CLIENTNAME,Userurl,USERID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_splash);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Ctx=this;
        IDFromXML();
        // Reset to DASHBOARD each time this screen opens.
        PreferenceConnector.writeString(Ctx, "FRAGMENTNAME","DASHBOARD");
        // With the empty default, none of the branches below match and the layout keeps its own
        // background.
        CLIENTNAME=PreferenceConnector.readString(this,"CLIENTNAME","");
        Userurl=PreferenceConnector.readString(this,"USERURL","");
        USERID=PreferenceConnector.readString(this,"USERID","");
        Log.e("USERID", String.valueOf(USERID));
        // Hidden and collapsed by default. The stsfms branch makes it INVISIBLE instead, which
        // keeps its space in the layout.
        txtthanlwinschl.setVisibility(View.GONE);

        // The lowercase comparison matches the form ClientLoginActivity stores, but any other name
        // keeps the default look.
        if (CLIENTNAME.toLowerCase().equals("truckfms")) {
            main_lay.setBackground(Ctx.getResources().getDrawable(R.drawable.ic_splash_three));
        } else  if (CLIENTNAME.toLowerCase().equals("ybsfms")) {
            main_lay.setBackground(Ctx.getResources().getDrawable(R.drawable.ic_splash_three));
        }
        else  if (CLIENTNAME.toLowerCase().equals("stsfms")) {
            txtthanlwinschl.setVisibility(View.INVISIBLE);
            main_lay.setBackground(Ctx.getResources().getDrawable(R.drawable.ic_splash_three));
        }
        else  if (CLIENTNAME.toLowerCase().equals("datafm")) {
            main_lay.setBackground(Ctx.getResources().getDrawable(R.drawable.datafm));
        }
        else  if (CLIENTNAME.toLowerCase().equals("markfms")) {
            main_lay.setBackground(Ctx.getResources().getDrawable(R.drawable.mark));
        }
        else  if (CLIENTNAME.toLowerCase().equals("fmseye")) {
            main_lay.setBackground(Ctx.getResources().getDrawable(R.drawable.fmseyebg));
        }

        // Advances the progress up to 50, then routes according to the stored login state
        new Thread(new Runnable() {
            public void run() {
                // Runs for steps 0 to 50 inclusive, which is 51 posts about 50 ms apart, so
                // routing happens after roughly 2.5 seconds.
                while (pStatus <= 50) {
                    // The copy is needed because the runnable runs later, after pStatus has
                    // already moved on, and an anonymous class can only capture an effectively
                    // final value.
                    final int step = pStatus;
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(step);
                            txtProgress.setText(step + " %");
                            // Routing happens only on the last step and is skipped if the activity
                            // is already finishing or destroyed, such as after the user backs out.
                            if (step==50 && !isFinishing() && !isDestroyed()) {
                                CLIENT_LOGINSTATUS=PreferenceConnector.readString(ClientbasedSplashScreen.this,"CLIENT_LOGINSTATUS","");
                                 USER_LOGINSTATUS=PreferenceConnector.readString(ClientbasedSplashScreen.this,"USER_LOGINSTATUS","");
                                Log.e("CLIENT_LOGINSTATUS", CLIENT_LOGINSTATUS);
                                Log.e("USER_LOGINSTATUS", USER_LOGINSTATUS);
                                // Any other combination, for example a client flag of "" with a
                                // user flag of "1", starts nothing and leaves the screen at 50 %.
                                if (CLIENT_LOGINSTATUS.equals("1")&& USER_LOGINSTATUS.equals("1")) {
                                    if (CLIENTNAME.toLowerCase().equals("datafm")) {
                                        CallApi();
                                    }
                                    else {
                                        // LOGINSTATUS is set to "1" before MainActivity is opened,
                                        // the same way as on the datafm success path.
                                        PreferenceConnector.writeString(Ctx,"LOGINSTATUS","1");
                                        startActivity(new Intent(ClientbasedSplashScreen.this,MainActivity.class)); finish();
                                        overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                    }
                                }
                                else if (CLIENT_LOGINSTATUS.equals("1")&& USER_LOGINSTATUS.equals("")) {
                                    startActivity(new Intent(ClientbasedSplashScreen.this,UserLoginActivity.class)); finish();
                                    overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                }
                                else if (CLIENT_LOGINSTATUS.equals("")&& USER_LOGINSTATUS.equals("")) {
                                    startActivity(new Intent(ClientbasedSplashScreen.this,ClientLoginActivity.class)); finish();
                                    overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                }
                            }
                        }
                    });
                    try {
                        // The 50 ms pause sets the pace of the bar; if the thread is interrupted,
                        // the trace is printed and the loop keeps counting.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    pStatus++;
                }
            }
        }).start();
    }

    private void IDFromXML() {
        txtProgress=(TextView)findViewById(R.id.txtProgress);
        main_lay=(LinearLayout)findViewById(R.id.main_lay);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtthanlwinschl = (TextView) findViewById(R.id.txtthanlwinschl);
    }

    public void onPause() {
        super.onPause();
        if (progressBar != null) {
            // Only cancels a pending long press, so the worker thread keeps running while the
            // screen is paused.
            progressBar.cancelLongPress();
        }
    }
    private void CallApi() {
        final ProgressDialog dialog = ProgressDialog.show(Ctx, "","loading...");
        // Uses the client URL saved by ClientLoginActivity as the base URL, and sends the stored
        // USERID, which is "" when none was saved.
        ApiService apiService = RetroClient.getApiService(Userurl);
        Log.e("URL ",Userurl);
        Call<UserStatus> call = apiService.CheckUserExistence(USERID);

        call.enqueue(new Callback<UserStatus>() {
            @Override
            public void onResponse(Call<UserStatus> call, Response<UserStatus> response) {
                dialog.dismiss();

                try {
                    UserStatus call_list = response.body();
                    if (call_list != null) {
                        String call_status = call_list.getStatus();
                        // Uses the same substring test as the client login, and success marks the
                        // user as logged in.
                        if (call_status.contains("success")) {
                            PreferenceConnector.writeString(Ctx,"LOGINSTATUS","1");
                            startActivity(new Intent(ClientbasedSplashScreen.this,MainActivity.class)); finish();
                            overridePendingTransition(R.anim.slide_rightin,R.anim.slide_left_out);
                        } else {
                            alertMsg = "Invalid User";                              AlertDialog.Builder alertDialogBuilder;
                            // The Material alert theme exists only from API 21, so older devices
                            // get the default dialog style.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                alertDialogBuilder = new AlertDialog.Builder(ClientbasedSplashScreen.this,
                                        android.R.style.Theme_Material_Dialog_Alert);}
                            else {
                                alertDialogBuilder = new AlertDialog.Builder(ClientbasedSplashScreen.this);}
                            alertDialogBuilder.setTitle("")
                                    .setMessage(alertMsg)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Clearing the user flag sends the next launch of this
                                            // screen to the user login rather than the main
                                            // screen.
                                            PreferenceConnector.writeString(Ctx, "USER_LOGINSTATUS","");
                                            startActivity(new Intent(ClientbasedSplashScreen.this,UserLoginActivity.class)); finish();
                                            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_rightout);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        // Choosing No only closes the dialog and leaves the user
                                        // on the splash screen at 50 %.
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    } else {
                        // A null body, for example from an HTTP error status, shows a retry
                        // message but starts no screen.
                        alertMsg = "Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                        Log.e("CLIENTSPLASH", response.toString());
                    }
                } catch (Exception e) {
                    // Any exception in the handler, including a null status, shows this alert and
                    // leaves the splash screen open.
                    Log.e("Error", e.toString());
                    alertMsg = " JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(ClientbasedSplashScreen.this, alertMsg);
                }
            }

            @Override
            public void onFailure(Call<UserStatus> call, Throwable t) {
                // On a network failure the splash screen stays open behind the alert, with no
                // retry and no navigation.
                dialog.dismiss();

                alertMsg = "Time out please try again";
                AlertDialogMessage.showAlertDialog(ClientbasedSplashScreen.this, alertMsg);
                Log.e("ERROR", t.toString());
            }
        });
    }
}
