/*
 * Shows one offered lesson as a row: course name, a line with how many people booked it and its
 * score, the duration in minutes and the price per session. The four text views are looked up once
 * right after inflation, and setData fills them.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.vo.OpenLessonVO;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.common.utility.StringUtils;

public class LessonItemView extends BaseFrameLayout{
    TextView name;
    TextView nameDesc;
    TextView times;
    TextView money;
    public LessonItemView(Context context) {
        this(context, null);
    }

    public LessonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.lesson_item_lessons, this, true);
        setView(mContentView);
    }

    /**
     * Plain findViewById lookups bind the four text fields; setData relies on them being set here.
     */
    private void setView(View convertView){
        name = (TextView)convertView.findViewById(R.id.lesson_item_name);
        nameDesc = (TextView)convertView.findViewById(R.id.lesson_item_name_desc);
        times= (TextView)convertView.findViewById(R.id.lesson_item_time);
        money = (TextView)convertView.findViewById(R.id.lesson_item_money);
    }

    public void setData(OpenLessonVO openLessonVO){
        if(openLessonVO == null)
            return;
        name.setText(openLessonVO.getCourse_name());
        // A null or empty score is replaced with "0", so the summary line never shows a blank
        // score.
        String score = openLessonVO.score;
        if(TextUtils.isEmpty(openLessonVO.score)){
            score = "0";
        }
        nameDesc.setText(String.format("（%s个人约过   %s分)", openLessonVO.order_count, score));
        times.setText(openLessonVO.duration+"分钟");
        // price is turned into a string for formatFenMoney2, and the per-session unit is appended.
        money.setText(StringUtils.formatFenMoney2(""+openLessonVO.price) + "元/次");
    }
}
