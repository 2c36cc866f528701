/*
 * Shows a payment receipt for a purchased video, built from four string extras that startActivity
 * puts on the intent. The nav bar's back button is hidden, which leaves the play button, which
 * just finishes the activity, as the on-screen exit.
 */
package com.dramelor.boxing.find.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.utility.StringUtils;

public class PayVideoSuccessVC extends AppBaseActivity {
    @InjectView(id = R.id.tv_pay_content)
    private TextView tvPayContent;
    @InjectView(id = R.id.tv_pay_way)
    private TextView tvPayWay;
    @InjectView(id = R.id.tv_pay_money)
    private TextView tvPayMoney;
    @InjectView(id = R.id.tv_pay_time)
    private TextView tvPayTime;
    @InjectView(id = R.id.btn_play_video)
    private TextView btnPlayVideo;

    private String videoName;
    private String payWay;
    private String moneyYuan;
    private String time;

    public static void startActivity(Context context, String name, String payWay, String money, String time) {
        Intent intent = new Intent(context, PayVideoSuccessVC.class);
        intent.putExtra("name", name);
        intent.putExtra("payWay", payWay);
        intent.putExtra("money", money);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before setContentView and setupViews, since setupViews writes them
        // straight into the text views; a missing extra is null.
        videoName = getIntent().getStringExtra("name");
        payWay = getIntent().getStringExtra("payWay");
        moneyYuan = getIntent().getStringExtra("money");
        time = getIntent().getStringExtra("time");
        setContentView(R.layout.pay_video_success_layout);
        setupViews();
        setupListeners();
        customNavBar.btnBack.setVisibility(View.GONE);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        tvPayContent.setText(videoName);
        tvPayWay.setText(payWay);
        // The money extra is formatted by formatFenMoney2 and then given the yuan suffix.
        tvPayMoney.setText(StringUtils.formatFenMoney2(moneyYuan)+"元");
        tvPayTime.setText(time);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        btnPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
