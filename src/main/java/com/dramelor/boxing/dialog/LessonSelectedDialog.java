/*
 * Bottom sheet that lets the user pick one of up to three lessons from the list passed to the
 * constructor. onCreate sizes the window and calls initView, which fills three fixed rows from
 * list positions 0, 1 and 2 and gives each row a click listener. A row click stores that lesson in
 * selectedVo and switches the three radio images so only that row shows the selected drawable. The
 * confirm button dismisses the dialog and passes selectedVo to the subclass's getSelete, or shows
 * a toast when nothing has been picked yet.
 */
package com.dramelor.boxing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.vo.OpenLessonVO;
import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 课程选择 dialog
 */
public abstract class LessonSelectedDialog extends Dialog {

    Context context;
    TextView btnPay ,tv1,tv2,tv3;
    ImageView btnClose, aliPay, wxPay,pay3;
    private ArrayList<OpenLessonVO> lessonList;
    /**
     * The current choice stays null until a row is tapped, and the close button resets it to null.
     */
    private OpenLessonVO selectedVo = null;
    LinearLayout ItemView1,ItemView2,ItemView3;
    private int money = 0;


    /**
     * The list must hold at least one element, since initView reads index 0 unconditionally; only
     * sizes 2 and 3 change the other rows.
     */
    public LessonSelectedDialog(Context context,ArrayList<OpenLessonVO> list) {
        super(context, R.style.InputTextTheme);
        this.context = context;
        this.money=money;
        this.lessonList=list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // This is requested before setContentView because Android refuses window features once
        // content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lesson_selected_dialog);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ScreenUtils.getScreenWidth(MyApplication.getAppContext());
        initView();
    }

    private void initView() {
        btnPay = (TextView) findViewById(R.id.audition_sign_up_next2);
        tv1 = (TextView) findViewById(R.id.lesson_dialog_desc1);
        tv2 = (TextView) findViewById(R.id.lesson_dialog_desc2);
        tv3 = (TextView) findViewById(R.id.lesson_dialog_desc3);
        TextView name1=(TextView) findViewById(R.id.lesson_dialog_name1);
        TextView name2=(TextView) findViewById(R.id.lesson_dialog_name2);
        TextView name3=(TextView) findViewById(R.id.lesson_dialog_name3);
        ItemView1=(LinearLayout) findViewById(R.id.audition_alipay);
        ItemView2=(LinearLayout) findViewById(R.id.audition_wxpay);
        ItemView3=(LinearLayout) findViewById(R.id.audition_wxpay2);
        btnClose = (ImageView) findViewById(R.id.dialog_audition_money_close);
        aliPay = (ImageView) findViewById(R.id.audition_alipay_radio);
        wxPay = (ImageView) findViewById(R.id.audition_wxpay_radio);
        pay3=(ImageView) findViewById(R.id.audition_wxpay_radio2);
        // Row 1 is always filled, so an empty list throws IndexOutOfBoundsException here.
        tv1.setText(lessonList.get(0).getEachTimeForMoneyStr());
        name1.setText(lessonList.get(0).getCourse_name());
        // Rows 2 and 3 are shown and filled only for exactly three lessons, and with two lessons
        // row 3 is hidden. For any other size, their visibility and text stay as the layout
        // defines them.
        if (lessonList.size()==3){
            ItemView2.setVisibility(View.VISIBLE);
            ItemView3.setVisibility(View.VISIBLE);
            tv2.setText(lessonList.get(1).getEachTimeForMoneyStr());
            tv3.setText(lessonList.get(2).getEachTimeForMoneyStr());
            name2.setText(lessonList.get(1).getCourse_name());
            name3.setText(lessonList.get(2).getCourse_name());
        }
        if (lessonList.size()==2){
            ItemView2.setVisibility(View.VISIBLE);
            ItemView3.setVisibility(View.GONE);
            name2.setText(lessonList.get(1).getCourse_name());
            tv2.setText(lessonList.get(1).getEachTimeForMoneyStr());
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing selectedVo on close means the dialog goes away without ever calling
                // getSelete.
                selectedVo = null;
                LessonSelectedDialog.this.dismiss();
            }
        });
        ItemView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row listener maps to a fixed list index: row 1 to 0, row 2 to 1 and row 3
                // to 2. A row hidden with GONE can't be tapped, so its index is not reached
                // through it.
                selectedVo =lessonList.get(0);
                aliPay.setBackgroundResource(R.mipmap.audition_radio_selected);
                wxPay.setBackgroundResource(R.mipmap.audition_radio_default);
                pay3.setBackgroundResource(R.mipmap.audition_radio_default);
            }
        });
        ItemView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedVo =lessonList.get(1);
                wxPay.setBackgroundResource(R.mipmap.audition_radio_selected);
                aliPay.setBackgroundResource(R.mipmap.audition_radio_default);
                pay3.setBackgroundResource(R.mipmap.audition_radio_default);

            }
        });
        ItemView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedVo =lessonList.get(2);
                pay3.setBackgroundResource(R.mipmap.audition_radio_selected);
                wxPay.setBackgroundResource(R.mipmap.audition_radio_default);
                aliPay.setBackgroundResource(R.mipmap.audition_radio_default);

            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so getSelete runs with the dialog already
                // closed.
                if (selectedVo!=null) {
                    LessonSelectedDialog.this.dismiss();
                    getSelete(selectedVo);
                }else{
                    Toast.makeText(context,"请选择课程",Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        LessonSelectedDialog.this.dismiss();
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }
    public abstract void getSelete(OpenLessonVO openLessonVO);
}
