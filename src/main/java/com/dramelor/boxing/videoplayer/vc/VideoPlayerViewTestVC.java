/*
 * Shows two VideoPlayerView instances loaded with fixed upload paths, the first playing at once.
 * Either player can request full screen, which hides the normal content and moves that player into
 * a dedicated container; while that container is visible, a device orientation listener switches
 * the requested screen orientation and the status bar. Exiting full screen forces portrait, takes
 * the player out of the container and shows the content again.
 */
package com.dramelor.boxing.videoplayer.vc;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.videoplayer.view.VideoPlayerView;

public class VideoPlayerViewTestVC extends AppBaseActivity implements VideoPlayerView.VideoFullScreenLister {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VideoPlayerViewTestVC.class);
        context.startActivity(intent);
    }

    @InjectView(id = R.id.video_player_view)
    private VideoPlayerView playerView;
    @InjectView(id = R.id.video_player_view2)
    private VideoPlayerView playerView2;
    @InjectView(id = R.id.video_player_view_container)
    private FrameLayout playerViewContainer;
    @InjectView(id = R.id.content_view)
    private ViewGroup contentView;

    /**
     * Last orientation applied, used to skip repeated requests for the same orientation.
     */
    private int mOrientation = SCREEN_ORIENTATION_PORTRAIT;
    private OrientationEventListener mOrientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_player_view_test_vc_layout);

        setupViews();
        setupListeners();

        playerView.setVideoUrl("/uploads/25/e5/3c33bf0d209755ea3fe559e7395bf510cf4d.mp4"
                , "/uploads/ff/fc/72331e580aa414e55324e07738a46b66c8c7.png");

        playerView2.setVideoUrl("/uploads/7a/0c/5e7615519c323324e8667495e77e7adb2cf3.mp4"
                , "/uploads/5f/56/6e333084a3faba542b0215b27709707e8ed6.png");

        playerView.play();
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        startOrientationChangeListener();

        playerView.setFullScreenLister(this);
        playerView2.setFullScreenLister(this);
    }

    @Override
    public void onRequestFullScreen(VideoPlayerView playerView) {
        contentView.setVisibility(View.GONE);

        playerViewContainer.setVisibility(View.VISIBLE);
        // ViewGroup.addView rejects a view that already has a parent, so the player must be
        // detached before this call.
        playerViewContainer.addView(playerView);
    }

    @Override
    public void onExitFullScreen(VideoPlayerView playerView) {
        // Portrait must be applied before the container is hidden, because orientationChanged
        // ignores requests while the container is not visible.
        orientationChanged(SCREEN_ORIENTATION_PORTRAIT);
        playerViewContainer.removeView(playerView);
        contentView.setVisibility(View.VISIBLE);
        playerViewContainer.setVisibility(View.GONE);
    }


    private void startOrientationChangeListener() {
        mOrientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int rotation) {

                // Maps sensor degrees to orientations: 0 to 45 or 315 and above is portrait, 226
                // to 314 landscape, 46 to 134 reverse landscape; 135 to 225 and the unknown value
                // -1 change nothing. E.g. 270 gives landscape and 90 reverse landscape.
                if (((rotation >= 0) && (rotation <= 45)) || (rotation >= 315)) {
                    orientationChanged(SCREEN_ORIENTATION_PORTRAIT);
                } else if ((rotation > 225) && (rotation < 315)) {
                    orientationChanged(SCREEN_ORIENTATION_LANDSCAPE);
                } else if ((rotation > 45) && (rotation < 135)) {
                    orientationChanged(SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
        };
        mOrientationListener.enable();
    }

    private void orientationChanged(int orientation) {
        // Orientation follows the sensor only while a player is in full screen, and an unchanged
        // value returns early because the listener fires again and again for small movements.
        if (playerViewContainer.getVisibility() != View.VISIBLE) {
            return;
        }

        if (mOrientation == orientation) {
            return;
        }
        mOrientation = orientation;
        setRequestedOrientation(mOrientation);

        // Portrait shows the status bar; both landscape orientations hide it.
        if (mOrientation == SCREEN_ORIENTATION_PORTRAIT) {
            ScreenUtils.showStatusBar(this);
        } else {
            ScreenUtils.hideStatusBar(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is disabled so the sensor stops reporting once the activity is gone.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        super.onDestroy();
    }


}
