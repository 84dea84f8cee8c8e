/*
 * Shows a splash progress bar that counts up to 100 % and then routes the user to the next screen.
 * A background thread steps pStatus and posts each value to the main-thread handler, which updates
 * progressBar and txtProgress. When the posted value reaches 100, that runnable picks the
 * destination. A saved CLIENTNAME matching one of six listed names leads to
 * ClientbasedSplashScreen. Any other name, or none, is routed by the saved CLIENT_LOGINSTATUS and
 * USER_LOGINSTATUS flags to a home screen chosen by user type, to the user login or to the client
 * login.
 */
package zenrira.soft.vehlocate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import zenrira.soft.vehlocate.Util.PreferenceConnector;

public class Splashscreen extends Activity {


    /**
     * Preference values used for routing. CLIENTNAME is read once, before the thread starts; the
     * two status flags are read only when the count reaches 100.
     */
    String CLIENT_LOGINSTATUS,USER_LOGINSTATUS,CLIENTNAME;
    Context Ctx;

    private ProgressBar progressBar;
    private TextView txtProgress;
    int i =0;
    /**
     * Current progress, stepped by the background thread. Its value at each step is copied into
     * step before posting, so each runnable shows the value it was posted with.
     */
    private int pStatus = 0;
    private int flag=0;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread, where views may be changed.
     */
    private Handler handler = new Handler();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Ctx = this;

        // Must run before the thread starts, because the posted runnables use the views it binds.
        IDFromXML();

        // Empty when no client name was saved, which sends routing down the login-status path.
        CLIENTNAME = PreferenceConnector.readString(Ctx, "CLIENTNAME","");

