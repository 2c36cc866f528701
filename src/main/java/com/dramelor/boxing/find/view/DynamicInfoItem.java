/*
 * Shows a feed item's comment count, like count and liked or not-liked icon. Taps on the like area
 * go to the listener's clickZan with the stored item. Only the like area has a click handler.
 */
package com.dramelor.boxing.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.find.interfaceImp.PreImgFollowZanInterface;
import com.dramelor.boxing.find.vo.HotVO;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class DynamicInfoItem extends BaseFrameLayout implements View.OnClickListener {

    @InjectView(id = R.id.ll_comment_area)
    LinearLayout commentArea;
    @InjectView(id = R.id.tv_comment_count)
    TextView commentCount;

    @InjectView(id = R.id.ll_like_area)
    LinearLayout likeArea;
    @InjectView(id = R.id.tv_like_count)
    TextView likeCount;
    @InjectView(id = R.id.iv_like_img)
    ImageView likeImage;



    /**
     * This stays null until setData receives a non-null item. A tap before that passes null to
     * clickZan.
     */
    private HotVO hotVO;
    private PreImgFollowZanInterface<HotVO> listener;
    public DynamicInfoItem(Context context) {
        this(context, null);
    }
    public DynamicInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.dynamic_info_item, this, true);
        autoInjectAllFields();
        setupListeners();
    }

    private void setupListeners() {
        likeArea.setOnClickListener(this);
    }

    public void setData(HotVO vo){
        // A null item is ignored and the previous counts stay on screen.
        if (vo == null) return;
        this.hotVO = vo;
        commentCount.setText(""+hotVO.comment_count);
        likeCount.setText(""+hotVO.like_count);
        // is_like picks the filled icon, otherwise the default one.
        likeImage.setImageResource(hotVO.is_like ? R.mipmap.comment_zan_icon_2x : R.mipmap.comment_zandef_icon_2x);

    }

    public void setListener(PreImgFollowZanInterface<HotVO> listener){
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (listener != null){
            // The item is passed with 0. Nothing happens when setListener has not been called.
            listener.clickZan(hotVO,0);
        }
    }
}
