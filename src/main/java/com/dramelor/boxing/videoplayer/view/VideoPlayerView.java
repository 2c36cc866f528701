/*
 * Wraps a BDCloudVideoView with a cover image, a play/pause button, a toolbar with position and
 * duration labels, a draggable VideoProgressBar and a full-screen toggle. Playback is started by
 * posting a VideoPlayerEvent on EventBus: each registered player receives it, the others pause,
 * and the named one hands its URL to the player on first use and starts. Player state changes
 * drive the controls, cover and icon, and start or stop a Timer whose ticks reach updatePosition
 * through a Handler. Full screen moves this view itself between its first parent and a container
 * supplied by VideoFullScreenLister, with shouldStopPlayOnDetached cleared during each move so
 * playback survives the detach.
 */
package com.dramelor.boxing.videoplayer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.cloud.media.player.IMediaPlayer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.utility.ImageLoaderUtils;
import com.dramelor.boxing.common.utility.MyLogger;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.eventbus.ForegroundEvent;
import com.dramelor.boxing.eventbus.VideoPlayerEvent;
import com.google.android.flexbox.FlexboxLayout;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 点击遮罩后自动消失，暂停时显示
 */
public class VideoPlayerView extends BaseFrameLayout implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener, BDCloudVideoView.OnPlayerStateListener, VideoProgressBar.DragCallback {
    @InjectView(id = R.id.toolbar_container)
    private FlexboxLayout toolbarContainer;
    @InjectView(id = R.id.tv_position)
    private TextView tvPosition;
    @InjectView(id = R.id.progress_bar)
    private VideoProgressBar progressBar;
    @InjectView(id = R.id.tv_duration)
    private TextView tvDuration;
    @InjectView(id = R.id.btn_full_screen)
    private ImageView btnFullScreen;
    @InjectView(id = R.id.av_player)
    private BDCloudVideoView avPlayer;
    @InjectView(id = R.id.player_container)
    private View playerContainer;
    @InjectView(id = R.id.img_cover)
    private ImageView imgCover;
    @InjectView(id = R.id.img_play)
    private ImageView imgPlay;
    @InjectView(id = R.id.btn_back)
    private View btnBack;

    private String videoUrl;
    private String videoCoverUrl;

    /**
     * The parent at first attach; exitFullScreen puts the view back into it.
     */
    private ViewGroup parentView = null;
    /**
     * Flipped by the full-screen button; when set, the back button is shown and hidden together
     * with the other controls.
     */
    private boolean isFullScreen = false;
    /**
     * Read in onDetachedFromWindow; false only while enterFullScreen or exitFullScreen moves the
     * view between parents.
     */
    private boolean shouldStopPlayOnDetached = true;

    /**
     * Time of the latest tap, play or drag; autoHideControls measures from it.
     */
    private Date toggleDate;

    /**
     * Tick period in ms; also the amount each tick adds to the estimated position.
     */
    private int timerInterval = 500;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Estimated playback position in ms, reset by startTimer, set by dragFinish, and shown when
     * the player reports a position of 0 or less.
     */
    private int position = 0;

    /**
     * Built on the constructing thread, so its messages run updatePosition on that thread's looper
     * rather than on the Timer thread.
     */
    private PlayerHandler handler = new PlayerHandler(this);
    private MyLogger mLogger = MyLogger.getLogger(this.getClass().getName());

    /**
     * Makes setVideoPath run once per setVideoUrl, on the first play event this view receives.
     */
    private boolean hasSetVideoPath = false;

