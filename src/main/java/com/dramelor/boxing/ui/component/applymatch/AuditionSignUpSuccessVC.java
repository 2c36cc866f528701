/*
 * Shows the outcome of a completed sign-up, parsed from a JSON intent extra into AuditionSuccess.
 * The back button is hidden and every key event is consumed, so the screen's own button is the way
 * onward. That button opens the sign-up detail screen and posts an AuditionEvent, which finishes
 * this screen and makes AuditionSignUpListVC reload from page 1.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.applymatch.service.AuditionSuccess;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.eventbus.AuditionEvent;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuditionSignUpSuccessVC extends AppBaseActivity{

    @InjectView(id = R.id.audition_sign_up_success_btn)
    TextView btn;

    @InjectView(id = R.id.text_title)
    TextView title;

    @InjectView(id = R.id.text_signup_time)
    TextView signUpTime;

    @InjectView(id = R.id.text_pay_money)
    TextView payMoney;

    @InjectView(id = R.id.text_pay_time)
    TextView payTime;

    /**
     * Parsed sign-up outcome; it stays null when the extra is absent, and then initView leaves the
     * text views as laid out.
     */
    private AuditionSuccess success = null;

    public static void startMethod(Context context,String json){
        Intent intent = new Intent(context,AuditionSignUpSuccessVC.class);
        intent.putExtra("json",json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audition_signup_success);
        String json = getIntent().getStringExtra("json");
        Gson gson = new Gson();
        // Parsing happens before setupViews and setupListeners, so initView and the button handler
        // see the parsed value.
        success = gson.fromJson(json, AuditionSuccess.class);

        setupViews();
        setupListeners();

        initView();
    }

    private void initView(){
        if(success != null) {
            title.setText(success.title);
            signUpTime.setText(success.applyTime);
            // The money value is formatted by StringUtils.fen2yuan2point before the unit suffix is
            // appended.
            payMoney.setText(StringUtils.fen2yuan2point(success.money) + "元");
            payTime.setText(success.payTime);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();

        // The back button is hidden but still takes up its space, because INVISIBLE is used rather
        // than GONE.
        customNavBar.btnBack.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes every key event, Back included, without passing it on to the
        // views.
        return true;
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen opens only when the outcome was parsed, but the event is
                // posted in every case.
                if(success != null){
                    AuditionSignUpDetailVC.startMethodForId(AuditionSignUpSuccessVC.this,success.userApplyId);
                }
                EventBus.getDefault().post(new AuditionEvent());
            }
        });
    }

    @Subscribe
    public void Audition(AuditionEvent event){
        finish();
    }
}
