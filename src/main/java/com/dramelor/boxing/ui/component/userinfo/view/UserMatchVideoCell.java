/*
 * Row for one past match between two fighters: each side's avatar and name, a winner badge, the
 * match name and time, and both scores, all from a MatchDataVO. Avatars load asynchronously
 * through the shared ImageLoader instance. Each bind cancels any pending load on the same
 * ImageView first, which matters when the row is reused for another item.
 */
package com.dramelor.boxing.ui.component.userinfo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.userinfo.vo.MatchDataVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class UserMatchVideoCell extends BaseFrameLayout {

    @InjectView(id = R.id.img_match_left_avatar)
    private ImageView imgLeftAvatar;

    @InjectView(id = R.id.tv_match_left_name)
    private TextView tvLeftName;

    @InjectView(id = R.id.img_match_right_avatar)
    private ImageView imgRightAvatar;

    @InjectView(id = R.id.tv_match_right_name)
    private TextView tvRightName;

    @InjectView(id = R.id.img_match_left_win)
    private ImageView imgLeftWin;

    @InjectView(id = R.id.img_match_right_win)
    private ImageView imgRightWin;

    @InjectView(id = R.id.tv_match_name)
    private TextView tvMatchName;

    @InjectView(id = R.id.tv_match_date)
    private TextView tvMatchDate;

    @InjectView(id =R.id.tv_match_hour)
    private TextView tvLeftScore;

    @InjectView(id =R.id.tv_match_minute)
    private TextView tvRightScore;

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.image_placeholder_landscape)
            .showImageForEmptyUri(R.mipmap.image_placeholder_landscape)
            .showImageOnFail(R.mipmap.image_placeholder_landscape)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();

    public UserMatchVideoCell(Context context) {
        this(context, null);
    }

    public UserMatchVideoCell(Context context, AttributeSet attr) {
        super(context, attr);

        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.user_match_video_cell_layout, this, true);

        autoInjectAllFields();

    }

    /**
     * Does nothing on a null item, so the row keeps its previous content.
     */
    public void setMatchDataVO(MatchDataVO item) {
        if (item != null) {
            // Cancelling first stops an older request for this ImageView from finishing after the
            // new one and showing another item's avatar.
            ImageLoader.getInstance().cancelDisplayTask(imgLeftAvatar);
            ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(item.leftAvatar), imgLeftAvatar);
            tvLeftName.setText(item.leftName);


            ImageLoader.getInstance().cancelDisplayTask(imgRightAvatar);
            ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(item.rightAvatar), imgRightAvatar);
            tvRightName.setText(item.rightName);
            //获胜标识

            imgLeftWin.setVisibility(INVISIBLE);
            // Both badges start hidden, so a null or empty winner shows neither and a rebind never
            // keeps the previous item's badge.
            imgRightWin.setVisibility(INVISIBLE);
            if (!TextUtils.isEmpty(item.winner)) {
                // The match ignores case, so "RED", "red" or "Red" mark the left side; any other
                // non-empty text marks the right side.
                if ("RED".equalsIgnoreCase(item.winner)) {
                    imgLeftWin.setVisibility(VISIBLE);
                    imgRightWin.setVisibility(INVISIBLE);

                } else {
                    imgLeftWin.setVisibility(INVISIBLE);
                    imgRightWin.setVisibility(VISIBLE);
                }
            }

            tvMatchName.setText(item.matchName);
            tvMatchDate.setText(item.matchTime);
            // The scores go into the views bound to the tv_match_hour and tv_match_minute ids, set
            // exactly as given with no formatting.
            tvLeftScore.setText(item.leftScore);
            tvRightScore.setText(item.rightScore);

        }
    }
}
