/*
 * Builds a comment row that shows a header, the comment text and a grid of image thumbnails laid
 * out in a FlexboxLayout. The constructor inflates the cell layout into this view and binds the
 * annotated fields through autoInjectAllFields. It then calls initView, so every injected field is
 * filled before initView touches it. setFollow can be called afterwards to reveal the follow badge
 * that initView hides. Taps on any thumbnail go to one shared FlexBoxLayoutClick, which reads the
 * index stored as that view's tag.
 */
package com.dramelor.boxing.matchs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.utility.DateUtils;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.google.android.flexbox.FlexboxLayout;

public class CommentImgOrContextItem extends BaseFrameLayout {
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
    @InjectView(id = R.id.flex_box_Layout)
    FlexboxLayout flexboxLayout;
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

    /**
     * Kept from the constructor and used by the inflater, the screen-width lookup, the thumbnail
     * views and the toasts.
     */
    private Context context;

    public CommentImgOrContextItem(Context ct) {
        this(ct, null);
    }

    public CommentImgOrContextItem(Context ct, AttributeSet attrs){
        super(ct, attrs);
        context = ct;
        // Inflating with attachToRoot true adds the cell as a child of this layout and returns
        // this view itself as mContentView.
        mContentView = LayoutInflater.from(context).inflate(R.layout.comment_imgorcontext_item_cell, this, true);
        // Must run before initView, because initView dereferences the injected views.
        autoInjectAllFields(mContentView);
        initView();
    }

    /**
     * 是否关注
     */
    public void setFollow(boolean isFollow){
        // The badge is made visible even though initView starts it INVISIBLE; the flag only
        // chooses between the two background drawables.
        followImg.setVisibility(VISIBLE);
        if(isFollow){
            followImg.setBackgroundResource(R.mipmap.follow_ok_2x);
        }else{
            followImg.setBackgroundResource(R.mipmap.follow_default_2x);
        }
    }

    private void initView(){
        followImg.setVisibility(INVISIBLE);
        delete.setVisibility(INVISIBLE);
        commentTime.setText(DateUtils.timeLogic("2018-05-21 13:54:20"));

        FlexBoxLayoutClick flexBoxLayoutClick = new FlexBoxLayoutClick();
        // Clears the flex box so the thumbnails added below are its only children.
        flexboxLayout.removeAllViews();
        // The space the thumbnails share is the screen width minus 48dp.
        int width = PhoneHelper.getScreenWidth(context) - PhoneHelper.dip2px(48);
        //每一个item的宽
        int num1 = PhoneHelper.dip2px(95);
        //每一个item的高
        int num2 = PhoneHelper.dip2px(95);
        //每一个item的横行间距（margin）
        int temp = (width-num1*3)/3;
        // The space left after three 95dp cells is split three ways, and 2px less than that is
        // used as each cell's right and bottom margin. For example, at density 3 a 1080px screen
        // gives 936px, the cells take 855px, temp is 27 and the margin is 25.
        int temp1 = temp-2;
        // Adds eight cells, each keeping its loop index as its tag so the click handler can report
        // which one was tapped.
        for (int i = 0; i < 8; i++) {
            LoadImageView imageView = new LoadImageView(context);
            imageView.setImgUrl("https://img3.doubanio.com/view/dale-online/dale_ad/public/11a6479bb691155.jpg");
            imageView.setTag(i);
            imageView.setOnClickListener(flexBoxLayoutClick);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(num1, num2);
            layoutParams.setMargins(0, 0, temp1, temp1);
            imageView.setLayoutParams(layoutParams);
            flexboxLayout.addView(imageView);
        }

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




    /**
     * Shared by all the thumbnails; the toast text is the tag set in initView, so it is the cell's
     * index from 0 to 7.
     */
    private class FlexBoxLayoutClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Concatenating with the empty string turns the Integer tag into text; a view without
            // a tag would show null.
            Toast toast = Toast.makeText(context, ""+v.getTag(), Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
