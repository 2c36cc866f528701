/*
 * Confirmation screen shown after a successful exchange, built only from the values passed in the
 * launching Intent, with no network call. onCreate copies the extras into fields before setupViews
 * writes them into the injected views. Leaving through onBackAction or the hardware back key posts
 * ExchangeRecordVCFinishEvent. This class and any other registered subscriber answer that event by
 * finishing, so the exchange form behind it can close as well.
 */
package com.dramelor.boxing.ui.component.shoppingmall.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.eventbus.ExchangeRecordVCFinishEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 兑換成功頁面viewController
 */
public class ExchangeSuccessVC extends AppBaseActivity {
    private String productName;
    private String productDesc;
    /**
     * Unit price in beans and the quantity. Both fall back to 0 when their extras are absent,
     * which gives a total of 0.
     */
    private int point;
    private int exchangeNum;
    private String orderNum;
    private String time;

    @InjectView(id = R.id.tv_product_desc)
    private TextView tvProductDesc;// 商品详情
    @InjectView(id = R.id.tv_product_num)
    private TextView tvProductNum;// 兑换数量
    @InjectView(id = R.id.tv_product_order_num)
    private TextView tvProductOrderNum;// 兑换单号
    @InjectView(id = R.id.tv_product_beans)
    private TextView tvTotalBeans;// 使用拳币
    @InjectView(id = R.id.tv_product_exchange_time)
    private TextView tvExchangeTime;// 兑换时间
    @InjectView(id = R.id.btn_exchange_records)
    private View btnExchangeRecords;// 查看兑换记录



    /**
     * All six values travel as extras under their parameter names. orderNum arrives as a string,
     * so numeric ids are converted by the caller.
     */
    public static void startActivity(Context context, String productName, String productDesc, int point, int exchangeNum, String orderNum, String time) {
        Intent intent = new Intent(context, ExchangeSuccessVC.class);
        intent.putExtra("productName", productName);
        intent.putExtra("productDesc", productDesc);
        intent.putExtra("point", point);
        intent.putExtra("exchangeNum", exchangeNum);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.productName = this.getIntent().getStringExtra("productName");
        this.productDesc = this.getIntent().getStringExtra("productDesc");
        this.point = this.getIntent().getIntExtra("point", 0);
        this.exchangeNum = this.getIntent().getIntExtra("exchangeNum", 0);
        this.orderNum = this.getIntent().getStringExtra("orderNum");
        this.time = this.getIntent().getStringExtra("time");
        setContentView(R.layout.exchange_success_vc_layout);
        setupViews();
        setupListeners();
        customNavBar.setTitle("兑换成功");
    }

    @Override
    protected void onBackAction() {
        super.onBackAction();
        EventBus.getDefault().post(new ExchangeRecordVCFinishEvent());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Posting only on ACTION_DOWN sends one event per press rather than one for the down and
        // one for the up. super still runs, so normal back handling follows.
        if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new ExchangeRecordVCFinishEvent());
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onExchangeRecordVCFinishEvent(ExchangeRecordVCFinishEvent aEvent) {
        this.finish();
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        this.autoInjectAllFields();
        this.tvProductDesc.setText(this.productName + ": " + this.productDesc);
        this.tvProductNum.setText("x" + this.exchangeNum);
        this.tvProductOrderNum.setText(this.orderNum);
        // The total is recomputed here rather than passed in: 3 items at 500 beans format as 1500.
        this.tvTotalBeans.setText(StringUtils.currencyFormatUniform("" + (this.exchangeNum * this.point)));
        this.tvExchangeTime.setText(this.time);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        this.btnExchangeRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the record list on top of this page without finishing it.
                ProductExchangeRecordListVC.startActivity(ExchangeSuccessVC.this);
            }
        });
    }




}
