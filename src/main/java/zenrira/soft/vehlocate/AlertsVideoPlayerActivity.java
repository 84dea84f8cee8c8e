/*
 * Plays up to four alert video channels side by side, each from a URL passed in the launching
 * intent, and lets the user double-tap a playing channel to move its player view into a shared
 * fullscreen dialog and back. onCreate builds one ExoPlayer for each non-empty URL and hides that
 * channel's placeholder image. Per-view touch listeners record which view was touched last, and a
 * single gesture detector uses that to pick the channel to toggle. The fullscreen dialog is built
 * in onResume, and each open or close call detaches the view from its current parent before
 * attaching it elsewhere. Players are paused in onPause, resumed in onResume and released in
 * onDestroy.
 */
package zenrira.soft.vehlocate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import zenrira.soft.vehlocate.Util.NetworkCheckDialog;
import zenrira.soft.vehlocate.Util.NetworkStatus;
import zenrira.soft.vehlocate.Util.PreferenceConnector;

/**
 * Slot n of each numbered field group (URL, player, view, image, meter, flag) belongs to channel
 * n, and the four copies of each method differ only in that number.
 */
public class AlertsVideoPlayerActivity extends AppCompatActivity {

    Context Ctx;
    /**
     * Read from the intent extra "Vehicleno" and shown as the toolbar title.
     */
    String Vehicleno;
    PlaybackControlView controlView;
    Typeface textFonts;
    Toolbar toolbar;
    TextView toolbar_title;

    /**
     * Filled from intent extras in onCreate. videofile1 to videofile4 hold the per-channel URLs,
     * and a null or empty value leaves that channel idle.
     */
    String ignition, datetime, speed, location, videofile, videofile1, videofile2, videofile3, videofile4;

    /**
     * A player is created only when its channel's URL is non-empty, so any of these may stay null
     * for the life of the activity.
     */
    SimpleExoPlayer exoplayer1, exoplayer2, exoplayer3, exoplayer4;
    PlayerView exoplayerview1, exoplayerview2, exoplayerview3, exoplayerview4;
    ImageView videoimage1, videoimage2, videoimage3, videoimage4;
    /**
     * Each meter feeds the adaptive track selection of its own channel's player.
     */
    BandwidthMeter bandwidthMeter1, bandwidthMeter2, bandwidthMeter3, bandwidthMeter4;

    private FrameLayout mFullScreenButton;
    private ImageView mFullScreenIcon;
    /**
     * One dialog shared by all channels. Each open call adds that channel's view as extra content,
     * and every close call dismisses the whole dialog.
     */
    private Dialog mFullScreenDialog;
    /**
     * Per-channel fullscreen state, read by the double-tap handler to choose between opening and
     * closing. It is saved and restored through the instance-state bundle.
     */
    private boolean mExoPlayerFullscreen = false;
    private boolean mExoPlayerFullscreen2 = false;
    private boolean mExoPlayerFullscreen3 = false;
    private boolean mExoPlayerFullscreen4 = false;

    /**
     * Written in onPause from the attached players and carried across recreation through the
     * bundle keys below.
     */
    private int mResumeWindow;
    private long mResumePosition;
    /**
     * The fullscreen key is reused with a channel suffix for channels 2 to 4, for example
     * STATE_PLAYER_FULLSCREEN + 2 gives "playerFullscreen2". Channel 1 uses the bare key.
     */
    private final String STATE_RESUME_WINDOW = "resumeWindow";
    private final String STATE_RESUME_POSITION = "resumePosition";
    private final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";
    String vehno;

