/*
 * Shows up to five live RTMP camera channels for one vehicle in NodePlayer views, with double-tap
 * fullscreen, a sound toggle and a screen capture saved as a PNG. On each resume, CallAPI asks the
 * server to start a live request for the saved vehicle number. When the first returned record has
 * status 1, it builds one RTMP path per channel from the stored live address and unit number and
 * hands over to CheckVideoResponseAPI. That method polls the channel states, starts a player once
 * for each channel reported "S", and polls again while any channel is "W" and the BACKPRESS
 * preference is 0. onStop, onDestroy and the back paths set BACKPRESS to 1, which ends that loop.
 * Screen capture goes through a MediaProjection consent prompt, then an RxJava chain that grabs
 * one frame, writes it to a file and registers it with the media scanner.
 */
package zenrira.soft.vehlocate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.nodemedia.NodePlayer;
import cn.nodemedia.NodePlayerDelegate;
import cn.nodemedia.NodePlayerView;

import com.google.android.exoplayer2.ui.PlaybackControlView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zenrira.soft.vehlocate.Model.VideoRTMP;
import zenrira.soft.vehlocate.Model.VideoStatus;
import zenrira.soft.vehlocate.RestAPI.RetroClient;
import zenrira.soft.vehlocate.Util.AlertDialogMessage;
import zenrira.soft.vehlocate.Util.NetworkCheckDialog;
import zenrira.soft.vehlocate.Util.NetworkStatus;
import zenrira.soft.vehlocate.Util.PreferenceConnector;

/**
 * Implements NodePlayerDelegate so that every player started in CheckVideoResponseAPI reports its
 * events to onEventCallback.
 */
public class NodePlayerActivity extends AppCompatActivity implements NodePlayerDelegate{

    TextView toolbar_title;
    Toolbar toolbar;
    Typeface textFonts;
    Context Ctx;
    /**
     * URL is the Retrofit base address for both status calls, and URLLIVEIPADDRESS is the host
     * placed into every RTMP channel path.
     */
    String URL,USERID,vehno,URLLIVEIPADDRESS;
    /**
     * Both lists are replaced wholesale by the server responses, and only element 0 is ever read,
     * so an empty list ends up in the caller's catch block.
     */
    List<VideoRTMP.Datum> vehUnitno_list = new ArrayList<>();
    List<VideoStatus.Datum> vehUnitno_status = new ArrayList<>();
    private FragmentToActivity mCallback;
    String alertMsg;
    String channelPath1,channelPath2,channelPath3,channelPath4,channelPath5,channelPath6;
    /**
     * One dialog is shared by all five channels: each open method moves a player view into it, and
     * the matching close method moves that view back to its own frame.
     */
    private Dialog mFullScreenDialog;
    int usertype;
    public String DEBUG_KEY="LiveVideo";
    /**
     * Reset to 0 at the start of each poll and set to 1 when any channel reports "W", which makes
     * the poll run again.
     */
    int REREQUESTSTATUS=0;
    /**
     * Channel codes taken from the status response: "S" starts a player, "W" asks for another
     * poll, "F" shows an alert. CallAPI clears them to "", so a channel the response leaves out
     * never matches.
     */
    String CH1STATUS,CH2STATUS,CH3STATUS,CH4STATUS,CH5STATUS;
    /**
     * Becomes 1 once a channel's player has started, so a later poll that still reports "S" does
     * not create a second player on the same view; CallAPI resets all of them to 0.
     */
    int RUNNINGSTATUSCH1,RUNNINGSTATUSCH2,RUNNINGSTATUSCH3,RUNNINGSTATUSCH4,RUNNINGSTATUSCH5;
    int RELEASEPLAYERSTATUS_CH1=0,RELEASEPLAYERSTATUS_CH2=0,RELEASEPLAYERSTATUS_CH3=0,RELEASEPLAYERSTATUS_CH4=0,RELEASEPLAYERSTATUS_CH5=0;
    FrameLayout main_media_frame1;
    NodePlayerView playerView1,playerView2,playerView3,playerView4,playerView5;
    ImageView videoimage1,videoimage2,videoimage3,videoimage4;
    ProgressBar progressBar1,progressBar2,progressBar3,progressBar4,progressBar5;
    LinearLayout lay_min,fifth_channel_layout,main_lay;
    ImageView preview_toolbar_capture,preview_toolbar_sound;
    /**
     * 1 means sound on, which matches the unmute call in onCreate; the sound button flips it
     * between 1 and 0.
     */
    int mutestatus=1;
    RelativeLayout lay_max,min_player1,min_player2,min_player3,min_player4;
    /**
     * Static, and reassigned on every mute or unmute call, so it always refers to the most
     * recently fetched audio service.
     */
    public static AudioManager am ;
    /**
     * Request code for the storage permission prompt, compared in onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 5566;
    /**
     * A copy of the BACKPRESS preference taken at the start of each poll; any value other than 0
     * stops further polls.
     */
    int backpress=0;
    /**
     * Each flag records whether that channel's view is currently inside the fullscreen dialog. The
     * flags are saved across recreation under "playerFullscreen" and "playerFullscreen2" to
     * "playerFullscreen5".
     */
    private boolean mExoPlayerFullscreen = false;
    private boolean mExoPlayerFullscreen2 = false;
    private boolean mExoPlayerFullscreen3= false;
    private boolean mExoPlayerFullscreen4 = false;
    private boolean mExoPlayerFullscreen5= false;
    private final String STATE_RESUME_WINDOW = "resumeWindow";
    private final String STATE_RESUME_POSITION = "resumePosition";
    private final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";
    /**
     * Saved and restored with the instance state, and set back to 0 in onPause whenever a player
     * is released.
     */
    private long mResumePosition;
    private int mResumeWindow;

    /**
     * Identifies the screen-capture consent result in onActivityResult.
     */
    private static final int REQUEST_CODE = 5588;
    /**
     * The manager lives as long as the screen; the projection, reader and virtual display below
     * exist only for one capture and are freed by finalRelease.
     */
    private MediaProjectionManager mProjectionManager;
    private ImageReader mImageReader;
    private MediaProjection mProjection;
    private VirtualDisplay mVirtualDisplay;

    private MediaScannerConnection.OnScanCompletedListener mScanListener;
    /**
     * UNITNO comes from the first record of the live request and is used both in the channel paths
     * and in the status query; VIDEOSTATUS 1 is the only value that leads to playback.
     */
    int UNITNO,VIDEOSTATUS;
    String filepath;

