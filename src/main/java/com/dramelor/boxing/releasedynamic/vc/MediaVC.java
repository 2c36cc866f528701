/*
 * Full-screen camera that captures either a photo or an MP4 clip through a LiveCaptureSession and
 * returns the saved path over EventBus as a MediaEvent. Pressing the button grabs a frame and
 * schedules recording. Releasing it decides from press length, or from the toCamera extra, whether
 * the result is a photo, then stops capture and writes the frame as a JPEG. One Timer drives the
 * progress bar and stops capture at the time limit, while another keeps refocusing on the screen
 * centre until capture completes. A nonzero tick marks a started capture for the start, stop and
 * timer paths.
 */
package com.dramelor.boxing.releasedynamic.vc;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.utility.FileUtils;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.eventbus.MediaEvent;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.mediastream.config.LiveConfig;
import com.dramelor.boxing.mediastream.session.LiveCaptureSession;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.EventBus;

public class MediaVC extends AppCompatActivity {
    private static final String TAG = "Recorder";
    public LiveCaptureSession mLiveCaptureSession;
    private SurfaceView mSurfaceView;
    private TextView captureButton;
    private ImageView backBtn;
    private ImageView okBtn;
    private ImageView cancelBtn;
    private ProgressBar mProgressBar;
    private ImageView fullScreenShotImg;
    TimerTask timerTask;
    private TextView secondes;
    /**
     * isFirst makes onResume start the focus loop only once. isCamera is true when the current
     * result is treated as a photo. toCamera comes from the intent and forces photo-only mode.
     */
    private boolean isFirst = true;
    private boolean isCamera = false;
    private boolean toCamera = false;

    public static void startVC(Context context){
        Intent intent = new Intent(context, MediaVC.class);
        context.startActivity(intent);
    }

    public static void startForCameraVC(Context context) {
        Intent intent = new Intent(context, MediaVC.class);
        intent.putExtra("toCamera", true);
        context.startActivity(intent);
    }

    private String mp4SavedPath;
    private File imgSavedPath;
    private Bitmap screenShotBtp;
    /**
     * isCapturing is true only while an MP4 recording runs, and tryStopCapture uses it to decide
     * whether the session and muxer need stopping.
     */
    public ObservableBoolean isCapturing = new ObservableBoolean(false);
    public ObservableBoolean isPausing = new ObservableBoolean(false);
    /**
     * tick is 0 before any capture starts and becomes 120 once a duration timer starts;
     * startCapture and tryStopCapture branch on it.
     */
    private AtomicLong tick = new AtomicLong(0);
    private long mTimeCount;
    private Timer mTimer;
    //focus time
    private Timer focusTimer;
    private TimerTask focustimerTask;
    //对焦点坐标
    private int centerX = 200, centerY = 350;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before setContentView, because Android
        // rejects requestWindowFeature once content has been added.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_camar_layout);

        toCamera = getIntent().getBooleanExtra("toCamera", false);

        // Any non-empty user_type other than the ordinary-user label raises the limit from 15 to
        // 120 seconds. The field initialiser for videoTime has already run by this point.
        String user_type = UserAccountVO.sharedInstance().getPersonalInfo().user_type;
        if (!TextUtils.isEmpty(user_type)){
            if (!"普通用户".equals(user_type)) {
                videoTime = SpecialVideoUser;
            }
        }

