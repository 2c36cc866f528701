/*
 * Confirms a finished audition sign-up. The caller passes the sign-up as a JSON string, which
 * onCreate parses into an AuditionSuccess before the views are injected and filled in by initView.
 * The back button is hidden and key events are consumed, so the screen is left through its button.
 * The button opens the sign-up detail by userApplyId and posts an AuditionEvent; this screen
 * answers it by finishing itself, and the sign-up list answers it by reloading.
 */
package com.dramelor.boxing.matchs.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.eventbus.AuditionEvent;
import com.dramelor.boxing.matchs.service.AuditionSuccess;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuditionSignUpSuccessVC extends AppBaseActivity {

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

    private AuditionSuccess success = null;

    public static void startMethod(Context context, String json){
        Intent intent = new Intent(context, AuditionSignUpSuccessVC.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audition_signup_success);
        String json = getIntent().getStringExtra("json");
        Gson gson = new Gson();
        // A missing extra gives a null json, for which Gson returns null; initView then leaves the
        // text views as the layout set them.
        success = gson.fromJson(json, AuditionSuccess.class);

        setupViews();
        setupListeners();

        // Runs after setupViews, so the injected text views already exist.
        initView();
    }

    private void initView(){
        if (success != null) {
            title.setText(success.title);
            signUpTime.setText(success.applyTime);
            payMoney.setText(StringUtils.fen2yuan2point(success.money + "") + "元");
            payTime.setText(success.payTime);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        customNavBar.btnBack.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes every key event, back included, so none reaches the default
        // handling.
        return true;
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (success != null) {
                    AuditionSignUpDetailVC.startMethodForId(AuditionSignUpSuccessVC.this, success.userApplyId);
                }
                // Posted even when success is null, so the screen still finishes through its own
                // Audition subscriber.
                EventBus.getDefault().post(new AuditionEvent());
            }
        });
    }

    @Subscribe
    public void Audition(AuditionEvent event){
        finish();
    }
}
