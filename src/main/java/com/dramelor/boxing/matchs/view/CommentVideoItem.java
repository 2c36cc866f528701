/*
 * Builds a comment row for a video post, with a header, the comment text, a video preview image
 * and action controls. The constructor inflates the video cell layout into this view, binds the
 * annotated fields, then runs initView. initView hides the follow badge and the delete button and
 * attaches the click listeners. setFollow later reveals the badge with one of two drawables.
 */
package com.dramelor.boxing.matchs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;

public class CommentVideoItem extends BaseFrameLayout {
    @InjectView(id = R.id.follow_img_btn)
    ImageView followImg;
    @InjectView(id = R.id.comment_item_header_img)
    ImageView headImg;
    @InjectView(id = R.id.comment_item_name)
    TextView name;
    @InjectView(id = R.id.comment_pl_time)
    TextView commentTime;
    @InjectView(id = R.id.comment_pl_context)
    TextView commentContext;
    @InjectView(id = R.id.comment_video_img)
    ImageView videoImg;
    @InjectView(id = R.id.comment_pl_comment_num)
    TextView commentTimes;
    @InjectView(id = R.id.comment_pl_comment_zan)
    TextView zanTimes;
    @InjectView(id = R.id.comment_pl_comment_zan_img)
    ImageView zanImg;
    @InjectView(id = R.id.comment_pl_other_btn)
    TextView otherBtn;
    @InjectView(id = R.id.btn_delete)
    TextView delete;
    @InjectView(id = R.id.comment_video_img_btn)
    ImageView videoBtn;


    private Context context;

    public CommentVideoItem(Context ct) {
        this(ct, null);
    }

    public CommentVideoItem(Context ct, AttributeSet attrs){
        super(ct, attrs);
        context = ct;
        // With attachToRoot true, the inflated cell becomes a child of this view.
        mContentView = LayoutInflater.from(context).inflate(R.layout.comment_video_item_cell, this, true);
        // Fills the annotated fields; initView relies on them being non-null.
        autoInjectAllFields(mContentView);
        initView();
    }

    /**
     * 是否关注
     */
    public void setFollow(boolean isFollow){
        // The badge is shown whichever flag is passed, undoing the INVISIBLE set in initView.
        followImg.setVisibility(VISIBLE);
        if(isFollow){
            followImg.setBackgroundResource(R.mipmap.follow_ok_2x);
        }else{
            followImg.setBackgroundResource(R.mipmap.follow_default_2x);
        }
    }

    private void initView(){
        // INVISIBLE rather than GONE keeps the space of both views in the layout, so the row does
        // not shift when setFollow shows the badge.
        followImg.setVisibility(INVISIBLE);
        delete.setVisibility(INVISIBLE);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        followImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        otherBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        commentTimes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        zanImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }



}
