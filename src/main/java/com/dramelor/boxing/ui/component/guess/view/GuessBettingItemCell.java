/*
 * Shows one round's betting choices as eleven checkboxes and keeps at most one of them checked,
 * like a radio group. A check change reports to the listener whether the first or seventh box was
 * chosen, plus the round number and the box's text. prevKo clears the choice and shows an overlay,
 * and the bindings are dropped on detach and bound again on attach.
 */
package com.dramelor.boxing.ui.component.guess.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utils.DebugLog;

import java.util.ArrayList;

public class GuessBettingItemCell extends FrameLayout  implements  CompoundButton.OnCheckedChangeListener{

    @BindView(R.id.hase_pre_ko)
    View koBg;

    @BindView(R.id.guess_3_title_tv)
    TextView tvTitle;
    @BindView(R.id.guess_3_01_tv)
    CheckBox tv1;
    @BindView(R.id.guess_3_02_tv)
    CheckBox tv2;

    @BindView(R.id.guess_3_03_tv)
    CheckBox tv3;

    @BindView(R.id.guess_3_04_tv)
    CheckBox tv4;

    @BindView(R.id.guess_3_05_tv)
    CheckBox tv5;

    @BindView(R.id.guess_3_06_tv)
    CheckBox tv6;

    @BindView(R.id.guess_3_07_tv)
    CheckBox tv7;

    @BindView(R.id.guess_3_08_tv)
    CheckBox tv8;

    @BindView(R.id.guess_3_09_tv)
    CheckBox tv9;

    @BindView(R.id.guess_3_10_tv)
    CheckBox tv10;

    @BindView(R.id.guess_3_11_tv)
    CheckBox tv11;




    Context mContext;
    View mContentView;
    private Unbinder unbind;
    /**
     * Text of the checked box, or null after prevKo clears it.
     */
    private String  value;

    Guess3CheckListener callback;
    /**
     * View id of the checked box, or -1 for none. The early return in onCheckedChanged only
     * applies when this is positive.
     */
    private int selectedId = -1;
    /**
     * Round number from setData. It is passed back to the listener and picks the title; values
     * other than 1 to 3 leave the title unchanged.
     */
    private int huihe = 1;

    private boolean isbeiKo = false;

    /**
     * All eleven boxes, in layout order. resetBox walks this list.
     */
    private ArrayList<CheckBox> tvList = new ArrayList<>();

    public GuessBettingItemCell(@NonNull Context context) {
        this(context, null);
    }

    public GuessBettingItemCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.mContext = context;

        mContentView = LayoutInflater.from(context).inflate(R.layout.guess_3_betting_layout, this, true);
        // Binds the fields before the list is filled; without it the list would hold nulls.
        unbind = ButterKnife.bind(this);

        //添加到队列
        tvList.add(tv1);
        tvList.add(tv2);
        tvList.add(tv3);
        tvList.add(tv4);
        tvList.add(tv5);
        tvList.add(tv6);
        tvList.add(tv7);
        tvList.add(tv8);
        tvList.add(tv9);
        tvList.add(tv10);
        tvList.add(tv11);

        //统一加回调
        for(CheckBox tv : tvList){
            tv.setOnCheckedChangeListener(this);
        }



    }

    /**
     * The callback may be null, and then check changes only update the local state.
     */
    public void setData(Guess3CheckListener callback, int huihe) {
        this.callback = callback;
        this.huihe = huihe;

        //设置第几回合  1 第一回合
        switch (huihe){

            case 1:
                tvTitle.setText("第一回合");

                break;
            case 2:
                tvTitle.setText("第二回合");

                break;
            case 3:
                tvTitle.setText("第三回合");


                break;
        }

    }


    /**
     * Passing true clears the choice with no callback, then shows the overlay. Passing false only
     * hides the overlay and keeps any choice.
     */
    public void prevKo(boolean isbeiKo){
        this.isbeiKo = isbeiKo;
        //显示ko
       if(isbeiKo){
           selectedId = -1;
           value = null;
           resetBox(selectedId);
           koBg.setVisibility(View.VISIBLE);
       }else{
           koBg.setVisibility(View.GONE);
       }


    }

    /**
     * Binds again after a detach so the fields are usable once the view is back on screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (unbind == null) {
            unbind = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The unbinder throws if unbind runs twice. The exception
        // is caught, so a failed unbind only logs the error.
        try {
            if (unbind != null) {
                unbind.unbind();
                unbind = null;
            }
        } catch (Exception e) {

            DebugLog.e("GuessView", " ButterKnife.unbind(this)出错了");
            e.printStackTrace();
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if(isChecked){
            // Tapping the checked box tries to uncheck it. The else branch checks it again, and
            // this return stops that second event from reporting twice.
            if(selectedId > 0 && selectedId == buttonView.getId()){//如果选择的是同一个item 就没必要重新赋值和回调了
                return;
            }

            selectedId = buttonView.getId();

            value = buttonView.getText().toString();

            // Unchecks the other boxes. Each uncheck calls back into the else branch, which runs
            // resetBox with the same id and changes nothing.
            resetBox(selectedId);

            if(callback != null){
                // Winner is true only for the first and seventh boxes.
                boolean winner = buttonView.getId() == R.id.guess_3_01_tv || buttonView.getId() == R.id.guess_3_07_tv;
                callback.onChecked(winner, huihe, value);
            }
        }else{
            //重置 保持当前选中的box

            resetBox(selectedId);
        }
    }

    //重置点击颜色
    private void resetBox(int id){
        
        // setChecked fires no event for a box already in the target state, which stops the calls
        // into onCheckedChanged from repeating. An id of -1 unchecks every box.
        for(CheckBox tv : tvList){
                 tv.setChecked(tv.getId() == id);
        }
    }

    /**
     * Reports each new choice. Choosing the already-checked box again is not reported.
     */
    public interface Guess3CheckListener{

        //winner 是否选中首项  huihe 第几回合  value 选中的文字
        public void onChecked(boolean winner, int huihe, String value);
    }
}