        new Thread(new Runnable() {
            public void run() {
                // About 101 steps at 25 ms each give the splash roughly 2.5 seconds before
                // routing.
                while (pStatus <= 100) {
                    // The final copy fixes the value at posting time, since pStatus has usually
                    // moved on by the time the UI thread runs the runnable.
                    final int step = pStatus;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(step);
                            txtProgress.setText(step + " %");

                            if(step>=100)
                            {
                                pStatus=100;
                                txtProgress.setText("100 %");
                            }

                            // Routing happens only in the runnable carrying 100, and not once the
                            // activity is finishing or destroyed, so leaving the splash during the
                            // countdown does not launch the next screen.
                            if ((step==100) && !isFinishing() && !isDestroyed()) {

                                handler.removeMessages(0);

                                // The name is lowercased before each comparison, so it matches
                                // regardless of case. Each of the six names below launches
                                // ClientbasedSplashScreen with the same slide animation.
                                if (!CLIENTNAME.toLowerCase().equals("")) {
                                    if (CLIENTNAME.toLowerCase().equals("truckfms")) {

                                        Intent intent=new Intent(Splashscreen.this, ClientbasedSplashScreen.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                    }
                                    else if (CLIENTNAME.toLowerCase().equals("datafm")) {

                                        Intent intent=new Intent(Splashscreen.this, ClientbasedSplashScreen.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                    }
                                    else if (CLIENTNAME.toLowerCase().equals("markfms")) {

                                        Intent intent=new Intent(Splashscreen.this, ClientbasedSplashScreen.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                    }
                                    else if (CLIENTNAME.toLowerCase().equals("ybsfms")) {

                                        Intent intent=new Intent(Splashscreen.this, ClientbasedSplashScreen.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                    }
                                    else if (CLIENTNAME.toLowerCase().equals("stsfms")) {

                                        Intent intent=new Intent(Splashscreen.this, ClientbasedSplashScreen.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                    }
                                    else if (CLIENTNAME.toLowerCase().equals("fmseye")) {

                                        Intent intent=new Intent(Splashscreen.this, ClientbasedSplashScreen.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                    }

                                    else  {
                                        // Any other client name falls back to the same
                                        // login-status routing used when no name is saved.
                                        CLIENT_LOGINSTATUS = PreferenceConnector.readString(Splashscreen.this, "CLIENT_LOGINSTATUS", "");
                                        USER_LOGINSTATUS = PreferenceConnector.readString(Splashscreen.this, "USER_LOGINSTATUS", "");

                                        // Both flags set to "1" means a stored session.
                                        // LOGINSTATUS is set to "1", and USERTYPE picks the home
                                        // screen: 1 goes to MainActivity, and any other value,
                                        // including the default 0 when unset, goes to ETAactivity.
                                        if (CLIENT_LOGINSTATUS.equals("1") && USER_LOGINSTATUS.equals("1")) {

                                            PreferenceConnector.writeString(Ctx, "LOGINSTATUS", "1");

                                            int usertype= PreferenceConnector.readInteger(Splashscreen.this,
                                                    "USERTYPE",0);
                                            if(usertype==1)
                                            {
                                                Intent intent = new Intent(Ctx, MainActivity.class);
                                                startActivity(intent);
                                                finish();
                                                overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                            }
                                          else
                                            {
                                                Intent intent=new Intent(Ctx,ETAactivity.class);
                                                startActivity(intent);
                                                finish();
                                                overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                            }

                                        } else if (CLIENT_LOGINSTATUS.equals("1") && USER_LOGINSTATUS.equals("")) {

                                            // The client is signed in but no user is, so the user
                                            // login comes next.
                                            Intent intent = new Intent(Ctx, UserLoginActivity.class);
                                            startActivity(intent);
                                            finish();
                                            overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                        } else if (CLIENT_LOGINSTATUS.equals("") && USER_LOGINSTATUS.equals("")) {

                                            Intent intent = new Intent(Ctx, ClientLoginActivity.class);
                                            startActivity(intent);
                                            finish();
                                            overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                        }
                                    }

                                } else {
                                    // Same three-way routing as the fallback above, taken when no
                                    // client name is saved.
                                    CLIENT_LOGINSTATUS = PreferenceConnector.readString(Splashscreen.this, "CLIENT_LOGINSTATUS", "");
                                    USER_LOGINSTATUS = PreferenceConnector.readString(Splashscreen.this, "USER_LOGINSTATUS", "");

                                    if (CLIENT_LOGINSTATUS.equals("1") && USER_LOGINSTATUS.equals("1")) {

                                        int usertype= PreferenceConnector.readInteger(Splashscreen.this,
                                                "USERTYPE",0);

                                        PreferenceConnector.writeString(Ctx, "LOGINSTATUS", "1");

                                        // As in the fallback branch, only a USERTYPE of exactly 1
                                        // reaches MainActivity; 0 from a missing key goes to
                                        // ETAactivity.
                                        if(usertype==1)
                                        {
                                            Intent intent = new Intent(Ctx, MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                            overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                        }
                                        else
                                        {
                                            Intent intent=new Intent(Ctx,ETAactivity.class);
                                            startActivity(intent);
                                            finish();
                                            overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                        }

                                    }
                                    else if (CLIENT_LOGINSTATUS.equals("1") && USER_LOGINSTATUS.equals("")) {

                                        Intent intent = new Intent(Ctx, UserLoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                    } else if (CLIENT_LOGINSTATUS.equals("") && USER_LOGINSTATUS.equals("")) {

                                        Intent intent = new Intent(Ctx, ClientLoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
                                    }
                                }
                            }

                        }
                    });
                    // Each value is posted before the pause, so 0 appears at once and each later
                    // value about 25 ms after the one before.
                    try {
                        // Sleep for 25 milliseconds.
                        Thread.sleep(25);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // After the post of 100, the increment takes pStatus past 100 and ends the
                    // loop, so the thread exits without posting again.
                    pStatus++;
                    // Logs every step at error level under the tag "pStatus".
                    Log.e("pStatus", String.valueOf(pStatus));
                }
            }

        }).start();

        // Goto Login OR Home Activities

    }

    /**
     * The ids belong to activity_splash, so this must follow setContentView, or findViewById
     * returns null.
     */
    private void IDFromXML() {
        txtProgress = (TextView)findViewById(R.id.txtProgress);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // cancelLongPress only drops a pending long press on the bar. The countdown thread keeps
        // running while the activity is paused, and routing is skipped only once the activity is
        // finishing or destroyed.
        if(progressBar!=null)
            progressBar.cancelLongPress();
    }
}
