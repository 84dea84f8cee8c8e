/*
 * Plays one recorded video clip in a full-screen screen with a toolbar whose home arrow closes it.
 * onCreate reads vehicle details and up to four video URLs from the launching intent, picks
 * videofile1 when present, and streams it through an ExoPlayer instance bound to playerView1. A
 * second LibVLC path shares the same URL. createPlayerch1 builds a LibVLC MediaPlayer on
 * mSurface1, and releasePlayer tears it down. VLC layout callbacks and configuration changes pass
 * the video dimensions into setSize, which fits the surface to the screen's aspect ratio.
 */
package zenrira.soft.vehlocate;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.nodemedia.NodePlayer;
import cn.nodemedia.NodePlayerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * Implementing IVLCVout.Callback lets the VLC video output deliver onNewLayout and hardware-error
 * events here once createPlayerch1 registers the activity with addCallback.
 */
public class VideoplayerActivity extends AppCompatActivity implements IVLCVout.Callback, Parcelable.Creator{

    Toolbar toolbar;
    TextView toolbar_title;
    ImageView videoimg1;
    /**
     * All of these are filled from intent extras in onCreate; only videofile1 influences which URL
     * is played.
     */
    String videofile1,videofile2,videofile3,videofile4,Vehicleno,ignition,location,datetime,speed;
    TextView txtVehicleNO,txtTrackTime,txtAddress,txtIgnition,txtSpeed;
    private LibVLC libvlc1;
    NodePlayer np1;
    NodePlayerView Npv1;
    private MediaPlayer mMediaPlayer1 = null;
    /**
     * Fallback URL kept when the intent has no videofile1; the final value feeds both the
     * ExoPlayer source and the VLC Media.
     */
    String videofile = "http://media-host.example/V2Videofolder/10475/2019-03-19/10475_0-190319-102841-102841-20020300.mp4";
    SimpleExoPlayer player1;
    PlayerView playerView1;
    VideoControllerView controller;
    // Size of the video  
    private int mVideoWidth;
    /**
     * releasePlayer resets both dimensions to 0, and setSize returns early while their product is
     * at most 1, so the surface layout is untouched until VLC reports a real size.
     */
    private int mVideoHeight;
    // The surface  
    SurfaceView videoSurface;
    ProgressBar progressBar;
    private SurfaceView mSurface1;
    /**
     * Nulled by releasePlayer, so createPlayerch1 fetches a fresh holder from mSurface1 on the
     * next build.
     */
    private SurfaceHolder holder1;
    BandwidthMeter bandwidthMeter1;

