/*
 * Plays one video: it reads a path from the launching intent, resolves it to a full URL and starts
 * a BDCloudVideoView at once. Player state callbacks drive the rest: entering PLAYING starts a 500
 * ms Timer whose ticks go through a Handler that refreshes the progress bar and time labels, while
 * pausing, completing, idling or failing stops that timer and shows the controls. Controls hide
 * after AppDef.AutoHideInterval of playback following the latest show or seek, and the full-screen
 * button flips orientation and status bar. Event bus messages pause playback.
 */
package com.dramelor.boxing.videoplayer.vc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.cloud.media.player.IMediaPlayer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.eventbus.ForegroundEvent;
import com.dramelor.boxing.eventbus.VideoPlayerEvent;
import com.dramelor.boxing.videoplayer.view.BDCloudVideoView;
import com.dramelor.boxing.videoplayer.view.VideoProgressBar;
import com.google.android.flexbox.FlexboxLayout;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class VideoPlayerVC extends AppBaseActivity implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnBufferingUpdateListener, BDCloudVideoView.OnPlayerStateListener,
        VideoProgressBar.DragCallback {

    // 静态方法
    public static void startActivity(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayerVC.class);
        // The extra key must match the one read in onCreate.
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }

    // 传入参数
    private String videoUrl;

    // 控件
    @InjectView(id = R.id.av_player)
    private BDCloudVideoView avPlayer;
    @InjectView(id = R.id.toolbar_container)
    private FlexboxLayout toolbarContainer;
    @InjectView(id = R.id.img_play)
    private ImageView imgPlay;
    @InjectView(id = R.id.progress_bar)
    private VideoProgressBar progressBar;
    @InjectView(id = R.id.tv_position)
    private TextView tvPosition;
    @InjectView(id = R.id.tv_duration)
    private TextView tvDuration;
    @InjectView(id = R.id.btn_full_screen)
    private ImageView btnFullScreen;
    @InjectView(id = R.id.btn_back)
    private View btnBack;

    /**
     * Time of the latest show or seek; autoHideControls measures the hide delay from it.
     */
    private Date toggleDate;

    private TimerTask timerTask;
    private Timer timer;

    private boolean isFullScreen = false;

    private int timerInterval = 500;    //定时器刷新的间隔
    /**
     * Playback position in milliseconds kept by the timer and by seeks, used when the player
     * reports no position of its own.
     */
    private int position = 0;

    private PlayerHandler handler = new PlayerHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoUrl = getIntent().getStringExtra("videoUrl");
        mLogger.d("videoUrl: " + videoUrl);

        // The layout must be set before setupViews injects fields, and fields must be injected
        // before setupListeners touches them.
        setContentView(R.layout.video_payer_vc_layout);

        setupViews();
        setupListeners();

        // The intent carries a path that StringUtils.fullApiUrl turns into the URL the player
        // loads.
        avPlayer.setVideoPath(StringUtils.fullApiUrl(videoUrl));
        avPlayer.start();

        //初始设置一下
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideControls();
            }
        }, 500);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the timer here keeps its ticks from refreshing views after the activity is no
        // longer visible.
        avPlayer.stopPlayback();
        stopTimer();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        avPlayer.setOnPreparedListener(this);
        avPlayer.setOnCompletionListener(this);
        avPlayer.setOnErrorListener(this);
        avPlayer.setOnInfoListener(this);
        avPlayer.setOnBufferingUpdateListener(this);
        avPlayer.setOnPlayerStateListener(this);
        avPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button's visibility stands for whether the controls are showing;
                // showing them also restarts the auto-hide countdown.
                if (imgPlay.getVisibility() == View.GONE) {
                    showControls();
                    toggleAction();
                } else {
                    hideControls();
                }
            }
        });
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avPlayer.isPlaying()) {
                    avPlayer.pause();
                } else {
                    avPlayer.start();
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first so the orientation and icon below follow the new mode; the
                // icon shows the action that undoes it.
                isFullScreen = !isFullScreen;

                ScreenUtils.toggleHideStatusBar(VideoPlayerVC.this);

                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    btnFullScreen.setImageResource(R.mipmap.player_normal2x);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    btnFullScreen.setImageResource(R.mipmap.player_full_screen2x);
                }
            }
        });
        progressBar.setCallback(this);
    }

    @Override
    public void dragFinish(double progress) {

        int duration = avPlayer.getDuration();

        // Converts the dragged fraction to milliseconds, e.g. 0.25 of a 120000 ms video seeks to
        // 30000, and keeps it as the fallback position before restarting the auto-hide countdown.
        position = (int) (duration * progress);
        avPlayer.seekTo(position);

        toggleAction();

    }

    private void showControls() {
        imgPlay.setVisibility(View.VISIBLE);
        toolbarContainer.setVisibility(View.VISIBLE);

        btnBack.setVisibility(View.VISIBLE);
    }

    private void hideControls() {
        imgPlay.setVisibility(View.GONE);
        toolbarContainer.setVisibility(View.GONE);

        btnBack.setVisibility(View.GONE);
    }

    private void autoHideControls() {

        Date date = new Date();

        // Each toggle posts its own delayed check, so a check from an earlier toggle fires too
        // soon after a newer one and does nothing; controls hide only while playing.
        if (toggleDate != null && avPlayer.isPlaying() && date.getTime() - toggleDate.getTime() >= AppDef.AutoHideInterval) {
            //超过自动隐藏间隔后隐藏按钮
            hideControls();
        }

    }

    private void toggleAction() {

        toggleDate = new Date();

        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                autoHideControls();
            }
        }, AppDef.AutoHideInterval);

    }

    private void updatePosition() {

        if (avPlayer.isPlaying()) {

            // Falls back to the tracked millisecond position when the player reports zero or less;
            // the local position and duration are in seconds, e.g. 45000 ms of 180000 ms gives 45
            // / 180 = 0.25 with labels 00:45 and 03:00.
            int position1 = avPlayer.getCurrentPosition() <= 0 ? position : avPlayer.getCurrentPosition();
            int position = position1 / 1000;
            int duration = avPlayer.getDuration() / 1000;

            mLogger.d("position:" + position + "duration:" + duration);

            float progress = (float) (position * 1.0 / duration);

            progressBar.setProgress(progress);

            tvPosition.setText(formatTime(position));
            tvDuration.setText(formatTime(duration));
        }

    }

    private String formatTime(int time) {
        // Minutes are not wrapped into hours, so 3725 seconds prints as 62:05.
        int min = time / 60;
        int sec = time % 60;

        return String.format(Locale.CHINESE, "%02d", min) + ":" + String.format(Locale.CHINESE, "%02d", sec);
    }

    private void startTimer() {

        // The tracked position resets on every call, but a timer is created only when none exists,
        // so repeated PLAYING states do not stack timers.
        position = 0;

        if (timer == null) {
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    // Runs on the Timer's own thread, so no views are touched here; the message
                    // hands the tick to the Handler, which runs updatePosition on the thread that
                    // created it.
                    if (avPlayer.isReallyPlaying()) {
                        // Adds one interval only while the player reports real playback, so stalls
                        // do not advance the estimate.
                        position += timerInterval;
                    }

                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };

            timer = new Timer();
            timer.schedule(timerTask, 0, timerInterval);
        }

    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared to let
            // startTimer build a fresh one.
            timer.cancel();
            timer = null;
        }
    }


    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // 当设置的视频源准备就绪时,就会回调此方法
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // 当视频播放结束时,就会回调此方法
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // 当播放视频遇到问题时,就会回调此方法
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // 当播放视频一些状态改变时,就会回调此方法
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        // 当缓冲进度有变化时，就会回调此方法
        mLogger.d("onBufferingUpdate: " + percent);

        // The player reports 0 to 100 while the bar takes a fraction, e.g. 40 becomes 0.4.
        progressBar.setDownloadProgress(percent / 100.0f);

    }

    @Override
    public void onPlayerStateChanged(BDCloudVideoView.PlayerState playerState) {
        mLogger.d("onPlayerStateChanged: " + playerState);

        // Entering PLAYING restarts the auto-hide countdown and the position timer; the listed
        // non-playing states stop the timer and bring the controls back.
        if (playerState == BDCloudVideoView.PlayerState.STATE_PLAYING) {
            toggleAction();
            startTimer();
        } else if (playerState == BDCloudVideoView.PlayerState.STATE_ERROR ||
                playerState == BDCloudVideoView.PlayerState.STATE_PLAYBACK_COMPLETED ||
                playerState == BDCloudVideoView.PlayerState.STATE_PAUSED ||
                playerState == BDCloudVideoView.PlayerState.STATE_IDLE) {
            stopTimer();
            showControls();
        }

        if (playerState == BDCloudVideoView.PlayerState.STATE_PLAYING) {

        } else if (playerState == BDCloudVideoView.PlayerState.STATE_PAUSED) {

        }

        // The button shows pause while playing and play in every other state.
        if (playerState == BDCloudVideoView.PlayerState.STATE_PLAYING) {
            imgPlay.setImageResource(R.mipmap.player_pause2x);
        } else {
            imgPlay.setImageResource(R.mipmap.player_play2x);
        }

        // On completion the bar and elapsed label return to the start.
        if (playerState == BDCloudVideoView.PlayerState.STATE_PLAYBACK_COMPLETED) {

            progressBar.setProgress(0);
            tvPosition.setText("00:00");

            showControls();
        }

    }

    @Subscribe
    public void onForegroundEvent(ForegroundEvent event) {
        // Playback pauses when the app leaves the foreground; nothing here resumes it on return.
        if (!event.isForeground()) {
            if (avPlayer.isPlaying()) {
                avPlayer.pause();
            }
        }
    }

    @Subscribe
    public void onVideoPlayerEvent(VideoPlayerEvent event) {
        // Any VideoPlayerEvent pauses playback, whatever it carries.
        if (avPlayer.isPlaying()) {
            avPlayer.pause();
        }
    }

    /**
     * Ignores msg.what and refreshes the position whenever the activity it references is still
     * reachable.
     */
    private class PlayerHandler extends Handler {
        private WeakReference<VideoPlayerVC> playerVC;

        public PlayerHandler(VideoPlayerVC VC) {
            playerVC = new WeakReference<>(VC);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayerVC VC = playerVC.get();
            if (VC != null) {
                VC.updatePosition();
            }

            super.handleMessage(msg);
        }
    }
}
