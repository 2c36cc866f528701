/*
 * Shows the withdrawal account already bound, if any, and leads to the screen that binds or
 * replaces one. getBindCount asks the service for the account list and shows the first entry,
 * switching the title between the replace wording and the first-bind wording. onClick passes the
 * visibility of the account row on to BindAccountSecondActivity as the "isBind" flag. onRestart
 * runs the load again, so returning from that screen shows the new account.
 */
package com.dramelor.boxing.ui.component.myfund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.network.model.response.AccountListResponseDto;
import com.dramelor.boxing.ui.component.base.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindAccountFirstActivity extends BaseActivity {
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.tv_binded_account)
    TextView tvBindedAccount;
    @BindView(R.id.tv_account_name)
    TextView tvAccountName;
    @BindView(R.id.bind_alipay_title)
    TextView title;
    @BindView(R.id.ll_binded_account)
    LinearLayout llBindedAccount;
    /**
     * First entry of the last fetched account list, held while its fields are copied into the
     * views.
     */
    private AccountListResponseDto.ListBean account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_account_bind);
        unbind = ButterKnife.bind(this);
        initDatas();
    }

    private void initDatas() {
        tvCenter.setText("绑定账户");
        tvCenter.setVisibility(View.VISIBLE);
        getBindCount();
    }

    private void getBindCount() {
        OkHttpUtils.getInstance().getSERVICE().getAccountList(new BasePostParam()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new ResponseSubscriber<AccountListResponseDto>(this, true) {
            @Override
            public void onSuccess(AccountListResponseDto dto) throws Exception {
                super.onSuccess(dto);
                // Only the first account of a non-empty list is shown. A null first entry leaves
                // the views as they were.
                if (!dto.getList().isEmpty()){
                    account = dto.getList().get(0);
                    if (account !=null){
                        tvBindedAccount.setText(account.getExtractAccount());
                        tvAccountName.setText(account.getAccountName());
                        llBindedAccount.setVisibility(View.VISIBLE);
                        title.setText("切换绑定账户");
                    }
                }else {
                    llBindedAccount.setVisibility(View.GONE);
                    title.setText("绑定支付宝账户");
                }
            }

            // A failed request hides the account row, so a later tap sends "isBind" as false.
            @Override
            public void onFailure(int code, String message) throws Exception {
                super.onFailure(code, message);
                showToast(message);
                llBindedAccount.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.im_left, R.id.rl_bind_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_left:
                finish();
                break;
            case R.id.rl_bind_pay:
                Intent intent = new Intent();
                intent.setClass(BindAccountFirstActivity.this, BindAccountSecondActivity.class);
                // isShown is true only when the row and all its ancestors are visible, so the flag
                // reflects the last load result rather than any stored state.
                if (llBindedAccount.isShown()){
                    intent.putExtra("isBind",true);
                }else {
                    intent.putExtra("isBind",false);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * Runs when this activity comes back to the front, for example after the bind screen finishes,
     * so the account shown is fetched again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initDatas();
    }
}
