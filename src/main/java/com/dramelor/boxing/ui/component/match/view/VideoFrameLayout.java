/*
 * A FrameLayout that inflates a video cell into itself, binds its cover image and play button with
 * ButterKnife, and shows one VideoVO. setData loads the cover through ImageLoader and wires the
 * button to open BaiDuVideoPlayActivity with the item's video path and title. The click listener
 * reads the videoVO field when clicked, not the value passed in, so a later setData changes what
 * an earlier listener plays. Bindings are released when the view leaves the window.
 */
package com.dramelor.boxing.ui.component.match.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.BaiDuVideoPlayActivity;
import com.dramelor.boxing.ui.component.match.vo.VideoVO;
import com.dramelor.boxing.ui.widghts.ScaleImageView;

public class VideoFrameLayout extends FrameLayout {
    @BindView(R.id.video_img)
    ScaleImageView imageView;

    @BindView(R.id.video_play_btn)
    ImageView btn;
    private VideoVO videoVO;
    Context mContext;

    View mContentView;

    private Unbinder unbind;

    public VideoFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public VideoFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        mContext = context;

        // Inflating with attachToRoot true adds the layout's views as children of this view, so
        // ButterKnife can find R.id.video_img and R.id.video_play_btn on it right away.
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_video_cell_layout, this, true);
        unbind = ButterKnife.bind(this);
    }

    public void setData(VideoVO videoVO) {
        // After onDetachedFromWindow unbinds, both fields are null; binding again here lets a
        // reattached or reused cell still be filled.
        if (imageView == null || btn == null) {
            unbind = ButterKnife.bind(this);
        }
        this.videoVO = videoVO;
        // With null, the old cover stays shown, but an existing listener then does nothing because
        // it reads the now-null field.
        if(this.videoVO != null) {
            ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(videoVO.coverPath), imageView, R.mipmap.video_default, 0);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on an item with an empty or null video path are ignored rather than
                    // starting the player.
                    if(VideoFrameLayout.this.videoVO != null && !TextUtils.isEmpty(VideoFrameLayout.this.videoVO.videoPath)) {
                        BaiDuVideoPlayActivity.startMethod(mContext, VideoFrameLayout.this.videoVO.videoPath, VideoFrameLayout.this.videoVO.title);
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The binding throws IllegalStateException when cleared twice, and unbind is not reset to
        // null here, so a second detach with no setData in between ends in the catch and is only
        // logged.
        try {
            if (unbind != null) {
                unbind.unbind();
            }
        } catch (Exception e) {
            DebugLog.e("VideoFrameLayout", " ButterKnife.unbind(this)出错了");
            e.printStackTrace();
        }
    }
}