    /**
     * True when the video is wider than high; hosts then turn the screen to landscape for full
     * screen. Known once the video is prepared.
     */
    public boolean hasWbigW = false;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered this early so an unattached view still gets events; onAttachedToWindow
        // registers again after a detach has unregistered it.
        EventBus.getDefault().register(this);
        mContentView = LayoutInflater.from(context).inflate(R.layout.video_player_view, this, true);
        autoInjectAllFields();
        // The back button is only for leaving full screen, so it starts hidden.
        btnBack.setVisibility(View.GONE);
        setupListeners();
    }

    private void setupListeners() {
        avPlayer.setOnPreparedListener(this);
        avPlayer.setOnCompletionListener(this);
        avPlayer.setOnErrorListener(this);
        avPlayer.setOnInfoListener(this);
        avPlayer.setOnBufferingUpdateListener(this);
        avPlayer.setOnPlayerStateListener(this);

        playerContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A gone play button means the controls are hidden: a tap shows them and starts
                // the auto-hide countdown; otherwise it hides them.
                if (imgPlay.getVisibility() == View.GONE) {
                    showControls();
                    toggleAction();
                } else {
                    hideControls();
                }
            }
        });

        imgPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting goes through the event bus rather than avPlayer.start, so other players
                // pause and the video path gets set.
                if(avPlayer.isPlaying()){
                    avPlayer.pause();
                } else {
                    EventBus.getDefault().post(new VideoPlayerEvent(VideoPlayerView.this));
                }
            }
        });

        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitFullScreen();
                isFullScreen = false;
            }
        });
        btnFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first so showControls and hideControls see the new mode
                // during the move.
                isFullScreen = !isFullScreen;

                if (isFullScreen) {
                    enterFullScreen();
                } else {
                    exitFullScreen();
                }
            }
        });

        progressBar.setCallback(this);
    }

    @Override
    public void dragFinish(double progress) {
        // The bar reports a fraction of the track, e.g. duration 120000 ms and progress 0.25 give
        // 30000; keeping it in position lets updatePosition show it while the player still reports
        // 0.
        int duration = avPlayer.getDuration();
        position = (int) (duration * progress);
        avPlayer.seekTo(position);
        toggleAction();
    }

    private void enterFullScreen(){
        // Without clearing this flag, removeView would detach the view and onDetachedFromWindow
        // would stop playback; with no listener only the icon and flag change.
        shouldStopPlayOnDetached = false;
        btnFullScreen.setImageResource(R.mipmap.player_normal2x);
        if(fullScreenLister != null){
            // A view can have only one parent, so it is removed from the inline parent before the
            // listener adds it to its full-screen container.
            parentView.removeView(this);
            fullScreenLister.onRequestFullScreen(this);
            btnBack.setVisibility(View.VISIBLE);
        }

        shouldStopPlayOnDetached = true;
    }

    private void exitFullScreen(){
        shouldStopPlayOnDetached = false;
        btnFullScreen.setImageResource(R.mipmap.player_full_screen2x);
        if(fullScreenLister != null) {
            // The listener runs first; then the view leaves whatever parent holds it and is
            // appended as the last child of parentView.
            fullScreenLister.onExitFullScreen(this);
            ViewGroup parent = (ViewGroup) getParent();
            if(parent != null){
                parent.removeView(this);
            }
            parentView.addView(this);
            btnBack.setVisibility(View.GONE);
        }

        shouldStopPlayOnDetached = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Only the first parent is kept, so attaching into a full-screen container does not
        // replace it.
        if(parentView == null) {
            parentView = (ViewGroup) getParent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Only a playing view is stopped; a paused player is left alone when detached.
        if(shouldStopPlayOnDetached){
            if(avPlayer.isPlaying()) {
                avPlayer.pause();
                avPlayer.stopPlayback();
            }
        }
    }

    /**
     * Stops the current video, resets the bar, label and cover, and falls back to a thumbnail URL
     * derived from the video URL when no cover is given; it does not start playback.
     */
    public void setVideoUrl(String videoUrl, String videoCoverUrl) {
        if(avPlayer.isPlaying()) {
            avPlayer.pause();
        }
        avPlayer.stopPlayback();
        progressBar.setProgress(0f);
        tvPosition.setText("00:00");
        imgCover.setVisibility(View.VISIBLE);
        this.videoUrl = videoUrl;
        this.videoCoverUrl = videoCoverUrl;
        if(TextUtils.isEmpty(videoCoverUrl)){
            this.videoCoverUrl = StringUtils.videoThumbUrl(videoUrl);
        }
        // Cleared so the next play event hands the new URL to the player.
        hasSetVideoPath = false;
        ImageLoaderUtils.displayImage(imgCover, StringUtils.fullApiUrl(this.videoCoverUrl));
    }

    /**
     * 播放视频
     */
    public void play() {
        // Only posts the event; onVideoPlayerEvent on this same view sets the path and starts.
        if(!avPlayer.isPlaying()) {
            EventBus.getDefault().post(new VideoPlayerEvent(this));
            mLogger.d("send play event");
        }
    }

    public void pause(){
        if(avPlayer.isPlaying()){
            avPlayer.pause();
        }
    }

    public boolean isPlaying(){
        return avPlayer.isPlaying();
    }

    private void showControls() {
        imgPlay.setVisibility(View.VISIBLE);
        toolbarContainer.setVisibility(View.VISIBLE);

        if (isFullScreen) {
            btnBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posted once per toggle, so several checks may be pending; only one that runs a full interval
     * after the latest toggle hides. With an interval of 3000 ms and taps at 0 and 2000, the check
     * at 3000 sees 1000 ms and does nothing; the one at 5000 hides.
     */
    private void autoHideControls() {
        Date date = new Date();
        if (toggleDate != null && avPlayer.isPlaying()) {
            if ((date.getTime() - toggleDate.getTime()) >= AppDef.AutoHideInterval) {
                hideControls();
            }
        }
    }

    private void toggleAction() {
        toggleDate = new Date();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                autoHideControls();
            }
        }, AppDef.AutoHideInterval);
    }

    private void hideControls() {
        imgPlay.setVisibility(View.GONE);
        toolbarContainer.setVisibility(View.GONE);

        if (isFullScreen) {
            btnBack.setVisibility(View.GONE);
        }
    }

    private void updatePosition() {
        if (avPlayer.isPlaying()) {
            // Milliseconds are cut to whole seconds, e.g. 75500 ms gives 75; the estimate stands
            // in while the player reports 0 or less, as just after a seek.
            int position = (avPlayer.getCurrentPosition() <= 0 ? this.position : avPlayer.getCurrentPosition()) / 1000;
            int duration = avPlayer.getDuration() / 1000;

            // E.g. 30 s of 120 s gives 0.25 for the bar.
            float progress = (float) (position * 1.0 / duration);
            progressBar.setProgress(progress);

            tvPosition.setText(formatTime(position));
            tvDuration.setText(formatTime(duration));
        }
    }

    /**
     * Minutes are not wrapped into hours: 125 gives "02:05" and 3725 gives "62:05".
     */
    private String formatTime(int seconds) {
        int minute = seconds / 60;
        int second = seconds % 60;

        return String.format(Locale.CHINESE, "%02d", minute) + ":" + String.format(Locale.CHINESE, "%02d", second);
    }

    /**
     * The estimate is reset on every call, but a timer that is already running is kept rather than
     * scheduled a second time.
     */
    private void startTimer() {
        position = 0;

        if (timer == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The estimate only advances while the player reports real playback, yet a
                    // message is sent each tick; updatePosition itself skips when not playing.
                    if (avPlayer.isReallyPlaying()) {
                        position = position + timerInterval;
                    }

                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            };
            timer = new Timer();
            // First tick at once, then every timerInterval ms on the Timer's own thread.
            timer.schedule(timerTask, 0, timerInterval);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // Cleared so the next startTimer builds a new Timer, since a cancelled one cannot be
            // scheduled again.
            timer = null;
        }
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        hasWbigW = avPlayer.getVideoWidth() > avPlayer.getVideoHeight();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        mLogger.d("onError: " + i);
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        mLogger.d("onInfo: " + i + " " + i1);
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        mLogger.d("onBufferingUpdate: " + i);
        // The percentage becomes a fraction, e.g. 45 gives 0.45 of the bar.
        progressBar.setDownloadProgress(i / 100f);
    }

    @Override
    public void onPlayerStateChanged(BDCloudVideoView.PlayerState nowState) {
        mLogger.d("onPlayerStateChanged: " + nowState + this);
        // Playing restarts the auto-hide countdown and the progress timer; error, completion,
        // pause and idle stop the timer and bring the controls back.
        if (nowState == BDCloudVideoView.PlayerState.STATE_PLAYING) {
            toggleAction();
            startTimer();
        } else if (nowState == BDCloudVideoView.PlayerState.STATE_ERROR || nowState == BDCloudVideoView.PlayerState.STATE_PLAYBACK_COMPLETED || nowState == BDCloudVideoView.PlayerState.STATE_PAUSED || nowState == BDCloudVideoView.PlayerState.STATE_IDLE) {
            stopTimer();
            showControls();
        }

        // The cover is hidden only while playing or paused and shown in every other state.
        if (nowState == BDCloudVideoView.PlayerState.STATE_PLAYING || nowState == BDCloudVideoView.PlayerState.STATE_PAUSED) {
            imgCover.setVisibility(View.GONE);
        } else {
            imgCover.setVisibility(View.VISIBLE);
        }

        if (nowState == BDCloudVideoView.PlayerState.STATE_PLAYING) {
            imgPlay.setImageResource(R.mipmap.player_pause2x);
        } else {
            imgPlay.setImageResource(R.mipmap.player_play2x);
        }

        // A finished video shows the bar and label rewound to zero.
        if (nowState == BDCloudVideoView.PlayerState.STATE_PLAYBACK_COMPLETED) {
            progressBar.setProgress(0f);
            tvPosition.setText("00:00");
            showControls();
        }
    }

    // EventBus

    /**
     * 监听 app 切换状态
     */
    @Subscribe
    public void onForegroundEvent(ForegroundEvent event) {
        // Only going to the background is handled; returning to the foreground does not resume.
        if (!event.isForeground()) {
            if (avPlayer.isPlaying()) {
                avPlayer.pause();
            }
        }
    }

    @Subscribe
    public void onVideoPlayerEvent(VideoPlayerEvent event){
        mLogger.d("receive play event");
        // Each player gets every event; only the one named in the event starts, and all others
        // pause.
        if(event.instance != this){
            if(avPlayer.isPlaying()){
                avPlayer.pause();
            }
        } else {
            if(!avPlayer.isPlaying()) {
                if(!hasSetVideoPath){
                    hasSetVideoPath = true;
                    avPlayer.setVideoPath(StringUtils.fullApiUrl(videoUrl));
                }
                avPlayer.start();
            }
        }
    }

    /**
     * Runs updatePosition for each Timer message; the message's what value is not checked.
     */
    private class PlayerHandler extends Handler {
        private WeakReference<VideoPlayerView> playerView;
        public PlayerHandler(VideoPlayerView VC) {
            playerView = new WeakReference<>(VC);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayerView VC = playerView.get();
            if (VC != null) {
                VC.updatePosition();
            }

            super.handleMessage(msg);
        }
    }

    /**
     * When null, the full-screen and back buttons only change the icon and flag.
     */
    private VideoFullScreenLister fullScreenLister;

    public VideoFullScreenLister getFullScreenLister() {
        return fullScreenLister;
    }

    public void setFullScreenLister(VideoFullScreenLister fullScreenLister) {
        this.fullScreenLister = fullScreenLister;
    }

    /**
     * onRequestFullScreen receives the view already removed from its inline parent and is expected
     * to add it elsewhere; onExitFullScreen is called before the view leaves its current parent.
     */
    public interface VideoFullScreenLister{
        void onRequestFullScreen(VideoPlayerView videoPlayerView);
        void onExitFullScreen(VideoPlayerView videoPlayerView);
    }
}
