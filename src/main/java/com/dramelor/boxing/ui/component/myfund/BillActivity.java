/*
 * Shows the transaction list screen as three tabs in a flip view, each a BillFragment built for
 * one type code: 0 for all, 1 for income and 2 for spending. The activity builds only the header
 * and the tab setup, and each fragment loads and pages its own records.
 */
package com.dramelor.boxing.ui.component.myfund;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.widghts.flipview.FlipFragmentView;
import com.dramelor.boxing.ui.widghts.flipview.FlipFragmentViewSetting;

public class BillActivity extends BaseActivity {

    @BindView(R.id.ffv_bill)
    FlipFragmentView ffvBill;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    private BillFragment allBill;
    private BillFragment incomeBill;
    private BillFragment withdrawBill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        unbind = ButterKnife.bind(this);
        initData();
    }

    /**
     * Titles, fragments and colours all go into one setting object, which is handed to the flip
     * view only once it is complete. The pages appear in the order they are added.
     */
    private void initData() {
        tvCenter.setText("交易明细");
        tvCenter.setVisibility(View.VISIBLE);
        FlipFragmentViewSetting setting = new FlipFragmentViewSetting();

        allBill = BillFragment.getFragment(0);
        incomeBill = BillFragment.getFragment(1);
        withdrawBill = BillFragment.getFragment(2);

        setting.addPage("全部", allBill);
        setting.addPage("收入", incomeBill);
        setting.addPage("支出", withdrawBill);
        setting.setTitleUnCheckTextColor(getResources().getColor(R.color.c808080));
        setting.setTitleCheckTextColor(getResources().getColor(R.color.c525252));
        setting.setBgLineColor(getResources().getColor(R.color.cE63232));
        ffvBill.setViewSettingAndShow(setting, 30);
    }


    @OnClick(R.id.im_left)
    public void onClick() {
        finish();
    }
}
