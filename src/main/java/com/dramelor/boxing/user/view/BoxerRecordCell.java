/*
 * Renders one match record row from a BoxerMatchVO: each corner gets an avatar, a name and a
 * result badge, plus a schedule title, a weight line and a time. The click listener is given at
 * construction and stored; setData attaches it to both corner frames and tags each frame with its
 * player, so one handler can tell the sides apart through the view tag. There is no (Context,
 * AttributeSet) constructor, so the cell can't be inflated from XML and is created in code.
 */
package com.dramelor.boxing.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.user.result.BoxerMatchVO;

public class BoxerRecordCell extends BaseFrameLayout {

    @InjectView(id = R.id.boxer_match_red_img)
    public ImageView redImg;
    @InjectView(id = R.id.boxer_match_time)
    public TextView time;
    @InjectView(id = R.id.boxer_match_red_img_win)
    public ImageView redWin;
    @InjectView(id = R.id.boxer_match_red_name)
    public TextView redName;
    @InjectView(id = R.id.boxer_match_blue_img)
    public ImageView blueImg;
    @InjectView(id = R.id.boxer_match_blue_img_win)
    public ImageView blueWin;
    @InjectView(id = R.id.boxer_match_blue_name)
    public TextView blueName;
    @InjectView(id = R.id.boxer_match_title)
    public TextView title;
    @InjectView(id = R.id.boxer_match_weight)
    public TextView weight;
    @InjectView(id = R.id.boxer_match_red_group)
    public FrameLayout redFrame;
    @InjectView(id = R.id.boxer_match_blue_group)
    public FrameLayout blueFrame;

    private OnClickListener onClickListener;

    public BoxerRecordCell(Context context, OnClickListener onClickListener) {
        this(context, null, onClickListener);
    }

    public BoxerRecordCell(Context context, AttributeSet attrs, OnClickListener onClickListener) {
        super(context, attrs);

        mContentView = LayoutInflater.from(context).inflate(R.layout.boxer_user_record_cell, this, true);
        autoInjectAllFields(mContentView);

        this.onClickListener = onClickListener;

    }

    public void setData(BoxerMatchVO matchVO) {

        ImageLoader.getInstance().displayCircleImage(StringUtils.imageThumbUrl(matchVO.red_avatar), redImg, R.mipmap.icon_default_boy_circle);
        // The badge is made visible on every call so that one hidden by an earlier setData on this
        // same view shows again; the final else hides it when this corner neither won nor scored a
        // KO.
        redWin.setVisibility(View.VISIBLE);
        // KO wins over a plain win: with ko "red" and win "red", the KO icon shows. The comparison
        // ignores case, and a null ko or win just fails the test, because the literal is the
        // receiver.
        if ("red".equalsIgnoreCase(matchVO.ko)) {
            redWin.setImageResource(R.mipmap.icon_ko_2x);
        } else if ("red".equalsIgnoreCase(matchVO.win)) {
            redWin.setImageResource(R.mipmap.icon_win_2x);
        } else {
            redWin.setVisibility(View.GONE);
        }
        redName.setText(matchVO.red_name);

        ImageLoader.getInstance().displayCircleImage(StringUtils.imageThumbUrl(matchVO.blue_avatar), blueImg, R.mipmap.icon_default_boy_circle);
        blueWin.setVisibility(View.VISIBLE);
        // The same rules apply to the blue corner, matching "blue" in either case.
        if ("blue".equalsIgnoreCase(matchVO.ko)) {
            blueWin.setImageResource(R.mipmap.icon_ko_2x);
        } else if ("blue".equalsIgnoreCase(matchVO.win)) {
            blueWin.setImageResource(R.mipmap.icon_win_2x);
        } else {
            blueWin.setVisibility(View.GONE);
        }
        blueName.setText(matchVO.blue_name);

        title.setText(matchVO.schedule);

        // Two spaces separate category from range; category "Light", level_min 60 and level_max 65
        // give "Light  60-65kg".
        weight.setText(matchVO.category + "  " + matchVO.level_min + "-" + matchVO.level_max + "kg");

        time.setText(matchVO.time);

        // With no listener, the frames get neither tags nor handlers. With one, each frame's tag
        // holds that corner's player, so the shared handler can read which boxer was tapped from
        // v.getTag().
        if (onClickListener != null) {
            redFrame.setTag(matchVO.red_player);
            blueFrame.setTag(matchVO.blue_player);
            redFrame.setOnClickListener(onClickListener);
            blueFrame.setOnClickListener(onClickListener);
        }
    }
}
