/*
 * Launched by startMethod with the URL and title as extras, onCreate wires the views and
 * listeners, then hands the resolved address to the VideoView and starts it. A loading spinner
 * stays up until the player reports prepared or an error. The position field carries the playback
 * offset from onPause to onResume, and onDestroy stops playback before the base teardown.
 */
package com.dramelor.boxing.ui.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;

/**
 * Full-screen player for a video URL or a server path (a user video, a match video, a video in a web page), over
 * Android's VideoView with the system media controls. It follows the device rotation, keeps the
 * screen on while open and resumes from the same position after a pause.
 */
public class BaiDuVideoPlayActivity extends AppBaseActivity {

    private static final String EXTRA_URL = "videoUrl";
    private static final String EXTRA_TITLE = "videoTitle";

    private VideoView videoView;
    private TextView tvTitle;
    private View btnBack;
    private ProgressBar pbLoading;

    /**
     * Playback offset in milliseconds saved on pause. 0 means nothing to restore, so a pause
     * before any progress leads to no seek.
     */
    private int position;

    public static void startMethod(Context context, String url, String title) {
        Intent intent = new Intent(context, BaiDuVideoPlayActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_baidu_video_play);
        setupViews();
        setupListeners();

        String url = getIntent().getStringExtra(EXTRA_URL);
        // The title is set before the URL check. A null title leaves the text empty.
        tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        // An empty or missing URL shows a toast and closes the screen. The return keeps a null URI
        // from reaching the player.
        if (TextUtils.isEmpty(url)) {
            showToast("视频地址不存在");
            finish();
            return;
        }
        pbLoading.setVisibility(View.VISIBLE);
        // StringUtils.getResourcePath turns the stored value into a playable address before
        // parsing. start is called at once, and VideoView begins once preparation finishes.
        videoView.setVideoURI(Uri.parse(StringUtils.getResourcePath(url)));
        videoView.start();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        videoView = (VideoView) findViewById(R.id.video_view);
        tvTitle = (TextView) findViewById(R.id.tv_video_title);
        btnBack = findViewById(R.id.iv_video_back);
        pbLoading = (ProgressBar) findViewById(R.id.pb_video_loading);
        // The controller is attached here, before any URI is set, so the controls are in place
        // when playback begins.
        videoView.setMediaController(new MediaController(this));
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                pbLoading.setVisibility(View.GONE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                pbLoading.setVisibility(View.GONE);
                showToast("视频播放失败");
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            // The position is read before pausing so onResume can seek back to the same spot.
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume position is still 0 and nothing happens here; the start in onCreate
        // covers that launch.
        if (videoView != null && position > 0) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Playback is stopped before super.onDestroy, while the view is still alive.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
