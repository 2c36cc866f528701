/*
 * Shows a number spread over ten cells, one character per cell, plus a participant-count line and
 * a title. The constructor inflates the layout into this frame, binds the cells with ButterKnife
 * and stores them in a list in display order so setData can reach them by index. Bindings are
 * released when the view leaves the window and restored when it returns, so the bound fields are
 * null while detached.
 */
package com.dramelor.boxing.ui.component.guess.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utils.DebugLog;

import java.util.ArrayList;

public class GuessDouView extends FrameLayout {

    @BindView(R.id.guess_dou_totals_1)
    TextView beans1;
    @BindView(R.id.guess_dou_totals_2)
    TextView beans2;
    @BindView(R.id.guess_dou_totals_3)
    TextView beans3;
    @BindView(R.id.guess_dou_totals_4)
    TextView beans4;
    @BindView(R.id.guess_dou_totals_5)
    TextView beans5;
    @BindView(R.id.guess_dou_totals_6)
    TextView beans6;
    @BindView(R.id.guess_dou_totals_7)
    TextView beans7;
    @BindView(R.id.guess_dou_totals_8)
    TextView beans8;
    @BindView(R.id.guess_dou_totals_9)
    TextView beans9;
    @BindView(R.id.guess_dou_totals_10)
    TextView beans10;
    @BindView(R.id.guess_dou_totals_people)
    TextView people;
    @BindView(R.id.guess_dou_desc)
    TextView title;

    /**
     * Holds beans1 to beans10 left to right, so index i is cell i+1; setData relies on exactly ten
     * entries.
     */
    private ArrayList<TextView> textViewList = new ArrayList<>();

    Context mContext;
    View mContentView;
    private Unbinder unbind;

    public GuessDouView(@NonNull Context context) {
        this(context, null);
    }

    public GuessDouView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.mContext = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.guess_dou_cell_layout, this, true);
        // Binding must follow inflation because it looks the cells up inside the inflated layout,
        // and the list is filled afterwards so it holds the bound views rather than nulls.
        unbind = ButterKnife.bind(this);
        textViewList.add(beans1);
        textViewList.add(beans2);
        textViewList.add(beans3);
        textViewList.add(beans4);
        textViewList.add(beans5);
        textViewList.add(beans6);
        textViewList.add(beans7);
        textViewList.add(beans8);
        textViewList.add(beans9);
        textViewList.add(beans10);
    }

    /**
     * Right-aligns totalBeans across the ten cells and pads the left with zeros. s counts the
     * padding cells: for "1234", s is 6, so cells 0 to 5 show "0" in one colour and cells 6 to 9
     * show 1, 2, 3, 4 in another. A value longer than ten characters makes s negative, and only
     * its last ten characters appear. A null or empty totalBeans leaves the cells unchanged, but
     * the people line is still rewritten.
     */
    public void setData(String totalBeans,String peoples){
        if(!TextUtils.isEmpty(totalBeans)){
            int s = 10 - totalBeans.length();
            for (int i = 0; i < 10; i++) {
                if(i >= s){
                    textViewList.get(i).setText(totalBeans.charAt(i-s) + "");
                    textViewList.get(i).setTextColor(getResources().getColor(R.color.cC6C6C6));
                }else {
                    textViewList.get(i).setText("0");
                    textViewList.get(i).setTextColor(getResources().getColor(R.color.c333333));
                }
            }
        }

        people.setText("参与本次竞猜累计人数：" + peoples + "人");

    }

    public void setTitlte(String ttl){
        title.setText(ttl);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds after a detach and reattach, since onDetachedFromWindow cleared the fields and
        // set unbind to null.
        if(unbind == null){
            unbind = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding twice throws IllegalStateException. Any exception from unbinding is caught and
        // logged here.
        try {
            if(unbind != null){
                unbind.unbind();
                unbind = null;
            }
        } catch (Exception e) {
            DebugLog.e("GuessView"," ButterKnife.unbind(this)出错了");
            e.printStackTrace();
        }
    }
}
