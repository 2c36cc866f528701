/*
 * Re-encodes a chosen video into a new MP4 while showing progress, then reports the result and
 * closes. On the first resume it configures a MediaProcessSession for 720x1280 output at a fixed
 * bitrate, clipped from the start. A one-shot Timer starts processing half a second later on its
 * own thread. Session callbacks become messages to MyHandler, which updates the bar and text, or
 * on completion posts a VideoCompressEvent with the output path and success flag and finishes.
 * onDestroy stops the session and cancels the timer.
 */
package com.dramelor.boxing.boxerauth.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.utility.FileUtils;
import com.dramelor.boxing.eventbus.VideoCompressEvent;
import com.dramelor.boxing.mediastream.config.ProcessConfig;
import com.dramelor.boxing.mediastream.listener.ProcessStateListener;
import com.dramelor.boxing.mediastream.session.MediaProcessSession;
import com.dramelor.boxing.videoplayer.view.VideoProgressBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频压缩界面
 */
public class VideoCompressVC extends AppBaseActivity {
    @InjectView(id = R.id.progress_bar)
    VideoProgressBar progressBar;
    @InjectView(id = R.id.tv_progress)
    TextView tvProgress;

    private Timer mTimer;
    private TimerTask timerTask;
    private MyHandler handler;
    private String filePath;
    private String targetFilePath;
    private MediaProcessSession processSession;
    /**
     * Upper bound applied to the computed duration before the clip end is set in onResume.
     */
    private int maxLengthInSeconds = 120;//视频最大的长度

    public static void startActivity(Context context, String filePath) {
        Intent intent = new Intent(context, VideoCompressVC.class);
        intent.putExtra("filePath", filePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_compress_layout);
        filePath = getIntent().getStringExtra("filePath");
        Log.e("filePath",filePath);
        setupViews();
        setupListeners();
        handler = new MyHandler(this);
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    private void doProcess() {
        // Each run writes a new file in the public Movies directory, named by the current
        // millisecond time.
        targetFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath() + File.separator +System.currentTimeMillis()+".mp4";
        processSession.configMp4Saver(true, targetFilePath);
        processSession.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (processSession != null) {
            processSession.stop();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag makes the session get built and started only once, not again on later
        // resumes.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            // Microseconds divided by 1000; for example 90,000,000 µs gives 90000, which the cap
            // below lowers to 120.
            int duration = (int) (FileUtils.getDurationOfVideoInUs(filePath) / 1000);
            ProcessConfig.Builder builder = new ProcessConfig.Builder();
            FileUtils.configProcessConfig(filePath, builder);
            // 512 * 1024 * 3 = 1,572,864, passed as the starting video bitrate.
            builder.setInitVideoBitrate(512 * 1024 * 3);
            builder.setVideoWidth(720);
            builder.setVideoHeight(1280);
            processSession = new MediaProcessSession(this, builder.build());
            processSession.setProcessStateListener(new ProcessStateListener() {
                @Override
                public void onProgress(int percent) {
                    Log.e("progress", "progress" + percent);
                    // The percent itself travels as the message's what code, which is why 300 is
                    // used apart from it as the completion code.
                    handler.sendEmptyMessage(percent);
                }

                @Override
                public void onFinish(boolean success, int errorType) {
                    Message msg = Message.obtain();
                    // arg1 is 1 for success and -1 for failure; the one-second delay lets the last
                    // progress message be shown before the screen closes.
                    msg.what = 300;
                    msg.arg1 = success ? 1 : -1;
                    handler.sendMessageDelayed(msg, 1000L);
                }
            });
            processSession.setMediaFilePath(filePath);
            if (duration > maxLengthInSeconds) {
                duration = maxLengthInSeconds;
            }
            // Clip runs from 0 to duration * 1000 * 1000; a capped 120 gives an end of
            // 120,000,000, which fits in an int.
            processSession.configMediaFileClip(0L, duration * 1000 * 1000);
            startTimer();
        }
    }

    private void startTimer() {
        mTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                doProcess();
            }
        };
        // Runs once after 500 ms on the Timer's background thread, not the UI thread.
        mTimer.schedule(timerTask, 500);
    }

    /**
     * Non-static inner class that reads the activity's fields directly; the weak reference only
     * decides whether a message is handled.
     */
    public class MyHandler extends Handler {
        private WeakReference<AppBaseActivity> reference;

        public MyHandler(AppBaseActivity reference) {
            this.reference = new WeakReference<AppBaseActivity>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            if (reference.get() != null) {
                if (msg.what == 300) {
                    EventBus.getDefault().post(new VideoCompressEvent(targetFilePath,msg.arg1 > 0));
                    if (handler != null) {
                        // Drops queued progress messages so none update the views after finish.
                        handler.removeCallbacksAndMessages(null);
                    }

                    if(timerTask != null){
                        timerTask.cancel();
                    }
                    if(mTimer != null){
                        mTimer.cancel();
                    }
                    finish();
                }else {
                    // A percent of 45 sets the bar to 0.45f and the text to "45%".
                    progressBar.setProgress(msg.what / 100f);
                    tvProgress.setText(msg.what  + "%");
                }
            }
        }
    }

}