    NodePlayer player1,player2,player3,player4,player5;
    /**
     * Builds the toolbar and views, reads the saved user and vehicle values, resets the shared
     * preference flags, and wires the touch, sound and capture handlers. Streaming itself starts
     * later, from onResume through CallAPI. The accessibility lint is suppressed because raw touch
     * listeners are attached to the player views.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_nodeplayer);
        Ctx=this;

        textFonts = Typeface.createFromAsset(getAssets(), "MYRIADPRO-REGULAR.OTF");
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar_title=toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.video);
        toolbar_title.setTypeface(textFonts, Typeface.BOLD);
        // A stored LIVEVIDEOURL takes precedence; otherwise the built-in default address is used
        // for the Retrofit calls.
        URL=PreferenceConnector.readString(Ctx, PreferenceConnector.LIVEVIDEOURL, "http://203.0.113.10/DATAFMMOBILEAPI/ItlService.svc/");

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_left);

        // Must run before the listeners below are attached, because it fills the view fields they
        // use; otherwise setOnTouchListener would be called on null.
        setUiEelements();
        // mProjectionManager is set here only when the storage permission is already granted; the
        // capture button fetches it again either way.
        askWritePermission();
        // Starts with the music stream audible, which matches mutestatus starting at 1.
        unmute();

        USERID = PreferenceConnector.readString(this,"USERID", "");
        vehno = PreferenceConnector.readString(this,"VIDDEOVEHICLENO", "");
        usertype = PreferenceConnector.readInteger(this, "USERTYPE", 0);
        URLLIVEIPADDRESS = PreferenceConnector.readString(this,"URLLIVEIPADDRESS", "");
        Log.e("URL", URL);
        // PAUSESTATUS "1" makes the next onPause release the players, and BACKPRESS 0 lets
        // CheckVideoResponseAPI poll again. Both flags are changed again by the capture button, by
        // stop and destroy, and by back navigation.
        PreferenceConnector.writeInteger(this, "PAGENO", 5);
        PreferenceConnector.writeInteger(this, "PLAYERSTATUS", 0);
        PreferenceConnector.writeString(getApplicationContext(), "NODEPLAYERSTATUS", "1");
        PreferenceConnector.writeString(getApplicationContext(), "PAUSESTATUS", "1");
        PreferenceConnector.writeInteger(getApplicationContext(), "BACKPRESS", 0);
        Log.e("Log1", "entered");

        // The title shows the vehicle number only when one was saved; otherwise it keeps the video
        // string set above.
        if (!vehno.equals("")) {
            Log.e("CallAPI", "entered");
            Log.e("vehno",vehno);
            toolbar_title.setText(vehno);
        }

        filepath  = "rtmp://stream1.example:1935/live/stream";
        // A single detector serves all five views. Each view's touch listener stores its channel
        // number in DoubleTabchannel first, so onDoubleTap knows which view was tapped.
        GestureDetector gd= new GestureDetector (NodePlayerActivity.this, new GestureDetector.SimpleOnGestureListener(){
            public boolean onDoubleTap(MotionEvent e) {
                Log.d("OnDoubleTapListener", "onDoubleTap");

                // Acts only when the tapped channel's player has been started, since
                // zoomoption_ch1 becomes 1 in CheckVideoResponseAPI. The fullscreen flag then
                // chooses between opening and closing the dialog.
                if(DoubleTabchannel==1&&zoomoption_ch1==1){
                    final PlaybackControlView controlView1=playerView1.findViewById(R.id.exo_controller);
                    if (!mExoPlayerFullscreen) {
                        openFullscreenDialog();

                    } else {
                        closeFullscreenDialog();
                    }
                }
                // The same toggle for channel 2, and below for channels 3 to 5; each channel has
                // its own flag, its own open and close methods and its own home frame.
                if(DoubleTabchannel==2&&zoomoption_ch2==1){
                    final PlaybackControlView controlView1=playerView2.findViewById(R.id.exo_controller);
                    if (!mExoPlayerFullscreen2) {
                        openFullscreenDialog2();

                    } else {
                        closeFullscreenDialog2();
                    }
                }
                if(DoubleTabchannel==3&&zoomoption_ch3==1){
                    final PlaybackControlView controlView1=playerView3.findViewById(R.id.exo_controller);
                    if (!mExoPlayerFullscreen3) {
                        openFullscreenDialog3();

                    } else {
                        closeFullscreenDialog3();
                    }
                }
                if(DoubleTabchannel==4&&zoomoption_ch4==1){
                    final PlaybackControlView controlView1=playerView4.findViewById(R.id.exo_controller);
                    if (!mExoPlayerFullscreen4) {
                        openFullscreenDialog4();

                    } else {
                        closeFullscreenDialog4();
                    }
                }
                if(DoubleTabchannel==5&&zoomoption_ch5==1){
                    final PlaybackControlView controlView1=playerView5.findViewById(R.id.exo_controller);
                    if (!mExoPlayerFullscreen5) {
                        openFullscreenDialog5();

                    } else {
                        closeFullscreenDialog5();
                    }
                }
                // Returning true marks the double tap as handled.
                return true;
            }


            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onDown(MotionEvent a) {
                // don't return false here or else none of the other
                // gestures will work
                return true;
            }
        });



        // Stores channel 1 before forwarding the event, so that a double tap is attributed to this
        // view. Returning the detector's result, which is true from onDown, keeps the rest of the
        // touch sequence coming to this view.
        playerView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                DoubleTabchannel=1;
                return gd.onTouchEvent(e);

            }
        });
        playerView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                DoubleTabchannel=2;
                return gd.onTouchEvent(e);
            }
        });
        playerView3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                DoubleTabchannel=3;
                return gd.onTouchEvent(e);
            }
        });
        playerView4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                DoubleTabchannel=4;
                return gd.onTouchEvent(e);
            }
        });
        playerView5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                DoubleTabchannel=5;
                return gd.onTouchEvent(e);
            }
        });

        // Flips mutestatus: 0 turns the music stream back on and shows the open-speaker icon,
        // while 1 mutes it and shows the closed icon. Because it acts on the stream rather than on
        // a player, it covers all channels at once.
        preview_toolbar_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mutestatus == 0) {
                    mutestatus = 1;
                    preview_toolbar_sound.setImageResource(R.drawable.preview_toolbar_soundopen_normal);
                    unmute();
                }
                else {
                    mutestatus =0 ;
                    preview_toolbar_sound.setImageResource(R.drawable.preview_toolbar_soundclose_normal);
                    mute();
                }
            }
        });
        // PAUSESTATUS is set to "0" before the consent prompt covers this screen, so the onPause
        // it causes keeps the players running. The projection manager is fetched here as well,
        // because askWritePermission sets it only when the permission was already granted.
        preview_toolbar_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceConnector.writeString(getApplicationContext(), "NODEPLAYERSTATUS", "0");
                PreferenceConnector.writeString(getApplicationContext(), "PAUSESTATUS", "0");
                mProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                screenShot();
            }
        });
        // Restores the fullscreen flags and resume fields after recreation, using the same keys
        // that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            mResumeWindow = savedInstanceState.getInt(STATE_RESUME_WINDOW);
            mResumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
            mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
            mExoPlayerFullscreen2 = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN + 2);
            mExoPlayerFullscreen3 = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN + 3);
            mExoPlayerFullscreen4 = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN + 4);
            mExoPlayerFullscreen5 = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN + 5);

        }

    }

    /**
     * The keys for channels 2 to 5 are built by string concatenation; for example,
     * STATE_PLAYER_FULLSCREEN + 2 gives "playerFullscreen2", which matches the reads in onCreate.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(STATE_RESUME_WINDOW, mResumeWindow);
        outState.putLong(STATE_RESUME_POSITION, mResumePosition);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN, mExoPlayerFullscreen);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN + 2, mExoPlayerFullscreen2);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN + 3, mExoPlayerFullscreen3);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN + 4, mExoPlayerFullscreen4);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN + 5, mExoPlayerFullscreen5);
        super.onSaveInstanceState(outState);
    }
    /**
     * Replaces the shared dialog with one whose back key first returns every fullscreen player
     * view to its frame. It is called on each online resume, so the dialog created in
     * setUiEelements is superseded.
     */
    private void initFullscreenDialog() {

        mFullScreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            public void onBackPressed() {
                if (mExoPlayerFullscreen)
                    closeFullscreenDialog();
                if (mExoPlayerFullscreen2)
                    closeFullscreenDialog2();
                if (mExoPlayerFullscreen3)
                    closeFullscreenDialog3();
                if (mExoPlayerFullscreen4)
                    closeFullscreenDialog4();
                if (mExoPlayerFullscreen5)
                    closeFullscreenDialog5();
                // Calling super lets the dialog handle back as usual once the views have been
                // moved out.
                super.onBackPressed();

            }
        };
    }
    /**
     * Mutes the alarm, system, music, ring and notification streams for the whole device. From
     * Android M it uses the ADJUST_MUTE flag, and before that setStreamMute.
     */
    public void MuteAudio() {
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_MUTE, 0);
            audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_MUTE, 0);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
            audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);
            audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_MUTE, 0);
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_ALARM, true);
            audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            audioManager.setStreamMute(AudioManager.STREAM_RING, true);
            audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
        }
    }
    /**
     * Reverses MuteAudio on the same five streams, using ADJUST_UNMUTE from Android M and
     * setStreamMute(false) before it.
     */
    public void UnMuteAudio() {
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_UNMUTE, 0);
            audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_UNMUTE, 0);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
            audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, 0);
            audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_UNMUTE, 0);
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_ALARM, false);
            audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            audioManager.setStreamMute(AudioManager.STREAM_RING, false);
            audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
        }
    }

    /**
     * A view can have only one parent, so it is detached from its frame before being added to the
     * dialog's content at MATCH_PARENT size. The flag is set before show so that the dialog's back
     * handler knows which view to return.
     */
    private void openFullscreenDialog() {
        ((ViewGroup) playerView1.getParent()).removeView(playerView1);
        playerView1.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
        mFullScreenDialog.addContentView(playerView1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();
    }
    /**
     * The same move for channel 2; channels 3 to 5 below follow the same steps with their own
     * flags.
     */
    private void openFullscreenDialog2() {
        ((ViewGroup) playerView2.getParent()).removeView(playerView2);
        playerView2.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
        mFullScreenDialog.addContentView(playerView2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mExoPlayerFullscreen2= true;
        mFullScreenDialog.show();
    }
    private void openFullscreenDialog3() {
        ((ViewGroup) playerView3.getParent()).removeView(playerView3);
        playerView3.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
        mFullScreenDialog.addContentView(playerView3, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mExoPlayerFullscreen3 = true;
        mFullScreenDialog.show();
    }
    private void openFullscreenDialog4() {
        ((ViewGroup) playerView4.getParent()).removeView(playerView4);
        playerView4.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
        mFullScreenDialog.addContentView(playerView4, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mExoPlayerFullscreen4 = true;
        mFullScreenDialog.show();
    }
    private void openFullscreenDialog5() {
        ((ViewGroup) playerView5.getParent()).removeView(playerView5);
        playerView5.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
        mFullScreenDialog.addContentView(playerView5, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mExoPlayerFullscreen5 = true;
        mFullScreenDialog.show();
    }
    /**
     * Detaches the view from the dialog content, puts it back in main_media_frame1 and dismisses
     * the dialog. getParent is cast without a check, so this should only run after the matching
     * open method.
     */
    private void closeFullscreenDialog() {
        ((ViewGroup) playerView1.getParent()).removeView(playerView1);
        playerView1.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
        ((FrameLayout) findViewById(R.id.main_media_frame1)).addView(playerView1);
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
    }
    /**
     * Channel 2 goes back to main_media_frame2; each close method uses its own channel's frame.
     */
    private void closeFullscreenDialog2() {
        ((ViewGroup) playerView2.getParent()).removeView(playerView2);
        playerView2.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
        ((FrameLayout) findViewById(R.id.main_media_frame2)).addView(playerView2);
        mExoPlayerFullscreen2= false;
        mFullScreenDialog.dismiss();
    }
    private void closeFullscreenDialog3() {
        ((ViewGroup) playerView3.getParent()).removeView(playerView3);
        playerView3.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
        ((FrameLayout) findViewById(R.id.main_media_frame3)).addView(playerView3);
        mExoPlayerFullscreen3= false;
        mFullScreenDialog.dismiss();
    }
    private void closeFullscreenDialog4() {
        ((ViewGroup) playerView4.getParent()).removeView(playerView4);
        playerView4.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
        ((FrameLayout) findViewById(R.id.main_media_frame4)).addView(playerView4);
        mExoPlayerFullscreen4= false;
        mFullScreenDialog.dismiss();
    }
    private void closeFullscreenDialog5() {
        ((ViewGroup) playerView5.getParent()).removeView(playerView5);
        playerView5.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
        ((FrameLayout) findViewById(R.id.main_media_frame5)).addView(playerView5);
        mExoPlayerFullscreen5= false;
        mFullScreenDialog.dismiss();
    }

    /**
     * Mutes only the music stream. From Android M the mute flag leaves the volume index alone,
     * while older versions set the index to 0.
     */
    private void mute() {
        am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
        } else {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
    }

    /**
     * On older versions the volume is set to a fixed index of 10 rather than restored to the
     * earlier level; from Android M only the mute flag is cleared.
     */
    public void unmute() {
        am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
        } else {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        }
    }

    /**
     * screenShot does nothing while the manager is null, so this must run before a capture can
     * start.
     */
    private void initState() {
        mProjectionManager = (MediaProjectionManager) this.getSystemService(MEDIA_PROJECTION_SERVICE);
    }
    /**
     * Kept as a field so that finalRelease can drop it after each capture.
     */
    private ImageReader.OnImageAvailableListener mImageListener;

    /**
     * Copies the reader's first plane into a new ARGB_8888 bitmap and closes the image. The bitmap
     * is widened by the row padding, because copyPixelsFromBuffer expects the buffer's full row
     * length.
     */
    private Bitmap createBitmap(Image image) {
        Log.d("capture", "check create bitmap: " + Thread.currentThread().toString());
        Bitmap bitmap = null;
        final Image.Plane[] planes = image.getPlanes();
        final ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // For example, a width of 1080, a pixelStride of 4 and a rowStride of 4352 give a padding
        // of 32 bytes, so the bitmap is 1080 + 8 = 1088 pixels wide, and those extra columns stay
        // in the saved image.
        int rowPadding = rowStride - pixelStride * image.getWidth();
        bitmap = Bitmap.createBitmap(image.getWidth() + rowPadding / pixelStride,
                image.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        // Closing the image frees one of the reader's two slots; the bitmap already holds its own
        // copy of the pixels.
        image.close();
        return bitmap;
    }

    /**
     * Returns a cold Flowable: nothing is allocated until shotScreen subscribes. mProjection must
     * already be set, which onActivityResult guarantees before it calls shotScreen.
     */
    private Flowable<Image> getScreenShot() {
        Point screenSize = new Point();
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // getRealSize gives the full physical display, including system bars, so the reader and
        // the virtual display match the whole screen.
        this.getWindowManager().getDefaultDisplay().getRealSize(screenSize);

        return Flowable.create(new FlowableOnSubscribe<Image>() {
            @Override
            public void subscribe(final FlowableEmitter<Image> emitter) throws Exception {
                // RGBA_8888 uses four bytes per pixel, matching the ARGB_8888 bitmap that
                // createBitmap copies into; a capacity of 2 allows two images to be held at once.
                mImageReader = ImageReader.newInstance(screenSize.x, screenSize.y, PixelFormat.RGBA_8888, 2);
                // AUTO_MIRROR makes the virtual display mirror the default display into the
                // reader's surface, which is how the frame is obtained.
                mVirtualDisplay = mProjection.createVirtualDisplay("cap", screenSize.x, screenSize.y, metrics.densityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);

                mImageListener = new ImageReader.OnImageAvailableListener() {
                    Image image = null;

                    @Override
                    public void onImageAvailable(ImageReader reader) {
                        try {
                            image = reader.acquireLatestImage();
                            Log.d("capture", "check reader: " + Thread.currentThread().toString());
                            if (image != null) {
                                // The first non-null image is emitted and the stream completes
                                // straight away, so each capture yields at most one frame.
                                emitter.onNext(image);
                                emitter.onComplete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(new Throwable("ImageReader error"));
                        }

                        // The listener detaches itself after its first callback, so later frames
                        // are not pushed into an emitter that has already completed.
                        mImageReader.setOnImageAvailableListener(null, null);
                    }
                };
                // With a null handler, callbacks run on the looper of the subscribing thread,
                // which shotScreen pins to the main thread.
                mImageReader.setOnImageAvailableListener(mImageListener, null);
            }
        }, BackpressureStrategy.DROP);
    }

    /**
     * Emits the first unused path of the form "<yyyy-MM-dd>_N.png" in Pictures/screenshots,
     * creating that folder if needed. It errors when the folder cannot be created or the public
     * directory is null.
     */
    private Flowable<String> createFile() {

        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                Log.d("capture", "check create filename: " + Thread.currentThread().toString());
                if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) != null) {
                    String filedir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/screenshots/";
                    Log.d("capture", filedir);
                    File screenshotDirectory = new File(filedir);

                    // Check screenshots directory and create
                    if ((screenshotDirectory.exists()) || screenshotDirectory.mkdirs()) {
                        // The date prefix uses an English locale so the digits do not vary with
                        // the device language.
                        String dtstr = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Calendar.getInstance().getTime()) + "_";
                        int count = 0;
                        String fname = filedir + dtstr+ count + ".png";
                        File file = new File(fname);

                        // Counts up from 0 until a free name is found; for example, if _0 and _1
                        // exist for today, the result ends in _2.png.
                        while (file.exists()) {
                            count++;
                            fname = filedir+ dtstr + count + ".png";
                            file = new File(fname);
                        }

                        emitter.onNext(fname);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Throwable("failed to create file storage directory."));
                    }
                } else {
                    emitter.onError(new Throwable("failed to create file storage directory, getExternalFilesDir is null."));
                }
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io()); // Creating files belongs to IO operation
    }

    /**
     * Writes the bitmap as a PNG, where the quality value is ignored because the format is
     * lossless. The bitmap is then recycled, so the caller must not touch it afterwards.
     */
    private void writeFile(Bitmap bitmap, String filename) throws IOException { // IO operation
        Log.d("capture", "check write file: " + Thread.currentThread().toString());
        OutputStream os = null;
        os = new FileOutputStream(filename);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        bitmap.recycle();
    }

    /**
     * Asks the media scanner to index the saved file so that it shows up in media stores. It emits
     * the path when a URI comes back and an error when the scanner returns null.
     */
    private Flowable<String> updateScan(final String fileName) {
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(final FlowableEmitter<String> emitter) throws Exception {
                String[] paths = new String[]{
                        fileName
                };

                mScanListener = new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("capture", "check scan file: " + Thread.currentThread().toString());
                        if (uri == null) {
                            emitter.onError(new Throwable("Scan fail" + path));
                        } else {
                            emitter.onNext(path);
                            emitter.onComplete();
                        }
                    }
                };
                MediaScannerConnection.scanFile(getApplicationContext(), paths, null, mScanListener);
            }
        }, BackpressureStrategy.DROP);
    }

    /**
     * Frees the capture resources and stops the projection. It runs from doFinally after success,
     * error or cancellation, so every capture needs a fresh consent result.
     */
    private void finalRelease() {
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        if (mImageListener != null) {
            mImageListener = null;
        }
        if (mScanListener != null) {
            mScanListener = null;
        }
        if (mProjection != null) {
            mProjection.stop();
            mProjection = null;
        }
    }

    /**
     * Runs one capture: grab a frame, turn it into a bitmap on the IO scheduler, pair it with a
     * new file name, write the file, scan it, release the projection, then show a toast on the
     * main thread.
     */
    private void shotScreen() {
        // subscribeOn(main) makes the reader set up its listener on the main looper, since the
        // listener is registered without a handler.
        getScreenShot().subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<Image, Bitmap>() {
                    @Override
                    public Bitmap apply(Image image) throws Exception {
                        return createBitmap(image);
                    }
                })
                .zipWith(createFile(), new BiFunction<Bitmap, String, String>() {
                    @Override
                    public String apply(Bitmap bitmap, String filename) throws Exception {
                        writeFile(bitmap, filename);
                        return filename;
                    }
                })
                .flatMap(new Function<String, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(String s) throws Exception {
                        return updateScan(s);
                    }
                })
                .observeOn(Schedulers.io())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("capture", "check do finally: " + Thread.currentThread().toString());
                        finalRelease();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // An unbounded request is enough because the chain emits at most one path.
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(String filename) {
                        Log.d("capture", "onNext: " + filename);
                        Toast.makeText(getApplicationContext(), "Success: " + filename, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w("capture", "onError: ", e);
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        Log.d("capture", "onComplete");
                    }
                });
    }

    /**
     * Opens the system consent prompt; the result arrives in onActivityResult under REQUEST_CODE.
     * Nothing happens while the manager is null.
     */
    private void screenShot() {
        if (mProjectionManager != null) {
            Intent intent = mProjectionManager.createScreenCaptureIntent();
            this.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * When permission is missing, the request prompt is shown and initState is skipped, so the
     * manager stays null until the capture button sets it.
     */
    private void askWritePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
        } else {
            // already granted
            initState();
        }
    }

    public static Intent data;
    /**
     * Looks up the player views, progress bars and toolbar buttons. The fifth channel row is
     * hidden, and the capture and sound buttons are invisible until a status response shows a
     * fifth channel or starts a player.
     */
    private void setUiEelements() {
        mFullScreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        am = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);

        // Initialize the player views
        playerView1 =  findViewById(R.id.simple_player1);
        playerView2 =  findViewById(R.id.simple_player2);
        playerView3 =  findViewById(R.id.simple_player3);
        playerView4 =  findViewById(R.id.simple_player4);
        playerView5 =  findViewById(R.id.simple_player5);
        fifth_channel_layout=findViewById(R.id.fifth_channel_layout);
        main_media_frame1=findViewById(R.id.main_media_frame1);


        fifth_channel_layout.setVisibility(View.GONE);
        progressBar1=findViewById(R.id.progressBar1);
        progressBar2=findViewById(R.id.progressBar2);
        progressBar3=findViewById(R.id.progressBar3);
        progressBar4=findViewById(R.id.progressBar4);
        progressBar5=findViewById(R.id.progressBar5);

        lay_min=findViewById(R.id.lay_min);
        main_lay=findViewById(R.id.main_lay);
        preview_toolbar_capture=findViewById(R.id.preview_toolbar_capture);
        preview_toolbar_sound=findViewById(R.id.preview_toolbar_sound);
        preview_toolbar_capture.setVisibility(View.INVISIBLE);
        preview_toolbar_sound.setVisibility(View.INVISIBLE);
        min_player1=findViewById(R.id.min_player1);
        min_player2=findViewById(R.id.min_player2);
        min_player3=findViewById(R.id.min_player3);
        min_player4=findViewById(R.id.min_player4);
    }

    /**
     * Clears all per-channel state so that every channel can start fresh, then asks the server for
     * a live request on the vehicle number. The response decides whether CheckVideoResponseAPI
     * runs.
     */
    public void CallAPI() {

        RUNNINGSTATUSCH1=0;
        RUNNINGSTATUSCH2=0;
        RUNNINGSTATUSCH3=0;
        RUNNINGSTATUSCH4=0;
        RUNNINGSTATUSCH5=0;
        CH1STATUS="";
        CH2STATUS="";
        CH3STATUS="";
        CH4STATUS="";
        CH5STATUS="";
        RELEASEPLAYERSTATUS_CH1=0;
        RELEASEPLAYERSTATUS_CH2=0;
        RELEASEPLAYERSTATUS_CH3=0;
        RELEASEPLAYERSTATUS_CH4=0;
        RELEASEPLAYERSTATUS_CH5=0;
        RetroClient.getApiService(URL).UpdateLiveVideoRequest(vehno,"0").enqueue(new Callback<VideoRTMP>() {
            @Override
            public void onResponse(Call<VideoRTMP> call, Response<VideoRTMP> response) {
                try {
                    VideoRTMP fmsLiveVideoRequestResponse = response.body();
                    if(fmsLiveVideoRequestResponse!=null) {
                        System.out.println("FMS VIDEOStatusRequest response "+fmsLiveVideoRequestResponse);
                        // The status is compared case-insensitively here; any value other than
                        // failure or success leaves the screen unchanged.
                        if (fmsLiveVideoRequestResponse.getStatus().equalsIgnoreCase("failure")) {
                            Toast.makeText(getApplicationContext(),""+fmsLiveVideoRequestResponse.getMessage(),Toast.LENGTH_LONG).show();
                        } else if (fmsLiveVideoRequestResponse.getStatus().equalsIgnoreCase("success")) {

                            System.out.println("FMS  VIDEOStatusRequest response " + fmsLiveVideoRequestResponse.getStatus());
                            vehUnitno_list = fmsLiveVideoRequestResponse.getData();
                            Log.e("Listva", vehUnitno_list.toString());
                            // Only the first record is used; an empty list throws and ends up in
                            // the catch below as the parsing alert.
                            VIDEOSTATUS= vehUnitno_list.get(0).getStatus();

                            Log.e("VIDEOSTATUS",String.valueOf(VIDEOSTATUS));
                            if(VIDEOSTATUS==1) {

                                UNITNO = vehUnitno_list.get(0).getUnitNo();

                                channelPath1 = "rtmp://" + URLLIVEIPADDRESS + "/live/live_" + UNITNO + "_01_00";
                                channelPath2 = "rtmp://" + URLLIVEIPADDRESS + "/live/live_" + UNITNO + "_02_00";
                                channelPath3 = "rtmp://" + URLLIVEIPADDRESS + "/live/live_" + UNITNO + "_03_00";
                                channelPath4 = "rtmp://" + URLLIVEIPADDRESS + "/live/live_" + UNITNO + "_04_00";
                                channelPath5 = "rtmp://" + URLLIVEIPADDRESS + "/live/live_" + UNITNO + "_05_00";

                                Log.e("channelPath1", channelPath1);
                                Log.e("channelPath2", channelPath2);
                                Log.e("channelPath3", channelPath3);
                                Log.e("channelPath4", channelPath4);
                                CheckVideoResponseAPI();
                            }else{
                                // Clears the saved vehicle number, so later resumes skip CallAPI
                                // until another vehicle is chosen.
                                PreferenceConnector.writeString(getApplicationContext(), "VIDDEOVEHICLENO", "");
                                alertMsg="Video Not Available";
                                AlertDialogMessage.showAlertDialog(NodePlayerActivity.this, alertMsg);
                            }

                            if (mCallback != null) {
                                mCallback.changeActionBarTitle(vehno);
                            }
                        }
                    }else{
                        alertMsg="Server returns null, Please try again...";
                        AlertDialogMessage.showAlertDialog(getApplicationContext(), alertMsg);

                        Log.e(DEBUG_KEY, response.toString());
                    }
                } catch (Exception e2) {
                    Log.e("Error", e2.toString());
                    alertMsg="JSON Parsing Exception";
                    AlertDialogMessage.showAlertDialog(getApplicationContext(), alertMsg);
                }
            }

            // Called on network errors and timeouts; no retry is made here.
            public void onFailure(Call<VideoRTMP> call, Throwable t) {
                alertMsg="Time out please try again";
                AlertDialogMessage.showAlertDialog(getApplicationContext(), alertMsg);
                Log.e("ERROR",t.toString());
            }
        });
    }



    /**
     * Fetches the per-channel states for UNITNO, starts a player for each channel marked "S" that
     * is not yet running, and calls itself again while any channel is "W" and BACKPRESS is still
     * 0.
     */
    public void CheckVideoResponseAPI() {
        // Read fresh on each call, so setting BACKPRESS in onStop, onDestroy or a back path stops
        // the next poll.
        backpress=PreferenceConnector.readInteger(getApplicationContext(), "BACKPRESS", 0);
        try {


            REREQUESTSTATUS=0;
            RetroClient.getApiService(URL).GetVideoStatus(String.valueOf(UNITNO)).enqueue(new Callback<VideoStatus>() {
                @Override
                public void onResponse(Call<VideoStatus> call, Response<VideoStatus> response) {
                    try {
                        VideoStatus fmsLiveVideoStatusResponse = response.body();
                        if (fmsLiveVideoStatusResponse != null) {
                            System.out.println("FMS VIDEOStatusRequest response " + fmsLiveVideoStatusResponse);
                            Log.e("CheckVideo getStatus", fmsLiveVideoStatusResponse.getStatus());
                            // Unlike CallAPI, this comparison is case-sensitive.
                            if (fmsLiveVideoStatusResponse.getStatus().equals("success")) {
                                Log.e("CheckVideoResponseAPI", "status entered");
                                vehUnitno_status = fmsLiveVideoStatusResponse.getData();
                                Log.e("DataArray", vehUnitno_status.toString());
                                CH1STATUS= vehUnitno_status.get(0).getC1status();
                                CH2STATUS= vehUnitno_status.get(0).getC2status();
                                CH3STATUS= vehUnitno_status.get(0).getC3status();
                                CH4STATUS= vehUnitno_status.get(0).getC4status();
                                Log.e("CH1STATUS",CH1STATUS);
                                Log.e("CH2STATUS",CH2STATUS);
                                Log.e("CH3STATUS",CH3STATUS);
                                Log.e("CH4STATUS",CH4STATUS);
                                // A null fifth status hides that row and leaves CH5STATUS at the
                                // "" set by CallAPI, so the channel 5 block below does nothing.
                                if(vehUnitno_status.get(0).getC5status()!=null){
                                    fifth_channel_layout.setVisibility(View.VISIBLE);
                                    CH5STATUS= vehUnitno_status.get(0).getC5status();

                                    Log.e("CH5STATUS","if condition");
                                }else{
                                    fifth_channel_layout.setVisibility(View.GONE);
                                    Log.e("CH5STATUS","else condition");
                                }
                                // Creates channel 1's player only on the first "S". It binds the
                                // player to its view, turns on hardware decoding and starts it;
                                // the buffer settings are applied to channel 1 only.
                                if(CH1STATUS.equals("S")&&RUNNINGSTATUSCH1==0){
                                    zoomoption_ch1=1;
                                    progressBar1.setVisibility(View.GONE);
                                    player1=new NodePlayer(NodePlayerActivity.this);
                                    // The view size is read and logged only; it does not affect
                                    // playback.
                                    player1W=playerView1.getWidth();
                                    player1H=playerView1.getHeight();
                                    Log.e("player1W",String.valueOf(player1W));
                                    Log.e("player1H",String.valueOf(player1H));

                                    playerView1.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
                                    player1.setPlayerView(playerView1);
                                    player1.setNodePlayerDelegate(NodePlayerActivity.this);
                                    player1.setHWEnable(true);
                                    player1.setBufferTime(500);
                                    player1.setMaxBufferTime(1000);
                                    player1.setInputUrl(channelPath1);
                                    player1.start();
                                    // The capture and sound buttons appear as soon as any one
                                    // channel starts.
                                    preview_toolbar_capture.setVisibility(View.VISIBLE);
                                    preview_toolbar_sound.setVisibility(View.VISIBLE);
                                    RUNNINGSTATUSCH1=1;
                                }else{
                                    // "W" requests another poll, "F" shows an alert, and any other
                                    // code, including "", is ignored.
                                    if(CH1STATUS.equals("W")){
                                        REREQUESTSTATUS=1;
                                        RUNNINGSTATUSCH1=0;
                                    }else if(CH1STATUS.equals("F")){
                                        alertMsg="Channel 1 video is not available";
                                        AlertDialogMessage.showAlertDialog(getApplicationContext(), alertMsg);
                                    }
                                }
                                if(CH2STATUS.equals("S")&&RUNNINGSTATUSCH2==0){
                                    zoomoption_ch2=1;
                                    player2=new NodePlayer(NodePlayerActivity.this);
                                    playerView2.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
                                    player2.setPlayerView(playerView2);
                                    player2.setNodePlayerDelegate(NodePlayerActivity.this);
                                    player2.setHWEnable(true);
                                    player2.setInputUrl(channelPath2);
                                    player2.start();
                                    preview_toolbar_capture.setVisibility(View.VISIBLE);
                                    preview_toolbar_sound.setVisibility(View.VISIBLE);
                                    progressBar2.setVisibility(View.GONE);
                                    RUNNINGSTATUSCH2=1;
                                }else{
                                    if(CH2STATUS.equals("W")){
                                        REREQUESTSTATUS=1;
                                        RUNNINGSTATUSCH2=0;
                                    }else if(CH2STATUS.equals("F")){
                                        alertMsg="Channel 2 video is not available";
                                        AlertDialogMessage.showAlertDialog(getApplicationContext(), alertMsg);
                                    }
                                }
                                if(CH3STATUS.equals("S")&&RUNNINGSTATUSCH3==0){
                                    zoomoption_ch3=1;
                                    player3=new NodePlayer(NodePlayerActivity.this);
                                    // Channels 3 to 5 render through a SurfaceView, while channels
                                    // 1 and 2 keep the view's default render type.
                                    playerView3.setRenderType(NodePlayerView.RenderType.SURFACEVIEW);
                                    playerView3.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
                                    player3.setPlayerView(playerView3);
                                    player3.setNodePlayerDelegate(NodePlayerActivity.this);
                                    player3.setHWEnable(true);
                                    player3.setInputUrl(channelPath3);
                                    player3.start();
                                    preview_toolbar_capture.setVisibility(View.VISIBLE);
                                    preview_toolbar_sound.setVisibility(View.VISIBLE);
                                    progressBar3.setVisibility(View.GONE);
                                    RUNNINGSTATUSCH3=1;
                                }else{
                                    if(CH3STATUS.equals("W")){
                                        REREQUESTSTATUS=1;
                                        RUNNINGSTATUSCH3=0;
                                    }else if(CH3STATUS.equals("F")){
                                        alertMsg="Channel 3 video is not available";
                                        AlertDialogMessage.showAlertDialog(getApplicationContext(), alertMsg);
                                    }
                                }
                                if(CH4STATUS.equals("S")&&RUNNINGSTATUSCH4==0){
                                    zoomoption_ch4=1;
                                    player4=new NodePlayer(NodePlayerActivity.this);
                                    playerView4.setRenderType(NodePlayerView.RenderType.SURFACEVIEW);
                                    playerView4.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
                                    player4.setPlayerView(playerView4);
                                    player4.setNodePlayerDelegate(NodePlayerActivity.this);
                                    player4.setHWEnable(true);
                                    player4.setInputUrl(channelPath4);
                                    player4.start();
                                    progressBar4.setVisibility(View.GONE);
                                    preview_toolbar_capture.setVisibility(View.VISIBLE);
                                    preview_toolbar_sound.setVisibility(View.VISIBLE);
                                    RUNNINGSTATUSCH4=1;
                                }else{
                                    if(CH4STATUS.equals("W")){
                                        REREQUESTSTATUS=1;
                                        RUNNINGSTATUSCH4=0;
                                    }else if(CH4STATUS.equals("F")){
                                        alertMsg="Channel 4 video is not available";
                                        AlertDialogMessage.showAlertDialog(getApplicationContext(), alertMsg);
                                    }
                                }
                                if(CH5STATUS.equals("S")&&RUNNINGSTATUSCH5==0){
                                    zoomoption_ch5=1;
                                    player5=new NodePlayer(NodePlayerActivity.this);
                                    playerView5.setRenderType(NodePlayerView.RenderType.SURFACEVIEW);
                                    playerView5.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
                                    player5.setPlayerView(playerView5);
                                    player5.setNodePlayerDelegate(NodePlayerActivity.this);
                                    player5.setHWEnable(true);
                                    player5.setInputUrl(channelPath5);
                                    player5.start();
                                    progressBar5.setVisibility(View.GONE);
                                    preview_toolbar_capture.setVisibility(View.VISIBLE);
                                    preview_toolbar_sound.setVisibility(View.VISIBLE);
                                    RUNNINGSTATUSCH5=1;
                                }else{
                                    if(CH5STATUS.equals("W")){
                                        REREQUESTSTATUS=1;
                                        RUNNINGSTATUSCH5=0;
                                    }else if(CH5STATUS.equals("F")){
                                        alertMsg="Channel 5 video is not available";
                                        AlertDialogMessage.showAlertDialog(getApplicationContext(), alertMsg);
                                    }
                                }
                                // Polls again at once, with no delay, for as long as a channel
                                // stays "W" and BACKPRESS is 0; each round starts only the
                                // channels that have newly turned "S".
                                if(REREQUESTSTATUS==1) {
                                    Log.e("REREQUESTSTATUS portion","REREQUESTSTATUS");
                                    if(backpress==0) {
                                        CheckVideoResponseAPI();
                                    }
                                }
                                if (mCallback != null) {
                                    mCallback.changeActionBarTitle(vehno);
                                }
                            } else {Log.e("CheckVideoResponseAPI", "status else");
                            }
                        }else{
                            alertMsg="Server returns null, Please try again...";
                            AlertDialogMessage.showAlertDialog(getApplicationContext(), alertMsg);

                            Log.e(DEBUG_KEY, response.toString());
                        }
                    } catch (Exception e2) {
                        Log.e("Error", e2.toString());
                        alertMsg="JSON Parsing Exception";
                        AlertDialogMessage.showAlertDialog(getApplicationContext(), alertMsg);
                    }
                }

                public void onFailure(Call<VideoStatus> call, Throwable t) {
                    alertMsg="Time out please try again";
                    AlertDialogMessage.showAlertDialog(getApplicationContext(), alertMsg);
                    Log.e("ERROR",t.toString());
                }
            });
        }catch(Exception e){
            Log.e("REREQUESTSTATUS portion","REREQUESTSTATUS");
            if(backpress==0) {
                CheckVideoResponseAPI();
            }
        }
    }

    /**
     * A projection is obtained only for REQUEST_CODE. A declined prompt gives no projection, so no
     * capture runs. The manager is non-null here because screenShot starts the prompt only when it
     * exists.
     */
    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            mProjection = mProjectionManager.getMediaProjection(resultCode, data);
            if (mProjection != null) {
                shotScreen();
            }
        }
    }
    /**
     * Sets BACKPRESS to 1 so a pending poll will not start another one, then stops and releases
     * every player that was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("DESTROY","DESTROY");
        PreferenceConnector.writeInteger(getApplicationContext(), "BACKPRESS", 1);
        if(player1!=null){
            player1.stop();
            player1.release();
        }
        if(player2!=null){
            player2.stop();
            player2.release();
        }
        if(player3!=null){
            player3.stop();
            player3.release();
        }
        if(player4!=null){
            player4.stop();
            player4.release();
        }
        if(player5!=null){
            player5.stop();
            player5.release();
        }
    }
    /**
     * Applies the same shutdown as onDestroy whenever the screen leaves view, which also ends
     * polling through BACKPRESS.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.e("STOP","STOP");
        PreferenceConnector.writeInteger(getApplicationContext(), "BACKPRESS", 1);
        if(player1!=null){
            player1.stop();
            player1.release();
        }
        if(player2!=null){
            player2.stop();
            player2.release();
        }
        if(player3!=null){
            player3.stop();
            player3.release();
        }
        if(player4!=null){
            player4.stop();
            player4.release();
        }
        if(player5!=null){
            player5.stop();
            player5.release();
        }
    }

    /**
     * Marks PLAYERSTATUS as 1. When PAUSESTATUS is "1" the players are released; when the capture
     * button has set it to "0", the players keep running and the flag goes back to "1" for the
     * next pause.
     */
    @Override
    public void onPause() {
        super.onPause();


        PreferenceConnector.writeInteger(this, "PLAYERSTATUS", 1);
        if(PreferenceConnector.readString(getApplicationContext(), "PAUSESTATUS", "").equals("1")) {

            if(player1!=null){
                mResumeWindow = 0;
                mResumePosition=0;
                player1.release();

            }
            if(player2!=null){
                mResumeWindow = 0;
                mResumePosition=0;

                player2.release();

            }
            if(player3!=null){
                mResumeWindow = 0;
                mResumePosition=0;

                player3.release();

            }
            if(player4!=null){
                mResumeWindow = 0;
                mResumePosition=0;

                player4.release();
            }
            if(player5!=null){
                mResumeWindow = 0;
                mResumePosition=0;

                player5.release();
            }
        }else{
            PreferenceConnector.writeString(getApplicationContext(), "PAUSESTATUS", "1");
        }

        Log.e("Log1", "paused");
        // The shared fullscreen dialog is always dismissed on pause.
        if (mFullScreenDialog != null ) {
            mFullScreenDialog.dismiss();
        }
    }
    /**
     * When the network is up, this rebuilds the fullscreen dialog, rereads the saved vehicle
     * number and calls CallAPI, which restarts every channel from scratch. When the network is
     * down, it only shows the connection dialog.
     */
    @Override
    public void onResume() {

        super.onResume();

        Log.e("Log1", "resumed");
        try {

            // An "Off" result from NetworkStatus skips streaming entirely.
            if (NetworkStatus.isInternetPresent(this).equals("Off")) {
                NetworkCheckDialog.showConnectionTimeOut(this);

            } else {
                initFullscreenDialog();

                // The views are normally already set by setUiEelements; these lookups run only if
                // a field is still null.
                if(playerView1==null){
                    playerView1 =  findViewById(R.id.simple_player1);
                    initFullscreenDialog();
                }
                if(playerView2==null){
                    playerView2 =  findViewById(R.id.simple_player2);
                    initFullscreenDialog();
                }
                if(playerView3==null){
                    playerView3 =  findViewById(R.id.simple_player3);
                    initFullscreenDialog();
                }
                if(playerView4==null){
                    playerView4 =  findViewById(R.id.simple_player4);
                    initFullscreenDialog();
                }
                if(playerView5==null){
                    playerView5 =  findViewById(R.id.simple_player5);
                    initFullscreenDialog();
                }

                vehno = PreferenceConnector.readString(this,"VIDDEOVEHICLENO", "");
                    if (!vehno.equals("")) {
                        Log.e("CallAPI", "entered");
                        Log.e("vehno", vehno);
                        CallAPI();
                    }


            }

        } catch (Exception e) {
            Log.e(DEBUG_KEY + "onResume=>", e.toString());
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_STORAGE) {
            if (grantResults.length > 0) {
                int grantResult = grantResults[0];
            }
        }
    }
    /**
     * Sets the navigation flags and leaves the screen. For usertype 2 any item opens ETAactivity;
     * otherwise only the home item returns to MainActivity with the task cleared above it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        PreferenceConnector.writeString(getApplicationContext(), "PAUSESTATUS", "1");
        PreferenceConnector.writeInteger(getApplicationContext(), "BACKPRESS", 1);
        PreferenceConnector.writeString(Ctx, "FRAGMENTNAME", "TRACK");
        int usertype=PreferenceConnector.readInteger(Ctx, "USERTYPE", 0);
        if(usertype==2){
            Intent intent = new Intent(Ctx, ETAactivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);
        }else {
            if (item.getItemId() == android.R.id.home) {
                // This calls AppCompatActivity's back handling, not this class's override, so the
                // flag writes and the navigation below are not repeated.
                super.onBackPressed();
                Intent intent = new Intent(Ctx, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);
            }
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Writes the same flags as the toolbar home item, including BACKPRESS 1, which stops polling.
     * It then finishes and opens ETAactivity for usertype 2 or MainActivity for any other type.
     */
    @Override
    public void onBackPressed() {
        PreferenceConnector.writeString(getApplicationContext(), "PAUSESTATUS", "1");
        PreferenceConnector.writeInteger(getApplicationContext(), "BACKPRESS", 1);
        PreferenceConnector.writeString(Ctx, "FRAGMENTNAME", "TRACK");
        int usertype=PreferenceConnector.readInteger(this,"USERTYPE", 0);
        if(usertype==2){
            Intent i =new Intent();
            i.setClass(Ctx, ETAactivity.class);
            finish();
            startActivity(i);
            overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);
        }else{
            Intent i =new Intent();
            i.setClass(Ctx, MainActivity.class);
            finish();
            startActivity(i);
            overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);
        }
    }
    /**
     * player1W and player1H hold channel 1's view size for logging. DoubleTabchannel is the
     * channel last touched. Each zoomoption_chN becomes 1 once that channel's player starts, which
     * enables double-tap fullscreen for it.
     */
    int player1W,player1H,DoubleTabchannel,zoomoption_ch1=0,zoomoption_ch2=0,zoomoption_ch3=0,zoomoption_ch4=0,zoomoption_ch5=0;

    /**
     * Only events from players 1 to 3 are logged, each under its own prefix; events from players 4
     * and 5 match no branch and are dropped.
     */
    @Override
    public void onEventCallback(NodePlayer nodePlayer, int i, String s) {
        if(nodePlayer.equals(player1)) {
            Log.d("NodePlayer", "npB event:" + i + " msg:" + s );
        }else if(nodePlayer.equals(player2)) {
            Log.d("NodePlayer", "npS event:" + i + " msg:" + s );
        }else if(nodePlayer.equals(player3)) {
            Log.d("NodePlayer", "npP event:" + i + " msg:" + s );
        }
    }

}