    /**
     * The listener keeps only a WeakReference to the activity, so the native VLC player holding it
     * does not keep the activity strongly reachable.
     */
    private MediaPlayer.EventListener mPlayerListener1 = new MyPlayerListener(this);
    Typeface textFonts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws when
        // the feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_alertsvideoplayer);
        // Binds playerView1, which must happen before setPlayer below or that call would hit a
        // null view.
        IDFromXML();
        textFonts = Typeface.createFromAsset(getAssets(), "MYRIADPRO-REGULAR.OTF");
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar_title=(TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_title .setText(R.string.video);
        toolbar_title .setTypeface(textFonts, Typeface.BOLD);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so the following
        // calls depend on this order.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_left);

        // Any missing extra stays null; the logs below use String.valueOf, so they print "null"
        // instead of throwing.
        Vehicleno=getIntent().getStringExtra("Vehicleno");
        ignition=getIntent().getStringExtra("ignition");
        datetime=getIntent().getStringExtra("datetime");
        speed=getIntent().getStringExtra("speed");
        location=getIntent().getStringExtra("location");
        videofile1=getIntent().getStringExtra("videofile1");
        videofile2=getIntent().getStringExtra("videofile2");
        videofile3=getIntent().getStringExtra("videofile3");
        videofile4=getIntent().getStringExtra("videofile4");
        Log.e("VIDEOFILE 1", String.valueOf(videofile1));
        Log.e("VIDEOFILE 2", String.valueOf(videofile2));
        Log.e("VIDEOFILE 3", String.valueOf(videofile3));
        Log.e("VIDEOFILE 4", String.valueOf(videofile4));
        // Example: with videofile1 set to a clip URL, that URL replaces the default, and
        // videofile2 to videofile4 are not consulted.
        if(videofile1!=null){
            videofile=videofile1;
        }
        bandwidthMeter1 = new DefaultBandwidthMeter();
        // The adaptive factory picks tracks using the bandwidth meter's estimate; a single
        // progressive file normally offers one video track.
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter1);
        player1 = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(videoTrackSelectionFactory));
        playerView1.setPlayer(player1);
        // The user agent built from the "fleetapp" name is sent with every HTTP request the data
        // source makes.
        String user_agent = Util.getUserAgent(this, "fleetapp");
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, user_agent);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        Uri video1 = Uri.parse(videofile);
        // The null handler and listener mean no media-source load events are reported; progress is
        // seen only through the player listener added below.
        MediaSource mediaSrc = new ExtractorMediaSource(video1,dataSourceFactory,
                extractorsFactory, null,null);
        player1.prepare(mediaSrc);
        // With playWhenReady true, playback starts automatically as soon as the player reaches
        // STATE_READY after prepare.
        player1.setPlayWhenReady(true);
        // Every callback only logs; none of them change playback or the UI.
        player1.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.e("STATUS","onTimelineChanged");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray selections) {
                Log.e("STATUS","onTracksChanged");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.e("STATUS","onLoadingChanged");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.e("STATUS","onPlayerStateChanged");
                // Logs the raw numeric state first, then the branches below translate the four
                // ExoPlayer state constants into readable tags.
                Log.e("STATUS",String.valueOf(playbackState));
                if(playbackState ==  ExoPlayer.STATE_BUFFERING){
                    Log.e("PLAYER1_STATUS","BUFFERING");
                }
                else if(playbackState ==ExoPlayer.STATE_IDLE){
                    Log.e("PLAYER1_STATUS","IDLE");
                }
                else if(playbackState ==ExoPlayer.STATE_ENDED){
                    Log.e("PLAYER1_STATUS","ENDED");
                }
                else if(playbackState ==ExoPlayer.STATE_READY){
                    Log.e("PLAYER1_STATUS","READY");
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.e("STATUS","repeatMode");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.e("STATUS","shuffleModeEnabled");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Errors are only logged; ExoPlayer drops to STATE_IDLE and stays there until
                // prepared again.
                Log.e("STATUS",error.toString());
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.e("STATUSreason",String.valueOf(reason));
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.e("STATUS",String.valueOf(playbackParameters));
            }

            @Override
            public void onSeekProcessed() {
                Log.e("STATUS","onSeekProcessed");
            }
        });
    }

    /**
     * Builds the VLC pipeline: a LibVLC instance with the options below, a MediaPlayer whose
     * output is attached to mSurface1, then Media for videofile, started at once.
     */
    private void createPlayerch1() {
        Log.e("PLAYER1","entered");
        // Frees any previous LibVLC instance and detaches its views first, so two players never
        // render into mSurface1 together.
        releasePlayer();
        try {
            ArrayList<String> options1 = new ArrayList<String>();
            options1.add("--aout=opensles");
            options1.add("--audio-time-stretch"); // time stretching
            options1.add("-vvv"); // verbosity
            libvlc1 = new LibVLC(getApplicationContext(), options1);

            // holder1 is null on first use and after releasePlayer; both branches keep the screen
            // on while video plays.
            if (holder1 == null) {
                holder1 = mSurface1.getHolder();
                holder1.setKeepScreenOn(true);
            }
            else {
                holder1.setKeepScreenOn(true);
            }
            mMediaPlayer1 = new MediaPlayer(libvlc1);
            mMediaPlayer1.setEventListener(mPlayerListener1);
            // setVideoView must come before attachViews, and addCallback routes onNewLayout and
            // hardware errors back to this activity.
            final IVLCVout vout = mMediaPlayer1.getVLCVout();
            vout.setVideoView(mSurface1);
            vout.addCallback(this);
            vout.attachViews();
            Media media = new Media(libvlc1, Uri.parse(videofile));
            mMediaPlayer1.setMedia(media);
            mMediaPlayer1.play();
            mMediaPlayer1.getAudioTrack();
            int volume =200;
            mMediaPlayer1.setVolume(volume);
        } catch (Exception e) {
            Log.e("Error Log PLAYER1", e.toString());
        }
    }
    /**
     * Teardown order is stop, remove callback, detach views, release the MediaPlayer, then release
     * LibVLC; libvlc1 being null marks the pipeline as already released, which makes repeated
     * calls harmless.
     */
    private void releasePlayer() {
        Log.e("RELEASE PLAYER","entered");
        Log.e("RELEASEPLAYERSTATUS_CH1", "ENTERED");
        if (libvlc1 == null)
            return;
        mMediaPlayer1.stop();
        final IVLCVout vout = mMediaPlayer1.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer1.release();
        holder1 = null;
        libvlc1.release();
        libvlc1 = null;
        mVideoWidth = 0;
        mVideoHeight = 0;
    }
    /**
     * Stores the video size and resizes mSurface1 to the largest box with the video's aspect
     * ratio. Example: portrait decor 1080x1920 and video 1280x720 give videoAR 1.778 and screenAR
     * 0.5625, so h becomes 1080/1.778 = 607 and the surface is 1080x607.
     */
    private void setSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        if (mVideoWidth * mVideoHeight <= 1)
            return;

        // Before createPlayerch1 or after releasePlayer there is no holder, so only the stored
        // size changes.
        if(holder1 == null || mSurface1 == null)
            return;

        // get screen size
        int w = getWindow().getDecorView().getWidth();
        int h = getWindow().getDecorView().getHeight();

        // getWindow().getDecorView() doesn't always take orientation into
        // account, we have to correct the values
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Example: a portrait configuration reporting 1920x1080 is swapped to 1080x1920 so w and h
        // match the orientation.
        if (w > h && isPortrait || w < h && !isPortrait) {
            int i = w;
            w = h;
            h = i;
        }

        float videoAR = (float) mVideoWidth / (float) mVideoHeight;
        float screenAR = (float) w / (float) h;

        // A screen narrower than the video keeps full width and shrinks height; otherwise it keeps
        // full height and shrinks width.
        if (screenAR < videoAR)
            h = (int) (w / videoAR);
        else
            w = (int) (h * videoAR);

        // force surface buffer size
        holder1.setFixedSize(mVideoWidth, mVideoHeight);

        // set display size
        ViewGroup.LayoutParams lp = mSurface1.getLayoutParams();
        lp.width = w;
        lp.height = h;
        mSurface1.setLayoutParams(lp);
        mSurface1.invalidate();

    }
    private void IDFromXML() {
        playerView1=(PlayerView)findViewById(R.id.simple_player1);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow behaves like back and then finishes the activity explicitly.
        if(item.getItemId() == android.R.id.home){
            super.onBackPressed();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player1 is created unconditionally in onCreate, so it is non-null here and its decoder
        // and network resources are freed.
        player1.release();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the stored video size so the surface is refitted to the new screen dimensions;
        // with stored size 0 it returns early.
        setSize(mVideoWidth, mVideoHeight);
    }

    @Override
    public void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        // A zero width or height carries no usable size, so the stored dimensions are left
        // unchanged.
        if (width * height == 0)
            return;

        // store video size
        mVideoWidth = width;
        mVideoHeight = height;
        setSize(mVideoWidth, mVideoHeight);
    }

    @Override
    public void onSurfacesCreated(IVLCVout vout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout ivlcVout) {

    }

    @Override
    public void onHardwareAccelerationError(IVLCVout vlcVout) {
        Log.e("jj","Error with hardware acceleration");
        try {
            // Releasing tears down the whole VLC pipeline; the try block keeps a failure during
            // teardown from propagating out of the callback.
            releasePlayer();
        }catch (Exception e){
            Log.e("Hardware error",e.toString());
        }
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return null;
    }

    @Override
    public Object[] newArray(int size) {
        return new Object[0];
    }
    /**
     * Only EndReached triggers work; every other event type falls through to a plain break.
     */
    private static class MyPlayerListener implements MediaPlayer.EventListener {
        private WeakReference<VideoplayerActivity> mOwner;

        public MyPlayerListener(VideoplayerActivity owner) {
            mOwner = new WeakReference<VideoplayerActivity>(owner);
        }
        @Override
        public void onEvent(MediaPlayer.Event event) {
            VideoplayerActivity player = mOwner.get();

            switch (event.type) {
                case MediaPlayer.Event.EncounteredError:
                    break;
                case MediaPlayer.Event.Playing:
                    break;
                case MediaPlayer.Event.Paused:
                    break;
                case MediaPlayer.Event.Stopped:
                    break;
                case MediaPlayer.Event.EndReached:
                    Log.d("mmmm", "MediaPlayerEndReached");
                    // Releasing at the end of the clip frees the native player, so playing again
                    // needs another createPlayerch1 call.
                    player.releasePlayer();
                    break;
                case MediaPlayer.Event.Vout:
                    break;
                default:
                    break;
            }
        }
    }
}
