/*
 * A seek bar built from a buffered fill, a play fill and a dot, each sized or placed in pixels
 * through RelativeLayout params computed from this view's width. Dragging on the main view moves
 * the dot and play fill directly and, on release or cancel, reports the dot's fraction of the
 * track through the DragCallback. While a drag is in progress, setProgress still stores its value
 * but leaves the visuals alone, so player updates don't fight the finger. setDownloadProgress
 * sizes the buffered fill, and onLayout reapplies that width once the real width is known.
 */
package com.dramelor.boxing.videoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;

import java.lang.ref.WeakReference;

public class VideoProgressBar extends BaseFrameLayout {
    @InjectView(id = R.id.main_view)
    private View mainView;
    @InjectView(id = R.id.bk_play_progress)
    private View bkPlayProgress;
    @InjectView(id = R.id.bk_download)
    private View bkDownload;
    @InjectView(id = R.id.dot_view)
    private View dotView;

    /**
     * Last fraction from 0 to 1 passed to setProgress, kept even when the visuals were not
     * updated.
     */
    private float progress;
    private float downloadProgress;
    /**
     * True from touch down until up or cancel; setProgress skips drawing meanwhile.
     */
    private boolean isDraging = false;

    /**
     * Screen x of the previous touch event; offsetX sums the movement since touch down and
     * leftMargin is the dot's margin at touch down.
     */
    private int lastX;
    private int offsetX;
    private int leftMargin;

    private WeakReference<DragCallback> callback;

    public VideoProgressBar(Context context) {
        this(context, null);
    }

    public VideoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.video_progress_bar_layout, this, true);
        autoInjectAllFields();
        setupListeners();
        setDownloadProgress(0f);
        setProgress(0f);
    }

    private void setupListeners() {

        mainView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastX = (int) event.getRawX();
                    offsetX = 0;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dotView.getLayoutParams();
                    leftMargin = params.leftMargin;
                    isDraging = true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    offsetX += ((int) event.getRawX() - lastX);
                    lastX = (int) event.getRawX();

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dotView.getLayoutParams();
                    // The dot's track length is width minus dot width: with 500 and 20 the margin
                    // is clamped to 0..480.
                    params.leftMargin = Math.min(Math.max(0, leftMargin + offsetX), getWidth() - dotView.getWidth());
                    dotView.setLayoutParams(params);

                    // E.g. margin 120 on a 480 track gives 0.25, so the play fill becomes 500 *
                    // 0.25 = 125 px wide.
                    float progress = params.leftMargin * 1.0f / (getWidth() - dotView.getWidth());

                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bkPlayProgress.getLayoutParams();
                    params1.width = (int) (getWidth() * progress);
                    bkPlayProgress.setLayoutParams(params1);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isDraging = false;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dotView.getLayoutParams();

                    if (callback != null) {
                        // Recomputed from the final margin and reported once per gesture, so the
                        // player seeks only when the finger lifts or the gesture is cancelled.
                        callback.get().dragFinish(params.leftMargin * 1.0 / (getWidth() - dotView.getWidth()));
                    }
                }
                // Consuming every event keeps the MOVE and UP events of the gesture coming to this
                // listener.
                return true;
            }
        });
    }

    public float getProgress() {
        return progress;
    }

    /**
     * With width 500, dot 20 and progress 0.5 the fill becomes 250 px and the dot margin 240,
     * clamped to the 0..480 track.
     */
    public void setProgress(float progress) {
        this.progress = progress;

        if (!isDraging) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bkPlayProgress.getLayoutParams();
            params.width = (int) (getWidth() * progress);
            bkPlayProgress.setLayoutParams(params);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) dotView.getLayoutParams();
            int marginLeft = (int) ((getWidth() - dotView.getWidth()) * progress);
            params1.leftMargin = Math.min(Math.max(0, marginLeft), (getWidth() - dotView.getWidth()));
            dotView.setLayoutParams(params1);
        }
    }

    public float getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(float downloadProgress) {
        // Values from 0.89 upward snap to a full bar, e.g. 0.9 becomes 1.0.
        if (downloadProgress >= 0.89f) {
            downloadProgress = 1f;
        }

        this.downloadProgress = downloadProgress;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bkDownload.getLayoutParams();
        params.width = (int) (getWidth() * downloadProgress);
        bkDownload.setLayoutParams(params);
    }

    public WeakReference<DragCallback> getCallback() {
        return callback;
    }

    public void setCallback(DragCallback callback) {
        // Held weakly, so the bar does not keep its callback alive.
        this.callback = new WeakReference<>(callback);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bkDownload.getLayoutParams();
        // The buffered width is reapplied on layout because values set before measuring used a
        // width of 0, and only when it changed: new layout params ask for another layout, which
        // would run this again. The play fill is only refreshed by the next setProgress.
        int width = (int) (getWidth() * downloadProgress);
        if (params.width != width) {
            params.width = width;
            bkDownload.setLayoutParams(params);
        }
    }

    /**
     * Receives the dot's position as a fraction of the track, from 0 at the left to 1 at the
     * right.
     */
    public interface DragCallback {
        void dragFinish(double progress);
    }
}
