/*
 * Edits one of the user's lessons: a checkbox labelled with the course name marks it open, three
 * radio buttons pick 60, 90 or 120 minutes, and a text field holds the price. setData loads an
 * OpenLessonVO into the controls and keeps it, and getVO reads the controls back into a
 * ChangeLessonVO, taking the course id and fallback duration from that stored lesson, so setData
 * must come first. Checking the box hides the overlay view and makes sure a duration is chosen;
 * unchecking shows the overlay again.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.vo.ChangeLessonVO;
import com.dramelor.boxing.appointment.vo.OpenLessonVO;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.utility.SoftInputUtil;
import com.dramelor.boxing.common.utility.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MyLessonEditeItemView extends BaseFrameLayout {
    @InjectView(id = R.id.edit_radio_1)
    RadioButton radioButton1;
    @InjectView(id = R.id.edit_radio_2)
    RadioButton radioButton2;
    @InjectView(id = R.id.edit_radio_3)
    RadioButton radioButton3;

    @InjectView(id = R.id.edit_edit_view)
    EditText editMoney;
    @InjectView(id = R.id.edit_edit_view_fg)
    View fgView;

    @InjectView(id = R.id.edite_item_is_check)
    CheckBox checkBox;
    public MyLessonEditeItemView(Context context) {
        this(context, null);
    }

    private Context mContent;
    public MyLessonEditeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.my_lesson_edite_layout, this, true);
        autoInjectAllFields(mContentView);
        initView();
    }

    private void initView(){
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if(isChecked){
                    fgView.setVisibility(GONE);
                    // If no duration is selected when the box is checked, 60 minutes is chosen so
                    // getVO has a duration from the radios.
                    if(radioButton1.isChecked() || radioButton2.isChecked() || radioButton3.isChecked()){
                    }else {
                        radioButton1.setChecked(true);
                    }
                }
                else
                    fgView.setVisibility(VISIBLE);
            }
        });

        editMoney.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the price field asks for the soft keyboard through SoftInputUtil.
                SoftInputUtil.showKeyBoard(editMoney);
            }
        });
    }

    private OpenLessonVO lessonVO;
    public void setData(OpenLessonVO vo){
        if(vo == null)
            return;
        lessonVO = vo;
        checkBox.setText(vo.getCourse_name());
        // A zero or negative price leaves the field empty instead of showing an amount.
        if(vo.price <= 0)
            editMoney.setText("");
        else
            editMoney.setText(StringUtils.formatFenMoney2("" + vo.price));
        // At most one radio matches 60, 90 or 120; any other duration leaves all three unchecked.
        radioButton1.setChecked(vo.duration ==60);
        radioButton2.setChecked(vo.duration == 90);
        radioButton3.setChecked(vo.duration == 120);

        // Runs after the radios are set, so when this call turns the box on and no radio matched,
        // the listener checks the 60-minute radio. The listener fires only when the checked state
        // changes, so the overlay is not updated if the state stays the same.
        checkBox.setChecked(vo.is_open);
    }

    public ChangeLessonVO getVO(){
        ChangeLessonVO vo = new ChangeLessonVO();
        // The typed amount is parsed as an int and multiplied by 100, so typing 150 gives a price
        // of 15000.
        vo.price = StringUtils.valueOfInt(editMoney.getText().toString()) * 100;
        // The stored duration is kept only when none of the three radios is checked.
        int t = lessonVO.duration;
        if(radioButton1.isChecked())
            t = 60;
        else if(radioButton2.isChecked())
            t = 90;
        else if(radioButton3.isChecked())
            t = 120;
        vo.duration = t;
        vo.is_open = checkBox.isChecked();
        vo.course_id = lessonVO.id;
        return vo;
    }
}
