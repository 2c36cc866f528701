/*
 * Row for one of a user's videos: cover image, title, and play, praise and reward counts, filled
 * from a VideoItemVO by setVideoItemVO. The cover loads asynchronously through the shared
 * ImageLoader. Each bind cancels the previous request on the same ImageView first.
 */
package com.dramelor.boxing.ui.component.userinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.mine.vo.VideoItemVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class UserVideoCell extends BaseFrameLayout {

    @InjectView(id = R.id.img_video_cover)
    private ImageView imgCover;

    @InjectView(id = R.id.tv_video_title)
    private TextView tvTitle;

    @InjectView(id = R.id.tv_video_play_times)
    private TextView tvPlayTimes;

    @InjectView(id = R.id.tv_video_prise_times)
    private TextView tvPriseTimes;

    @InjectView(id = R.id.tv_video_reword_times)
    private TextView tvRewardTimes;

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.image_placeholder_landscape)
            .showImageForEmptyUri(R.mipmap.image_placeholder_landscape)
            .showImageOnFail(R.mipmap.image_placeholder_landscape)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    public UserVideoCell(Context context) {
        this(context, null);
    }

    public UserVideoCell(Context context, AttributeSet attr) {
        super(context, attr);

        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.user_video_cell_layout, this, true);

        autoInjectAllFields();

    }

    /**
     * A null item is ignored, so the row keeps whatever was bound before.
     */
    public void setVideoItemVO(VideoItemVO item) {
        if (item != null) {
            // Without this cancel, a slow load started for an earlier item could finish after this
            // bind and replace the new cover.
            ImageLoader.getInstance().cancelDisplayTask(imgCover);
            ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(item.coverPath), imgCover);
            tvTitle.setText(item.title);
            // Counts are shown as plain decimal text through string concatenation, so 1500 stays
            // "1500" with no grouping or abbreviation.
            tvPlayTimes.setText(item.playTimes + "");
            tvPriseTimes.setText(item.praiseTimes + "");
            tvRewardTimes.setText(item.rewardTimes + "");
        }
    }
}
