/*
 * Previews a recorded MP4, lets the user pick a sub-range with a thumbnail strip plus a range seek
 * bar, and cuts that range into a new MP4. onCreate reads the file path, derives the video length,
 * the thumbnail count and spacing, and the maximum selectable seconds, and setupListeners builds a
 * MediaPreviewSession for playback and a MediaProcessSession for the cut. Scrolling the strip and
 * releasing the seek bar both recompute startTime (microseconds, whole seconds) and a clip length,
 * then push the same clip to both sessions so the cut matches the preview. Thumbnails are
 * extracted on a background thread in onResume and handed back through a CutVideoImgVO event,
 * which starts the preview; cut progress and completion travel through MyHandler to the progress
 * bar and a VideoCompressEvent.
 */
package com.dramelor.boxing.releasedynamic.vc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.common.utility.FileUtils;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.eventbus.CutVideoImgVO;
import com.dramelor.boxing.eventbus.VideoCompressEvent;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.mediastream.config.ProcessConfig;
import com.dramelor.boxing.mediastream.listener.PreviewStateListener;
import com.dramelor.boxing.mediastream.listener.ProcessStateListener;
import com.dramelor.boxing.mediastream.session.MediaPreviewSession;
import com.dramelor.boxing.mediastream.session.MediaProcessSession;
import com.dramelor.boxing.releasedynamic.adapter.VideoCutAdapter;
import com.dramelor.boxing.releasedynamic.view.RangeSeekBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreviewVC extends AppBaseActivity {
    private final String TAG = "PreviewVC";

    /**
     * Launches the screen with the "filePath" extra that onCreate reads; the path must name a
     * readable video, since duration, thumbnails and both sessions open it.
     */
    public static void startActivity(Context context, String filePath) {
        Intent intent = new Intent(context, PreviewVC.class);

        intent.putExtra("filePath", filePath);
        context.startActivity(intent);
    }

    private MediaPreviewSession mMediaPreviewSession;
    private MediaProcessSession mMediaProcessSession;
    /**
     * Holds the input path at first; beginCutVideo replaces it with the output path, so the later
     * delete calls and the VideoCompressEvent refer to the output file.
     */
    private String mp4SavedPath;

    @InjectView(id = R.id.surfaceView)
    SurfaceView surfaceView;
    @InjectView(id = R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(id = R.id.imageView)
    ImageView imageView;
    @InjectView(id = R.id.positionIcon)
    ImageView positionIcon;
    @InjectView(id = R.id.video_preview_cancel)
    TextView cancelBtn;
    @InjectView(id = R.id.video_preview_ok)
    TextView cutBtn;
    @InjectView(id = R.id.view_process_progress)
    ProgressBar progressBar;
    @InjectView(id = R.id.id_seekBarLayout_top_view)
    View progressBarTopView;
    @InjectView(id = R.id.video_time_long_str)
    TextView maxSecondstr;

    @InjectView(id = R.id.id_seekBarLayout)
    LinearLayout seekBarLayout;

    @InjectView(id = R.id.frameLayout)
    FrameLayout frameLayout;

    /**
     * Built in code in onCreate rather than injected, then added to seekBarLayout.
     */
    private RangeSeekBar seekBar;
    /**
     * Guards tryStartPreview and tryStopPreview so the session is started or stopped only once per
     * change of state.
     */
    public ObservableBoolean isPreviewStarted = new ObservableBoolean(false);
    /**
     * Becomes true on the first progress callback and false in onFinish; decides whether cancel
     * and onDestroy stop the job and delete the output, and whether the cut button starts a new
     * job.
     */
    private boolean isProcessStarted = false;
    private MyHandler handler;
    /**
     * Clip start in microseconds, always truncated to a whole second before it is sent to the
     * sessions.
     */
    private long startTime = 0;
    public int intervalTime = 15;//设置多少时间
    /**
     * time is the video length in whole seconds (truncated); frameTime is the gap in microseconds
     * between thumbnails. Example: 20.5 s gives 20,500,000 us, time 20, cutImgSize 20, frameTime
     * 1,025,000.
     */
    private int time, frameTime = 500;

    /**
     * Clip length in seconds used by the scroll listener; starts at intervalTime and is replaced
     * when the seek bar is released.
     */
    private int cutSecondsLength = 15;
    private static final long MIN_CUT_DURATION = 3L;// 最小剪切时间 3s
    private static final int MAX_COUNT_RANGE = 15;  //默认最多可选取的秒数
    /**
     * Left thumb value in seconds from the last seek-bar release; added to the scroll-based start.
     */
    private long cutStartValue = 0;


    /**
     * Seek-bar geometry in pixels: width is screen width minus 70dp, margin 35dp, and pixels per
     * second is width / intervalTime with integer division; anim uses all three.
     */
    private int mSeekBarWidth = 0;
    private int mSeekBarMargin = 0;
    private int mSeekBarSecondsWidth = 0;

    private ValueAnimator animator;

    /**
     * Thumb values in seconds from the last release; they bound the position-icon animation.
     */
    private int minSeekBarValue;
    private int maxSeekBarValue;

    private VideoCutAdapter adapter;
    /**
     * Filled by the thumbnail thread in onResume and handed to the adapter in onCutVideoImgVO.
     */
    private ArrayList<Bitmap> list = new ArrayList<>();
    private int cutImgSize = 40;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // 获取传过来的mp4文件的地址：mp4SavedPath
        mp4SavedPath = getIntent().getStringExtra("filePath");

        // Duration is in microseconds; dividing by 1,000,000 and casting truncates, so 45.8 s
        // gives time 45.
        long duration = FileUtils.getDurationOfVideoInUs(mp4SavedPath);
        time = (int) (duration / 1000000);
        frameTime = (int) (duration / cutImgSize);
        //两种时长：普通用户15s，其他用户2min
        intervalTime = MAX_COUNT_RANGE;
        String userType = UserAccountVO.sharedInstance().getPersonalInfo().user_type;
        if (!TextUtils.isEmpty(userType) && !"普通用户".equals(userType)) {
            // 非普通用户最多可选取2分钟
            intervalTime = 2 * 60;
        }

        // 视频过小
        if (time <= 30) {
            // For clips of 30 s or less there is one thumbnail per whole second. A clip under one
            // second still gets one thumbnail.
            cutImgSize = Math.max(time, 1);
            frameTime = (int) (duration / cutImgSize);
        }
        // 视频过大
        if (time > 40) {
            // Longer videos keep 40 thumbnails spread over the whole length: 100 s gives frameTime
            // 2,500,000 us. From 31 to 40 s the count also stays 40, so 35 s gives 875,000 us,
            // more than one per second.
            cutImgSize = 40;
            frameTime = (int) (duration / cutImgSize);
        }
        // The sessions get no clip until the first scroll or seek-bar release, so this default
        // only matters from then on.
        this.cutSecondsLength = this.intervalTime;
        // setupViews injects the views that setupListeners uses, so it must run first.
        setupViews();
        setupListeners();
        handler = new MyHandler(this);

        //第一个参数：起始大小，第二个参数：结束大小
        seekBar = new RangeSeekBar(this, 0L, intervalTime);
        seekBar.setSelectedMinValue(0L);
        seekBar.setSelectedMaxValue(intervalTime);
        seekBar.setMin_cut_time(MIN_CUT_DURATION);//设置最小裁剪视频秒数
        seekBar.setNotifyWhileDragging(true);//设置在滑动时显示值
        seekBar.setOnRangeSeekBarChangeListener(mOnRangeSeekBarChangeListener);//设置onRangeSeekBarChangeListener
        seekBarLayout.addView(seekBar);
        mSeekBarWidth = ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPix(70, this);
        mSeekBarMargin = ScreenUtils.dpToPix(35, this);
        // Example: a 1080 px screen at 3x density gives 1080 - 210 = 870 px and 58 px per second
        // for 15 s; for 120 s it is 7 px per second and the remainder is lost.
        mSeekBarSecondsWidth = mSeekBarWidth / intervalTime;
        minSeekBarValue = 0;
        maxSeekBarValue = intervalTime;

        if (intervalTime == 120) {
            maxSecondstr.setText("最多可选取2min");
        } else {
            maxSecondstr.setText("最多可选取" + maxSeekBarValue + "s");
        }
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        // Fills every @InjectView field; no injected view may be touched before this runs.
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // The frame is scaled to the video's aspect ratio so it fits a box of the screen width by
        // the screen height minus 220dp.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();
        Uri uri = Uri.fromFile(new File(mp4SavedPath));
        MediaPlayer mediaPlayer = MediaPlayer.create(this, uri);
        // MediaPlayer.create returns null when the file cannot be opened, so width and height fall
        // back to 0, and the layout is then left as it is.
        int height = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
        int width = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        int lastH = ScreenUtils.getScreenHeight(this) - ScreenUtils.dpToPix(220, this); //减去下面视频范围框的高度
        int lastW = ScreenUtils.getScreenWidth(this);
        // The larger ratio marks the limiting side. Example: 1080x1920 video, lastH 1500, lastW
        // 1080: hfloat 1.28 beats wfloat 1.0, so newW = 1080*1500/1920 = 843 and the height
        // becomes 843*1920/1080 = 1498 after integer rounding.
        float hfloat = height * 1.f / (lastH * 1.f);
        float wfloat = width * 1.f / (lastW * 1.f);
        if (width == 0 || height == 0) {
            // Unknown video size: keep the current layout.
        } else if (hfloat > wfloat) {
            int newW = width * lastH / height;
            layoutParams.height = newW * height / width;
            layoutParams.width = newW;
        } else {
            // Width-limited case: the height is scaled to the full screen width and the width is
            // recomputed from it.
            int newH = height * lastW / width;
            layoutParams.height = newH;
            layoutParams.width = newH * width / height;
        }
        frameLayout.setLayoutParams(layoutParams);


        // The input file's properties are loaded first so the explicit bitrate and 720x1280 size
        // set next override them.
        ProcessConfig.Builder cfg = new ProcessConfig.Builder();
        FileUtils.configProcessConfig(mp4SavedPath, cfg); // load input-file's properties.

        // video properties to be encoded, such as bitrate, resolution, and so on.
        cfg.setInitVideoBitrate(1572864);
        cfg.setVideoWidth(720);
        cfg.setVideoHeight(1280);


        mMediaProcessSession = new MediaProcessSession(this, cfg.build());
        // Preview plays both audio and video once, without looping, onto the SurfaceView.
        mMediaPreviewSession = new MediaPreviewSession(this);
        mMediaPreviewSession.setVideoAudioEnabled(true, true);
        mMediaPreviewSession.setLooping(false);
        mMediaPreviewSession.setSurfaceHolder(surfaceView.getHolder());

        // 得到线性布局
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        adapter = new VideoCutAdapter(this);
        recyclerView.setHasFixedSize(true);
        // The view cache matches the thumbnail count, so every thumbnail view can stay cached.
        recyclerView.setItemViewCacheSize(cutImgSize);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setAdapter(adapter);

        // Shows a still of the video until tryStartPreview hides imageView.
        Glide.with(PreviewVC.this)
                .load(mp4SavedPath)
                .fitCenter()
                .into(imageView);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动时停止预览，停止滚动后重新开始预览
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING
                        )
                {
                    tryStopPreview();
                }
                else {
                    tryStartPreview();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Start = first visible thumbnail index × frameTime + left thumb offset. Example:
                // frameTime 1,000,000, first visible 5 and cutStartValue 2 give 7,000,000 us.
                startTime = layoutManager.findFirstVisibleItemPosition() * frameTime + (cutStartValue * 1000000);
                // If fewer than MIN_CUT_DURATION seconds remain after the start, startTime is
                // moved back so that MIN_CUT_DURATION seconds remain.
                if ((startTime / 1000000) + MIN_CUT_DURATION > time) {
                    startTime = Math.max(0L, time - MIN_CUT_DURATION) * 1000000;
                } else if (time < startTime / 1000000 + cutSecondsLength) {
                    cutSecondsLength = (int) (time - startTime / 1000000);
                }
                // Truncating to whole seconds keeps preview and cut aligned to the second values
                // used in the checks above.
                int startSecondLength = (int) (startTime / 1000000);
                startTime = startSecondLength * 1000000;

                DebugLog.d(TAG, "-------dx, dy---startTime>>>>" + dx + "x/y" + dy + "/startTime" + startTime + "//frameTime" + frameTime);
                if (mMediaPreviewSession != null) {
                    // Both sessions take the start and the length in microseconds, so the cut
                    // matches what is previewed.
                    mMediaPreviewSession.configMediaFileClip(startTime, cutSecondsLength * 1000000);

                    DebugLog.d(TAG, "onScrolled/mMediaPreviewSession.configMediaFileClip" + "startTime..." + startTime + ">>cutSecondsLength>>>" + (cutSecondsLength));
                }
                if (mMediaProcessSession != null) {
                    mMediaProcessSession.configMediaFileClip(startTime, cutSecondsLength * 1000000);
                    DebugLog.d(TAG, "onScrolled/mMediaProcessSession.configMediaFileClip" + "startTime..." + startTime + ">>cutSecondsLength>>>" + (cutSecondsLength));
                }
                DebugLog.d(TAG, "-------cut begin-->>>>" + startTime + "--end>>>>" + cutSecondsLength * 1000000);

            }
        });

        // Progress arrives as 0-100 and is sent as the message's what, so it can never collide
        // with the finish code 300. Finish sends 300 after 1 s, with arg1 set to 1 or -1.
        mMediaProcessSession.setProcessStateListener(new ProcessStateListener() {
            @Override
            public void onProgress(int percentage) {//0-100
                isProcessStarted = true;
                handler.sendEmptyMessage(percentage);//here handle the process message.
            }

            @Override
            public void onFinish(boolean bSuccess, int iFFR) {
                isProcessStarted = false;
                //here we handle the process' end.
                Message message = Message.obtain();
                message.what = 300;
                message.arg1 = bSuccess ? 1 : -1;
                handler.sendMessageDelayed(message, 1000);
            }
        });



        // Only onDuration acts, enabling the strip once the preview knows the video length.
        mMediaPreviewSession.setPreviewStateListener(new PreviewStateListener() {
            // 获取到视频总时长
            @Override
            public void onDuration(int durationInMilliSec) {
                DebugLog.d(TAG, "onDuration: " + durationInMilliSec);
                recyclerView.setEnabled(true);

            }

            @Override
            public void onProgress( final int percentage, long durationMS) {

            }



            @Override
            public void onSizeChanged(int width, int height, int hasRotateInfo) {
            }


            @Override
            public void onStarted() {


            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onPaused() {

            }

            @Override
            public void onResumed() {

            }

            @Override
            public void onReleased() {

            }

            @Override
            public void onFinish(boolean bSuccess, int iFFR) {
                DebugLog.d(TAG, "onFinish: " + bSuccess + " " + iFFR);
            }
        });
        // Both sessions read the same input file; the process session writes only to the path
        // given in beginCutVideo.
        mMediaPreviewSession.setMediaFilePath(mp4SavedPath);
        mMediaProcessSession.setMediaFilePath(mp4SavedPath);

        //取消：释放session并删除正在生成的文件
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                tryStopPreview();
                // The partial output is deleted only when a cut is running; otherwise mp4SavedPath
                // is still the input and is left alone.
                if (isProcessStarted) {
                    mMediaProcessSession.stop();
                    new File(mp4SavedPath).delete();
                }
                mMediaPreviewSession.release();
                finish();
            }
        });

        cutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                beginCutVideo();
            }
        });
    }

    //裁剪视频
    public void beginCutVideo() {
        // While a job runs, a tap only shows the spinner. Otherwise it picks a new output path and
        // starts the process with the clip last configured.
        if (isProcessStarted) {
            progressBarTopView.setVisibility(View.VISIBLE);//点击后出现进度转圈
            showToast("正在截取视频");
        } else {
            showToast("开始截取视频");
            // The output goes to the public DCIM folder as sdk-cut-<millis>.mp4, and mp4SavedPath
            // now points there.
            mp4SavedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/sdk-cut-" + System.currentTimeMillis() + ".mp4";
            mMediaProcessSession.configMp4Saver(true, mp4SavedPath);
            mMediaProcessSession.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMediaPreviewSession.resume();

        // Thumbnails are rebuilt only when isMovingToWindow is set, and the flag is cleared so
        // this runs once per set.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            showCommitLoading();
            list.clear();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Takes cutImgSize frames at 0, frameTime, 2×frameTime … microseconds, scales
                    // each to 39×50 dp, recycling the full frame, then posts CutVideoImgVO once
                    // every frame is done.
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();//按间隔截取视频帧作为缩略图
                    mmr.setDataSource(mp4SavedPath);
                    for (int i = 0; i < cutImgSize; ++i) {
                        Bitmap bitmap = mmr.getFrameAtTime(frameTime * i);
                        Bitmap thumbnailBit = ThumbnailUtils.extractThumbnail(bitmap, PhoneHelper.dip2px(39), PhoneHelper.dip2px(50),
                                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                        list.add(thumbnailBit);
                    }
                    try {
                        mmr.release();
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new CutVideoImgVO());
                }
            }.start();
        }
    }


    /**
     * Runs on the main thread, so the adapter update and preview start are done on the UI thread
     * after the thumbnail thread finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCutVideoImgVO(CutVideoImgVO vo) {
        hideCommitLoading();
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        tryStartPreview();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the moving position icon and pauses playback; onResume resumes the session.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        mMediaPreviewSession.pause();
    }

    @Override
    public void onDestroy() {
        // Teardown stops playback and the animation, stops any running cut and deletes its partial
        // file, drops pending handler messages so a queued finish cannot act, then releases the
        // preview session.
        super.onDestroy();
        tryStopPreview();
        if (animator != null) {
            animator.cancel();
        }
        if (isProcessStarted) {
            mMediaProcessSession.stop();
            new File(mp4SavedPath).delete();
        }
        list.clear();
        handler.removeCallbacksAndMessages(null);
        mMediaPreviewSession.release();
    }


    /**
     * ACTION_MOVE stops playback; ACTION_UP rebuilds the clip from the new thumb values and
     * restarts playback; ACTION_DOWN only logs.
     */
    private final RangeSeekBar.OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {

        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue,
                                                long maxValue, int action, boolean isMin,
                                                RangeSeekBar.Thumb pressedThumb
        ) {
            //cutLength是最小值与最大值之差
            DebugLog.d(TAG, "-----minValue----->>>>>>" + minValue);
            DebugLog.d(TAG, "-----maxValue----->>>>>>" + maxValue);
            switch (action)
                {
                case MotionEvent.ACTION_DOWN:
                    DebugLog.d(TAG, "-----ACTION_DOWN---->>>>>>");

                    break;

                case MotionEvent.ACTION_MOVE:
                    DebugLog.d(TAG, "-----ACTION_MOVE---->>>>>>");
                    tryStopPreview();

                    break;

                case MotionEvent.ACTION_UP:

                    // Stored so anim moves the icon across the new range.
                    maxSeekBarValue = (int) maxValue;
                    minSeekBarValue = (int) minValue;

                    long maxValueLong = maxValue;
                    long minValueLong = minValue;
                    long cutLength = maxValueLong - minValueLong;

                    // The new start is the scroll-based startTime plus the left thumb's offset in
                    // seconds. startTime already includes the previous cutStartValue, so that
                    // offset is taken out first.
                    long newStart = Math.max(0L, startTime - (1000000 * cutStartValue)) + (1000000 * minValueLong);
                    if (cutLength > intervalTime) {
                        cutLength = intervalTime;
                    }
                    // Same clamping as the scroll path: time 10 and a start at 9 s give 9 + 3 >
                    // 10, so the start moves to 7 s and cutLength is unchanged.
                    if ((newStart / 1000000) + MIN_CUT_DURATION > time) {
                        newStart = Math.max(0L, time - MIN_CUT_DURATION) * 1000000;
                    } else if (time < (newStart / 1000000) + cutLength) {
                        cutLength = time - newStart / 1000000;
                    }
                    startTime = newStart;
                    cutStartValue = minValueLong;
                    int startSecondLength = (int) (startTime / 1000000);
                    startTime = startSecondLength * 1000000;

                    if (mMediaPreviewSession != null) {
                        mMediaPreviewSession.configMediaFileClip(startTime, cutLength * 1000000);

                        DebugLog.d(TAG, "RangeSeekBar/mMediaPreviewSession.configMediaFileClip" + "startTime..." + startTime + ">>cutLength>>>" + (cutLength));
                    }
                    if (mMediaProcessSession != null) {
                        mMediaProcessSession.configMediaFileClip(startTime, cutLength * 1000000);
                        DebugLog.d(TAG, "RangeSeekBar/mMediaProcessSession" + "startTime..." + startTime + ">>cutLength>>>" + (cutLength));
                    }

                    // The selected length, capped to intervalTime, becomes the clip length used
                    // when scrolling.
                    if (maxValueLong - minValueLong > intervalTime) {
                        //拖动长度超过可选取的最大时长
                        cutSecondsLength = intervalTime;
                    } else {
                        cutSecondsLength = (int) (maxValueLong - minValueLong);
                    }
                    DebugLog.d(TAG, "-----ACTION_UP--leftProgress-cutLengthSeconds-->>>>>>" + cutLength + "//newStart" + startTime + "//end--cutLength>>>" + cutLength * 1000000);
                    tryStartPreview();
                    break;

                default:
                    break;
            }
        }
    };
    //尝试开始预览
    private void tryStartPreview() {
        // Starting resets the indicator animation, restarts the once-per-second ticker, starts
        // playback and hides the still image.
        if (!isPreviewStarted.get()) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }

            anim();
            // Removing before posting keeps only one ticker loop queued.
            pgshandler.removeCallbacks(run);
            pgshandler.post(run);
            mMediaPreviewSession.start();
            imageView.setVisibility(View.GONE);
            isPreviewStarted.set(true);
        }
    }
    //尝试停止预览
    private void tryStopPreview() {

        //进度条动画
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        pgshandler.removeCallbacks(run);//暂停进度更新
        if (isPreviewStarted.get()) {
            isPreviewStarted.set(false);
            mMediaPreviewSession.stop();
        }
    }

    //播放位置指示图标在选取范围内线性移动的动画
    private void anim() {
        if (positionIcon.getVisibility() == View.GONE) {
            positionIcon.setVisibility(View.VISIBLE);
        }
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) positionIcon.getLayoutParams();
        // Example: margin 105, 58 px per second, and thumbs 0 and 15 move the icon from 105 to 965
        // px over 15,000 ms.
        int start = mSeekBarMargin + mSeekBarSecondsWidth * minSeekBarValue;
        int end = mSeekBarMargin + mSeekBarSecondsWidth * maxSeekBarValue - 10;

        DebugLog.d(TAG, "--anim--start-end->>>>>>>" + start + "---" + end + "--time--" + (maxSeekBarValue - minSeekBarValue ));
        animator = ValueAnimator.ofInt(start, end).setDuration((maxSeekBarValue - minSeekBarValue ) * 1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The icon follows the playback position by updating its left margin on each
                // animation frame.
                layoutParams.leftMargin = (Integer) animation.getAnimatedValue();
                DebugLog.d(TAG, "--anim--start-end->>>>>>>" + (Integer) animation.getAnimatedValue());

                positionIcon.setLayoutParams(layoutParams);
            }
        });
        animator.start();
    }


    // 计算RecyclerView水平方向已滚动的距离
    private int getScrollXDistance() {

        // Distance = position × item width minus the first visible child's left edge, so all items
        // are taken as equal width. Example: position 3, width 120, left -40 gives 400.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemWidth = firstVisiableChildView.getWidth();
        return (position) * itemWidth - firstVisiableChildView.getLeft();
    }


    /**
     * Holds the activity weakly and touches views only while it is still referenced.
     */
    public class MyHandler extends Handler {
        private WeakReference<AppBaseActivity> reference;
        public MyHandler(AppBaseActivity activity){//构造函数传入activity
            reference = new WeakReference<AppBaseActivity>(activity);
        }
        @Override
        //handleMessage为处理消息的方法
        public void handleMessage(Message msg) {
            if (reference.get() != null) {
                // The first message during a running cut shows the spinner overlay.
                if (isProcessStarted && progressBarTopView.getVisibility() != View.VISIBLE) {
                    progressBarTopView.setVisibility(View.VISIBLE);//这里转圈
                }
                // Code 300 is the delayed finish: it posts the output path with the success flag
                // from arg1, drops queued messages and closes the screen.
                if (msg.what == 300) {
                    EventBus.getDefault().post(new VideoCompressEvent(mp4SavedPath, msg.arg1 > 0 ? true : false));
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    finish();
                } else {
                    // Shown reversed: 30 percent done sets the bar to 70.
                    progressBar.setProgress((100 - msg.what));//进度条反向显示
                }
            }
        }
    }


    /**
     * Main-thread handler that drives the once-per-second preview ticker.
     */
    private Handler pgshandler = new Handler();

    private void videoProgressUpdate() {
    }

    /**
     * Reposts itself every 1000 ms until tryStopPreview removes it, calling videoProgressUpdate on
     * each tick.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            videoProgressUpdate();
            pgshandler.postDelayed(run, 1000);
        }
    };

}