    // DoubleTabchannel: the player view last touched, so a double tap toggles fullscreen for that channel
    int DoubleTabchannel=0, zoomoption_ch1=0, zoomoption_ch2=0, zoomoption_ch3=0, zoomoption_ch4=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so these calls stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_alertsvideo);

        Ctx = this;
        // Must run before the per-channel blocks below, because they dereference videoimageN and
        // exoplayerviewN.
        IDFromXML();
        Vehicleno = getIntent().getStringExtra("Vehicleno");
        textFonts = Typeface.createFromAsset(getAssets(), "MYRIADPRO-REGULAR.OTF");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(Vehicleno);
        toolbar_title.setTypeface(textFonts, Typeface.BOLD);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_left);

        ignition = getIntent().getStringExtra("ignition");
        datetime = getIntent().getStringExtra("datetime");
        speed = getIntent().getStringExtra("speed");
        location = getIntent().getStringExtra("location");

        videofile1 = getIntent().getStringExtra("videofile1");
        videofile2 = getIntent().getStringExtra("videofile2");
        videofile3 = getIntent().getStringExtra("videofile3");
        videofile4 = getIntent().getStringExtra("videofile4");

        Log.e("VIDEOFILE 1", String.valueOf(videofile1));
        Log.e("VIDEOFILE 2", String.valueOf(videofile2));
        Log.e("VIDEOFILE 3", String.valueOf(videofile3));
        Log.e("VIDEOFILE 4", String.valueOf(videofile4));

        // Only a non-null, non-empty URL starts a channel. Setting zoomoption_ch1 to 1 makes this
        // channel eligible for double-tap fullscreen, so an idle channel keeps its placeholder and
        // ignores double taps.
        if (videofile1 != null && !videofile1.equals("")) {
            zoomoption_ch1 = 1;
            Log.e("VIDEO 1", " ENTERED");
            videoimage1.setVisibility(View.INVISIBLE);
            bandwidthMeter1 = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter1);
            // The DefaultTrackSelector wraps the adaptive factory, which draws on bandwidthMeter1
            // when it picks a track.
            exoplayer1 = ExoPlayerFactory.newSimpleInstance(AlertsVideoPlayerActivity.this, new DefaultTrackSelector(videoTrackSelectionFactory));
            exoplayerview1.setPlayer(exoplayer1);
            // Requests carry a user agent built by ExoPlayer's Util from this context and the name
            // "vehtec".
            DataSource.Factory mediaDataSourceFactory = new DefaultDataSourceFactory(AlertsVideoPlayerActivity.this, Util.getUserAgent(AlertsVideoPlayerActivity.this, "vehtec"));
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            Uri videoURL = Uri.parse(videofile1);
            // An extractor source for a single progressive file. The null handler and listener
            // mean no load events are reported back.
            MediaSource mediaSource = new ExtractorMediaSource(videoURL, mediaDataSourceFactory, extractorsFactory, null, null);
            exoplayer1.prepare(mediaSource);
            // Playback starts on its own as soon as enough data is buffered.
            exoplayer1.setPlayWhenReady(true);
        }
        // Same setup as channel 1, for the second URL and view.
        if (videofile2 != null && !videofile2.equals("")) {
            zoomoption_ch2 = 1;
            Log.e("VIDEO 2", " ENTERED");
            videoimage2.setVisibility(View.INVISIBLE);
            bandwidthMeter2 = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter2);
            exoplayer2 = ExoPlayerFactory.newSimpleInstance(AlertsVideoPlayerActivity.this, new DefaultTrackSelector(videoTrackSelectionFactory));
            exoplayerview2.setPlayer(exoplayer2);
            DataSource.Factory mediaDataSourceFactory = new DefaultDataSourceFactory(AlertsVideoPlayerActivity.this, Util.getUserAgent(AlertsVideoPlayerActivity.this, "vehtec"));
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            Uri videoURL = Uri.parse(videofile2);
            MediaSource mediaSource = new ExtractorMediaSource(videoURL, mediaDataSourceFactory, extractorsFactory, null, null);
            exoplayer2.prepare(mediaSource);
            exoplayer2.setPlayWhenReady(true);
        }
        // Same setup as channel 1, for the third URL and view.
        if (videofile3 != null && !videofile3.equals("")) {
            zoomoption_ch3 = 1;
            Log.e("VIDEO 3", " ENTERED");
            videoimage3.setVisibility(View.INVISIBLE);
            bandwidthMeter3 = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter3);
            exoplayer3 = ExoPlayerFactory.newSimpleInstance(AlertsVideoPlayerActivity.this, new DefaultTrackSelector(videoTrackSelectionFactory));
            exoplayerview3.setPlayer(exoplayer3);
            DataSource.Factory mediaDataSourceFactory = new DefaultDataSourceFactory(AlertsVideoPlayerActivity.this, Util.getUserAgent(AlertsVideoPlayerActivity.this, "vehtec"));
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            Uri videoURL = Uri.parse(videofile3);
            MediaSource mediaSource = new ExtractorMediaSource(videoURL, mediaDataSourceFactory, extractorsFactory, null, null);
            exoplayer3.prepare(mediaSource);
            exoplayer3.setPlayWhenReady(true);
        }
        // Same setup as channel 1, for the fourth URL and view.
        if (videofile4 != null && !videofile4.equals("")) {
            zoomoption_ch4 = 1;
            Log.e("VIDEO 4", " ENTERED");
            videoimage4.setVisibility(View.INVISIBLE);
            bandwidthMeter4 = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter4);
            exoplayer4 = ExoPlayerFactory.newSimpleInstance(AlertsVideoPlayerActivity.this, new DefaultTrackSelector(videoTrackSelectionFactory));
            exoplayerview4.setPlayer(exoplayer4);
            DataSource.Factory mediaDataSourceFactory = new DefaultDataSourceFactory(AlertsVideoPlayerActivity.this, Util.getUserAgent(AlertsVideoPlayerActivity.this, "vehtec"));
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            Uri videoURL = Uri.parse(videofile4);
            MediaSource mediaSource = new ExtractorMediaSource(videoURL, mediaDataSourceFactory, extractorsFactory, null, null);
            exoplayer4.prepare(mediaSource);
            exoplayer4.setPlayWhenReady(true);
        }

        // One detector serves all four views and cannot tell which view an event came from. Each
        // view's touch listener sets DoubleTabchannel first, and onDoubleTap reads it.
        final GestureDetector gd = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Log.d("OnDoubleTapListener", "onDoubleTap");
                // Example: the user double-taps view 3 while videofile3 is set. Its listener sets
                // DoubleTabchannel to 3, and only the third block matches. mExoPlayerFullscreen3
                // is false, so the dialog opens. The view keeps its listener inside the dialog, so
                // a second double tap there closes it again.
                if (DoubleTabchannel==1 && zoomoption_ch1==1) {
                    if (!mExoPlayerFullscreen) {
                        openFullscreenDialog();
                    } else {
                        closeFullscreenDialog();
                    }
                }
                if (DoubleTabchannel==2 && zoomoption_ch2==1) {
                    if (!mExoPlayerFullscreen2) {
                        openFullscreenDialog2();
                    } else {
                        closeFullscreenDialog2();
                    }
                }
                if (DoubleTabchannel==3 && zoomoption_ch3==1) {
                    if (!mExoPlayerFullscreen3) {
                        openFullscreenDialog3();
                    } else {
                        closeFullscreenDialog3();
                    }
                }
                if (DoubleTabchannel==4 && zoomoption_ch4==1) {
                    if (!mExoPlayerFullscreen4) {
                        openFullscreenDialog4();
                    } else {
                        closeFullscreenDialog4();
                    }
                }
                // Returning true marks the double tap as consumed.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            // Returning true on the down event tells the touch listener the gesture is handled.
            // This keeps the rest of the event sequence flowing to the detector so a double tap
            // can be recognized.
            @Override
            public boolean onDown(MotionEvent ev) {
                return true;
            }
        });


        // DoubleTabchannel is set before the event is forwarded, so a double tap completing on
        // this view is attributed to channel 1. The detector's return value decides whether the
        // view consumes the touch.
        exoplayerview1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DoubleTabchannel = 1;
                return gd.onTouchEvent(event);
            }
        });
        exoplayerview2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DoubleTabchannel = 2;
                return gd.onTouchEvent(event);
            }
        });
        exoplayerview3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DoubleTabchannel = 3;
                return gd.onTouchEvent(event);
            }
        });
        exoplayerview4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DoubleTabchannel = 4;
                return gd.onTouchEvent(event);
            }
        });


        // Only present when the activity is being recreated. getInt, getLong and getBoolean return
        // 0 or false for a missing key.
        if (savedInstanceState != null ) {
            mResumeWindow = savedInstanceState.getInt(STATE_RESUME_WINDOW);
            mResumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
            mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
            mExoPlayerFullscreen2 = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN + 2);
            mExoPlayerFullscreen3 = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN + 3);
            mExoPlayerFullscreen4 = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN + 4);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the fields under the same keys that onCreate reads back, including the
        // channel-suffixed fullscreen keys.
        outState.putInt(STATE_RESUME_WINDOW, mResumeWindow);
        outState.putLong(STATE_RESUME_POSITION, mResumePosition);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN, mExoPlayerFullscreen);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN + 2, mExoPlayerFullscreen2);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN + 3, mExoPlayerFullscreen3);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN + 4, mExoPlayerFullscreen4);
        super.onSaveInstanceState(outState);
    }

    private void initFullscreenDialog() {
        // The fullscreen theme makes the dialog cover the whole screen with no title bar. Back
        // inside the dialog first returns each flagged view to its frame, then super.onBackPressed
        // dismisses the dialog.
        mFullScreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (mExoPlayerFullscreen) {
                    closeFullscreenDialog();
                }
                if (mExoPlayerFullscreen2) {
                    closeFullscreenDialog2();
                }
                if (mExoPlayerFullscreen3) {
                    closeFullscreenDialog3();
                }
                if (mExoPlayerFullscreen4) {
                    closeFullscreenDialog4();
                }
                super.onBackPressed();
            }
        };
    }

    /**
     * Requires mFullScreenDialog to have been built by initFullscreenDialog in onResume. The view
     * is removed from its parent first because adding a view that still has a parent throws
     * IllegalStateException.
     */
    private void openFullscreenDialog() {
        ((ViewGroup) exoplayerview1.getParent()).removeView(exoplayerview1);
        mFullScreenDialog.addContentView(exoplayerview1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();
    }
    /**
     * Channel 2 version of openFullscreenDialog.
     */
    private void openFullscreenDialog2() {
        ((ViewGroup) exoplayerview2.getParent()).removeView(exoplayerview2);
        mFullScreenDialog.addContentView(exoplayerview2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mExoPlayerFullscreen2 = true;
        mFullScreenDialog.show();
    }
    /**
     * Channel 3 version of openFullscreenDialog.
     */
    private void openFullscreenDialog3() {
        ((ViewGroup) exoplayerview3.getParent()).removeView(exoplayerview3);
        mFullScreenDialog.addContentView(exoplayerview3, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mExoPlayerFullscreen3 = true;
        mFullScreenDialog.show();
    }
    /**
     * Channel 4 version of openFullscreenDialog.
     */
    private void openFullscreenDialog4() {
        ((ViewGroup) exoplayerview4.getParent()).removeView(exoplayerview4);
        mFullScreenDialog.addContentView(exoplayerview4, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mExoPlayerFullscreen4 = true;
        mFullScreenDialog.show();
    }

    /**
     * Reverses the open: detaches the view from the dialog's content, appends it to
     * main_media_frame1 as that frame's last child, clears the flag and dismisses the dialog.
     */
    private void closeFullscreenDialog() {
        ((ViewGroup) exoplayerview1.getParent()).removeView(exoplayerview1);
        ((FrameLayout) findViewById(R.id.main_media_frame1)).addView(exoplayerview1);
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
    }
    /**
     * Channel 2 version, returning the view to main_media_frame2.
     */
    private void closeFullscreenDialog2() {
        ((ViewGroup) exoplayerview2.getParent()).removeView(exoplayerview2);
        ((FrameLayout) findViewById(R.id.main_media_frame2)).addView(exoplayerview2);
        mExoPlayerFullscreen2 = false;
        mFullScreenDialog.dismiss();
    }
    /**
     * Channel 3 version, returning the view to main_media_frame3.
     */
    private void closeFullscreenDialog3() {
        ((ViewGroup) exoplayerview3.getParent()).removeView(exoplayerview3);
        ((FrameLayout) findViewById(R.id.main_media_frame3)).addView(exoplayerview3);
        mExoPlayerFullscreen3 = false;
        mFullScreenDialog.dismiss();
    }
    /**
     * Channel 4 version, returning the view to main_media_frame4.
     */
    private void closeFullscreenDialog4() {
        ((ViewGroup) exoplayerview4.getParent()).removeView(exoplayerview4);
        ((FrameLayout) findViewById(R.id.main_media_frame4)).addView(exoplayerview4);
        mExoPlayerFullscreen4 = false;
        mFullScreenDialog.dismiss();
    }

    /**
     * Binds the four player views and placeholder images and shows every placeholder. onCreate
     * then hides the placeholder of each channel that has a URL, so only idle channels keep
     * showing theirs.
     */
    private void IDFromXML() {
        exoplayerview1 = (PlayerView) findViewById(R.id.exoplayerview1);
        exoplayerview2 = (PlayerView) findViewById(R.id.exoplayerview2);
        exoplayerview3 = (PlayerView) findViewById(R.id.exoplayerview3);
        exoplayerview4 = (PlayerView) findViewById(R.id.exoplayerview4);

        videoimage1 = (ImageView) findViewById(R.id.videoimage1);
        videoimage2 = (ImageView) findViewById(R.id.videoimage2);
        videoimage3 = (ImageView) findViewById(R.id.videoimage3);
        videoimage4 = (ImageView) findViewById(R.id.videoimage4);
        videoimage1.setVisibility(View.VISIBLE);
        videoimage2.setVisibility(View.VISIBLE);
        videoimage3.setVisibility(View.VISIBLE);
        videoimage4.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The preference is written for any selected item, not only home. It is written before
        // navigating so MainActivity can read it.
        PreferenceConnector.writeString(Ctx, "FRAGMENTNAME", "RECENT");
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            Intent backpress = new Intent(Ctx, MainActivity.class);
            // With CLEAR_TOP, an existing MainActivity in the task is brought forward and any
            // activities above it are cleared.
            backpress.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(backpress);
            finish();
            overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);
        }
        // Reached for every item, including home after this activity has already been finished.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // The same return path as the toolbar home button: it writes the preference, starts
        // MainActivity, finishes this activity and plays the slide animation.
        super.onBackPressed();
        PreferenceConnector.writeString(Ctx, "FRAGMENTNAME", "RECENT");
        Intent intent = new Intent();
        intent.setClass(Ctx, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_rightout, R.anim.slide_left_in);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each attached player is paused in turn. All four blocks write the same two resume
        // fields, so afterwards they hold the values of the highest-numbered channel that has a
        // player. Math.max clamps a negative position to 0.
        if (exoplayerview1 != null && exoplayerview1.getPlayer() != null) {
            mResumeWindow = exoplayerview1.getPlayer().getCurrentWindowIndex();
            mResumePosition = Math.max(0, exoplayerview1.getPlayer().getContentPosition());
            exoplayerview1.getPlayer().setPlayWhenReady(false);
        }
        if (exoplayerview2 != null && exoplayerview2.getPlayer() != null) {
            mResumeWindow = exoplayerview2.getPlayer().getCurrentWindowIndex();
            mResumePosition = Math.max(0, exoplayerview2.getPlayer().getContentPosition());
            exoplayerview2.getPlayer().setPlayWhenReady(false);
        }
        if (exoplayerview3 != null && exoplayerview3.getPlayer() != null) {
            mResumeWindow = exoplayerview3.getPlayer().getCurrentWindowIndex();
            mResumePosition = Math.max(0, exoplayerview3.getPlayer().getContentPosition());
            exoplayerview3.getPlayer().setPlayWhenReady(false);
        }
        if (exoplayerview4 != null && exoplayerview4.getPlayer() != null) {
            mResumeWindow = exoplayerview4.getPlayer().getCurrentWindowIndex();
            mResumePosition = Math.max(0, exoplayerview4.getPlayer().getContentPosition());
            exoplayerview4.getPlayer().setPlayWhenReady(false);
        }
        // The dialog is null until the first onResume, hence the check.
        if (mFullScreenDialog != null)
            mFullScreenDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Log1","resumed");
        // Restarts every channel that has a player. Idle channels have no player attached and are
        // skipped.
        for (PlayerView view : new PlayerView[]{exoplayerview1, exoplayerview2, exoplayerview3, exoplayerview4}) {
            if (view != null && view.getPlayer() != null) {
                view.getPlayer().setPlayWhenReady(true);
            }
        }
        try {
            // A new dialog is built on each resume and replaces the previous reference. Double
            // taps depend on this, since the open methods use mFullScreenDialog.
            initFullscreenDialog();
            // NetworkStatus reports connectivity as a string. "Off" shows the connection dialog.
            // Otherwise any still-null player view is looked up under a second id and the dialog
            // is rebuilt. Any exception here is logged rather than allowed to end the activity.
            if (NetworkStatus.isInternetPresent(AlertsVideoPlayerActivity.this).equals("Off")) {
                NetworkCheckDialog.showConnectionTimeOut(AlertsVideoPlayerActivity.this);
            }else{
                if (exoplayerview1 == null) {
                    exoplayerview1 = (PlayerView) findViewById(R.id.simple_player1);
                    initFullscreenDialog();
                }
                if (exoplayerview2 == null) {
                    exoplayerview2 = (PlayerView) findViewById(R.id.simple_player2);
                    initFullscreenDialog();
                }
                if (exoplayerview3 == null) {
                    exoplayerview3 = (PlayerView) findViewById(R.id.simple_player3);
                    initFullscreenDialog();
                }
                if (exoplayerview4 == null) {
                    exoplayerview4 = (PlayerView) findViewById(R.id.simple_player4);
                    initFullscreenDialog();
                }
            }
        } catch (Exception e) {
            Log.e("DUBUGonResume=>", e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player of every view that has one, freeing its decoders and network
        // resources.
        for (PlayerView view : new PlayerView[]{exoplayerview1, exoplayerview2, exoplayerview3, exoplayerview4}) {
            if (view != null && view.getPlayer() != null) {
                view.getPlayer().release();
            }
        }
    }


}
