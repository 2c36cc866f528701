/*
 * Inflates the lesson comment header layout and injects its two text views, then shows a comment
 * count and a score as text, each with a fixed unit suffix.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;

public class MylessonCommentItem extends BaseFrameLayout {

    @InjectView(id = R.id.comment_top_title_total)
    TextView commentNum;
    @InjectView(id = R.id.comment_layout_score)
    TextView score;

    public MylessonCommentItem(Context context) {
        this(context, null);
    }

    public MylessonCommentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.mylosson_comment_item_top_layout, this, true);
        // Injection has to run after inflation because the annotated ids are looked up in
        // mContentView, and setTitle relies on both fields being set.
        autoInjectAllFields(mContentView);
    }

    /**
     * A null or empty value falls back to "0", so neither view ever shows a bare suffix; e.g.
     * ("12", "4.5") shows "12条" and "4.5分", and (null, "") shows "0条" and "0分".
     */
    public void setTitle(String title,String score){
        if(TextUtils.isEmpty(title)){
            commentNum.setText("0条");
        }else{
            commentNum.setText(title+"条");
        }
        if(TextUtils.isEmpty(score)){
            this.score.setText("0分");
        }else{
            this.score.setText(score+"分");
        }
    }
}
