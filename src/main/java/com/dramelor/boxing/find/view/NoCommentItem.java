/*
 * Fixed empty-state view that inflates its layout into itself and fills the picture and hint once
 * in the constructor. There is nothing to update afterwards.
 */
package com.dramelor.boxing.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;

/**
 * Footer shown under a post while it has no comments: an empty-state picture and a hint.
 */
public class NoCommentItem extends BaseFrameLayout {

    @InjectView(id = R.id.iv_no_comment)
    ImageView noCommentImg;
    @InjectView(id = R.id.tv_no_comment)
    TextView noCommentText;

    public NoCommentItem(Context context) {
        // Delegates with null attributes, so creating the view in code and inflating it from XML
        // take the same path.
        this(context, null);
    }

    public NoCommentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated straight into this frame, and the fields are injected from it.
        // Injection must come before the two setters below, or both view fields are still null.
        mContentView = LayoutInflater.from(context).inflate(R.layout.no_comment_item_layout, this, true);
        autoInjectAllFields(mContentView);
        noCommentImg.setImageResource(R.mipmap.no_order_lsit_default_2x);
        noCommentText.setText("还没有评论，快来抢沙发~");
    }
}
