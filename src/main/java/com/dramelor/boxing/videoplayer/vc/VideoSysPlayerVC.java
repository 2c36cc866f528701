/*
 * Plays one video URL, taken from the launching intent, in the platform VideoView with a
 * MediaController. onCreate reads the URL and wires views and listeners, but loading and starting
 * happen in onResume, and only when the inherited isMovingToWindow flag is set. The progress bar
 * shows from that point until the player reports prepared or error. The back button hides 3 s
 * after prepare, comes back on completion, and is toggled by taps on the main view. Playback is
 * paused on stop, on the back button and on any VideoPlayerEvent.
 */
package com.dramelor.boxing.videoplayer.vc;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.eventbus.VideoPlayerEvent;

import org.greenrobot.eventbus.Subscribe;

public class VideoSysPlayerVC extends AppBaseActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    @InjectView(id = R.id.btn_back)
    private ImageView btnBack;
    @InjectView(id = R.id.video_view)
    private VideoView videoView;
    @InjectView(id = R.id.progress_bar)
    private ProgressBar progressBar;

    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only stored here; it is first used when onResume builds the URI.
        videoUrl = getIntent().getStringExtra("videoUrl");
        mLogger.d("videoUrl: " + videoUrl);
        setContentView(R.layout.video_payer_sys_vc_layout);

        // This order matters because setupViews injects btnBack and videoView, and setupListeners
        // dereferences both.
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videoView.isPlaying()){
                    videoView.pause();
                }

                onBackAction();
            }
        });

        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);

        mMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap hides a visible button only while playing, so when paused or finished the
                // back button stays reachable.
                if(btnBack.getVisibility() == View.VISIBLE){
                    if(videoView.isPlaying()){
                        btnBack.setVisibility(View.INVISIBLE);
                    }
                } else {
                    btnBack.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(videoView.isPlaying()){
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag is not set, a resume does not reload the stream, so playback is not
        // restarted from the beginning.
        if(isMovingToWindow) {
            showLoading();
            Uri uri = Uri.parse(StringUtils.fullApiUrl(videoUrl));
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(uri);
            // Calling start before the player is prepared is accepted: VideoView records it and
            // begins once preparation ends.
            videoView.start();
            videoView.requestFocus();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        hideLoading();
        // Returning false hands the error on to VideoView's own error handling after the spinner
        // is removed.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        hideLoading();
        // The runnable is posted once per prepare and hides the button after 3000 ms whatever has
        // happened since.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnBack.setVisibility(View.INVISIBLE);
            }
        }, 3000);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        btnBack.setVisibility(View.VISIBLE);
    }

    private void showLoading(){
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading(){
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any other orientation value leaves the status bar as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ScreenUtils.hideStatusBar(this);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ScreenUtils.showStatusBar(this);
        }
    }


    // EventBus
    @Subscribe
    public void onVideoPlayerEvent(VideoPlayerEvent event){
        // The event's contents are not checked, so any player event pauses this activity's video.
        if(videoView.isPlaying()){
            videoView.pause();
        }
    }
}
