/*
 * One top-fan slot on the profile page. It inflates its layout into itself and injects the avatar
 * image and its background container. bkFans is public so the fragment can give each slot its rank
 * background, and setFanItemVO shows only the entry's avatar.
 */
package com.dramelor.boxing.ui.component.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.mine.vo.RankItemVO;

public class FanItemView extends BaseFrameLayout {
    @InjectView(id = R.id.avatar)
    private RoundImageView imgAvartar;
    @InjectView(id = R.id.bk_avatar)
    public ViewGroup bkFans;


    public FanItemView(Context context) {
        this(context, null);
    }

    public FanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this with attachToRoot true makes the inflated layout a child of this view. The
        // injection that follows looks up ids inside it.
        mContentView = LayoutInflater.from(context).inflate(R.layout.fan_item_view_layout, this, true);
        autoInjectAllFields();
    }


    public void setFanItemVO(RankItemVO itemVO) {
        imgAvartar.setImgUrl(itemVO.avatar);
    }
}