        fullScreenShotImg = findViewById(R.id.full_screen_shot_img);
        secondes = (TextView) findViewById(R.id.media_recorder_seconds);
        secondes.setText(videoTime + "秒");
        mSurfaceView = findViewById(R.id.surface_view);
        captureButton = findViewById(R.id.button_capture);
        backBtn = findViewById(R.id.button_back);
        cancelBtn = findViewById(R.id.button_cancel);
        okBtn = findViewById(R.id.button_ok);
        mProgressBar = findViewById(R.id.media_actions_bar);
        // In photo-only mode, the progress bar and the seconds hint are hidden from the start.
        if (toCamera){
            mProgressBar.setVisibility(View.INVISIBLE);
            setCaptureButtonText(false);
        }
        captureButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN starts a capture, or finishes one that is already recording;
                // downTime is kept so the press length can be measured on release.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        if (isCapturing.get()) {
                            complete();
                        }else {
                            startCapture();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!toCamera){
                            long upTime = System.currentTimeMillis();
                            // A press shorter than 1000 ms counts as a photo; for example, down at
                            // t and up at t+600 sets isCamera. In toCamera mode every press is a
                            // photo.
                            if (upTime - downTime < 1000) {
                                isCamera = true;
                            }else{
                                isCamera = false;
                            }
                        }else{
                            isCamera = true;
                        }
                        // complete runs before savedImg, so the preview is shown first and then
                        // the frame grabbed at press time is written out. savedImg runs on every
                        // release, in video mode too.
                        complete();
                        savedImg();
                        break;
                }
                return true;
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String descShow = "您要放弃这段视频吗？";
                if (toCamera){
                    descShow = "您要放弃这张图片吗？";
                }
                // onDismiss restores the pre-capture layout, restarts the focus loop and deletes
                // the recorded MP4; onCancel leaves the result as it is.
                CustomAlertDialog alertDialog = new CustomAlertDialog(MediaVC.this, "温馨提示", descShow, "再想想", "放弃", new DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        focusToPoint();
                        if (toCamera){
                            mProgressBar.setVisibility(View.INVISIBLE);
                            setCaptureButtonText(false);
                        }else {
                            isCamera = false;
                            mProgressBar.setVisibility(View.VISIBLE);
                            mProgressBar.setProgress(0);
                            setCaptureButtonText(true);

                        }
                        cancelBtn.setVisibility(View.GONE);
                        okBtn.setVisibility(View.GONE);
                        captureButton.setVisibility(View.VISIBLE);

                        CameraHelper.RecursionDeleteFile(new File(mp4SavedPath));

                        fullScreenShotImg.setVisibility(View.GONE);
                        if (screenShotBtp != null && !screenShotBtp.isRecycled()) {
                            screenShotBtp = null;
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                alertDialog.show();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A photo result reports imgSavedPath with the true flag; any other result reports
                // the MP4 path.
                if (toCamera||isCamera){
                    EventBus.getDefault().post(new MediaEvent(true, imgSavedPath.toString()));
                }else{
                    EventBus.getDefault().post(new MediaEvent(mp4SavedPath));
                }

                if (screenShotBtp != null && !screenShotBtp.isRecycled()) {
                    screenShotBtp.recycle();
                }

                finish();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // mp4SavedPath is null until the first press. In that case new File throws
                    // NullPointerException, and the catch lets finish still run.
                    CameraHelper.RecursionDeleteFile(new File(mp4SavedPath));
                }catch (Exception e){
                    e.printStackTrace();
                }
                finish();
            }
        });


        // Uses camera 0 with the sensor rotated 90 degrees, 24 fps, bitrate capped at 3*1024*1024
        // = 3,145,728 and 720x1280 output.
        LiveConfig.Builder builder = new LiveConfig.Builder();
        builder.setCameraOrientation(90)
                .setOutputOrientation(0)
                .setVideoFPS(24)
                .setMaxVideoBitrate(3 * 1024 * 1024)
                .setCameraId(0)
                .setVideoWidth(720)
                .setVideoHeight(1280);
        mLiveCaptureSession = new LiveCaptureSession(this, builder.build());
        mLiveCaptureSession.setSurfaceHolder(mSurfaceView.getHolder());
        mLiveCaptureSession.setCaptureErrorListener(new LiveCaptureSession.CaptureErrorListener() {
            @Override
            public void onError(int id, String info) {
                Log.e(TAG, "onError: id="+id +";info="+info);
            }
        });

        mLiveCaptureSession.setupDevice();

        // The focus point is the screen centre; for example, a 1080x1920 screen gives (540, 960).
        centerX = PhoneHelper.getScreenWidth(this);
        centerY = PhoneHelper.getScreenHeight(this);
        centerX = centerX / 2;
        centerY = centerY / 2;
    }

    /**
     * 设置录像秒数提示是否显示。
     * @param b
     */
    private void setCaptureButtonText(boolean b) {
        secondes.setVisibility(b == true ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The session resumes on every onResume and pauses in onPause, while the focus loop starts
        // only on the first resume.
        mLiveCaptureSession.resume();
        if (isFirst) {
            isFirst = false;
            focusToPoint();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        mLiveCaptureSession.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled before release. The session field is then nulled, so a focus
        // tick that is still due sees null and skips.
        cleanFocus();
        if (timerTask!=null) {
            timerTask.cancel();
        }
        if (mTimer!=null) {
            mTimer.cancel();
        }
        mLiveCaptureSession.release();
        mLiveCaptureSession = null;
        if (screenShotBtp != null && !screenShotBtp.isRecycled()) {
            screenShotBtp.recycle();
        }
    }

    /**
     * Returns false if nothing has started (tick is 0). Otherwise it resets tick and isCapturing,
     * cancels the duration timer and returns true, which tells complete to show the confirm
     * buttons.
     */
    private synchronized boolean tryStopCapture() {
        if (tick.get() == 0) {
            return false;
        }
        // Stop and muxer teardown run only when the session was started for recording.
        if (isCapturing.get()) {
            mLiveCaptureSession.stop();
            mLiveCaptureSession.destroyMp4Muxer();
        }
        tick.set(0);
        isCapturing.set(false);
        if (timerTask!=null) {
            timerTask.cancel();
        }
        if (mTimer!=null) {
            mTimer.cancel();
        }
        return true;
    }

    /**
     * Pauses the session and sets isPausing only when a capture has started.
     */
    private synchronized boolean tryPauseCapture() {
        if (tick.get() > 0) {
            mLiveCaptureSession.pause();
            isPausing.set(true);
            return true;
        }

        return false;
    }

    /**
     * With tick at 0, a new capture begins: the current frame is grabbed and new video and image
     * file paths are created. With a nonzero tick, the paused session is resumed instead.
     */
    private void startCapture() {
        cancelBtn.setVisibility(View.GONE);
        okBtn.setVisibility(View.GONE);
        captureButton.setVisibility(View.VISIBLE);
        setCaptureButtonText(false);
        if (tick.get() == 0) {
            screenShotBtp = mLiveCaptureSession.getScreenShot();
            // 2: video, 1: image
            mp4SavedPath = CameraHelper.getOutputMediaFile(2).toString();
            imgSavedPath = CameraHelper.getOutputMediaFile(1);
            // Recording starts only after 300 ms. If the finger lifts sooner, ACTION_UP has
            // already set isCamera, so the check below skips recording and the result is a photo.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!toCamera&&!isCamera) {
                        isCapturing.set(true);
                        mLiveCaptureSession.configMp4Muxer(mp4SavedPath);
                        mLiveCaptureSession.start();
                        // A limit above 15 seconds uses the 120-second timer; otherwise the
                        // 15-second timer is used.
                        if (videoTime>15) {
                            startTimer120();
                        }else{
                            startTimer();
                        }
                    }
                }
            }, 300);
        } else {
            mLiveCaptureSession.resume();
            isPausing.set(false);
        }
    }

    /**
     * Writes the frame grabbed at press time to imgSavedPath as a quality-80 JPEG; any failure is
     * only printed.
     */
    private void savedImg() {
        FileOutputStream out;
        try {
            out = new FileOutputStream(imgSavedPath);
            screenShotBtp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the duration timer, stops any running capture, ends the focus loop and switches to
     * the review layout. In photo mode it shows the grabbed frame full screen; in video mode it
     * keeps the progress bar.
     */
    public synchronized void complete() {
        if (timerTask!=null) {
            timerTask.cancel();
        }
        if (mTimer!=null) {
            mTimer.cancel();
        }
        if (tryStopCapture()) {
            cancelBtn.setVisibility(View.VISIBLE);
            okBtn.setVisibility(View.VISIBLE);
            captureButton.setVisibility(View.INVISIBLE);
            Log.d("tuotian", "record file size: " + FileUtils.getAutoFileOrFilesSize(mp4SavedPath));
        }
        cleanFocus();
        if (toCamera||isCamera){
            mProgressBar.setVisibility(View.INVISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            okBtn.setVisibility(View.VISIBLE);
            captureButton.setVisibility(View.INVISIBLE);
            fullScreenShotImg.setVisibility(View.VISIBLE);
            fullScreenShotImg.setImageBitmap(screenShotBtp);
        }else{
            mProgressBar.setVisibility(View.VISIBLE);
            fullScreenShotImg.setVisibility(View.GONE);
        }

    }

    private final int ordinaryVideoUser = 15;
    private final int SpecialVideoUser = 120;   // 特殊用户

    private int videoTime = ordinaryVideoUser;    // 默认15秒

    private long downTime = 0;

    /**
     * Ticks every 100 ms on the Timer's background thread. Progress is mTimeCount/1.5, which
     * reaches 100 at 150 ticks (15 s). With videoTime at 15, complete is posted to the UI thread
     * at tick 155, about 15.5 s.
     */
    private void startTimer() {
        // The value 120 only marks the capture as started; nothing in this class counts tick down.
        tick.set(120);
        mTimeCount = 0;
        pgs = 0;
        mTimer = new Timer();
        timerTask =  new TimerTask() {
            @Override
            public void run() {
                mTimeCount++;
                pgs = (int) (mTimeCount/1.5);
                if (mTimeCount>=15*10+5) {
                    mProgressBar.setProgress(100);
                } else {
                    mProgressBar.setProgress(pgs);
                }
                if (mTimeCount == videoTime*10+5) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            complete();
                        }
                    });
                }
            }
        };
        mTimer.schedule(timerTask, 0, 100);
    }

    int pgs = 0;

    /**
     * Ticks every 120 ms. Progress is mTimeCount/10, which reaches 100 at 1000 ticks. complete is
     * posted at tick 1002, that is 1002*120 = 120,240 ms, just over 120 s.
     */
    private void startTimer120() {
        tick.set(120);
        mTimeCount = 0;
        pgs = 0;
        mTimer = new Timer();
        timerTask =  new TimerTask() {
            @Override
            public void run() {
                mTimeCount++;
                pgs = (int) (mTimeCount/10);
                if (mTimeCount>=1002) {
                    mProgressBar.setProgress(100);
                } else {
                    mProgressBar.setProgress(pgs);
                }
                if (mTimeCount == 1002) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            complete();
                        }
                    });
                }
            }
        };
        mTimer.schedule(timerTask, 0, 120);
    }

    /**
     * Asks the session to focus on (centerX, centerY) every 200 ms until cleanFocus cancels the
     * loop.
     */
    private void focusToPoint() {
        if (mLiveCaptureSession!=null) {
            focusTimer = new Timer();
            focustimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Checks the session again here, because onDestroy may null it while this
                    // timer is still due.
                    if (mLiveCaptureSession!=null){
                        mLiveCaptureSession.focusToPoint(centerX,centerY);
                    }
                }
            };
            focusTimer.schedule(focustimerTask, 0, 200);
        }
    }

    /**
     * Cancels both the task and its Timer, so the Timer's background thread ends.
     */
    private void cleanFocus() {
        if (focustimerTask != null) {
            focustimerTask.cancel();
        }
        if (focusTimer != null) {
            focusTimer.cancel();
        }
    }
}
