/*
 * Shows the user's pending withdrawal records in a vertical list: onCreate inflates the layout,
 * binds the views, builds the list in initView and then requests the records in getDate. The
 * request runs off the main thread, and its result comes back on the main thread. There it
 * replaces the adapter's data, and the list is hidden when the response is empty. initView must
 * run before getDate because the success callback writes into the adapter that initView creates.
 * Each record row is filled by the adapter from getAdapter, and the left header view closes the
 * screen.
 */
package com.dramelor.boxing.ui.component.myfund;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.network.model.response.ExtractRecordResponseDto;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.common.utils.TimeUtils;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.base.BaseActivity;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithdrawExtractingListActivity extends BaseActivity {
    @BindView(R.id.rv_bill_detail)
    RecyclerView rvBillDetail;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    private RcyCommonAdapter<ExtractRecordResponseDto.ListBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extracting_list);
        // setContentView must come first so the binder can find the annotated views. The returned
        // unbinder is kept in the base class field.
        unbind = ButterKnife.bind(this);
        initView();
        getDate();
    }

    private void initView() {
        tvCenter.setText("提现中");
        tvCenter.setVisibility(View.VISIBLE);
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        rvBillDetail.setLayoutManager(llManager);
        rvBillDetail.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Spacing is derived from 5 through ScreenUtils.dip2px. Each item gets twice that
                // value below it and once on each side, so if the conversion yields 10 the offsets
                // are 20 at the bottom and 10 on the left and right.
                int space = ScreenUtils.dip2px(MyApplication.getAppInstance(), 5);
                outRect.bottom = space * 2;
                outRect.left = space;
                outRect.right = space;
            }
        });
        adapter = getAdapter();
        rvBillDetail.setAdapter(adapter);
    }

    private void getDate() {
        // The call is subscribed on the IO scheduler and observed on the Android main thread.
        // Network work therefore stays off the UI thread, while the callbacks below may touch
        // views directly.
        OkHttpUtils.getInstance().getSERVICE().recordList(new BasePostParam()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<ExtractRecordResponseDto>(WithdrawExtractingListActivity.this, true) {
                    @Override
                    public void onSuccess(ExtractRecordResponseDto dto) throws Exception {
                        super.onSuccess(dto);
                        // Refreshing before toggling visibility means an empty response both
                        // clears the old rows and hides the list.
                        adapter.refresh(dto.getList());
                        if (dto.getList().size() == 0) {
                            rvBillDetail.setVisibility(View.GONE);
                        } else {
                            rvBillDetail.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // A failure only shows the message as a toast; the list keeps whatever it
                        // showed before.
                        showToast(message);
                    }
                });
    }

    private RcyCommonAdapter<ExtractRecordResponseDto.ListBean> getAdapter() {
        // The adapter starts with an empty list, so rows appear only after getDate's success
        // callback calls refresh.
        return new RcyCommonAdapter<ExtractRecordResponseDto.ListBean>(this,new ArrayList<>(),false,rvBillDetail) {
            @Override
            public void convert(RcyViewHolder holder, ExtractRecordResponseDto.ListBean billDetailDto, int position) {
                TextView tvMoneyBill = (TextView) holder.getView(R.id.tv_money_bill);
                TextView view = (TextView) holder.getView(R.id.tv_status_bill);
                TextView tvPayedTime = (TextView) holder.getView(R.id.tv_payed_time);
                // The time fields are cleared before binding because row views are recycled.
                // Without this, a record whose time is 0 would keep a previous record's text.
                tvPayedTime.setText("");
                TextView tvManageTime = (TextView) holder.getView(R.id.tv_manage_time);
                tvManageTime.setText("");
                TextView tvToAccount = (TextView) holder.getView(R.id.tv_to_account_time);
                tvToAccount.setText("");
                holder.getView(R.id.view_status);
                ImageView ivToAccount = (ImageView) holder.getView(R.id.iv_to_account);
                TextView tvPaymentAccount = (TextView) holder.getView(R.id.tv_payment_account);
                TextView tvCreateTime = (TextView) holder.getView(R.id.tv_create_time);

                // Concatenating with an empty string hands setText a String, so the amount is
                // shown as text whatever numeric type it has.
                tvMoneyBill.setText(billDetailDto.getMoney() + "");
                // A time of 0 is treated as unset, and the field then stays blank.
                if (billDetailDto.getCreateTime() != 0) {
                    tvPayedTime.setText(TimeUtils.getDataByLong(billDetailDto.getCreateTime(), "MM-dd HH:mm"));
                    tvManageTime.setText(TimeUtils.getDataByLong(billDetailDto.getCreateTime(), "MM-dd HH:mm"));
                }
                if (billDetailDto.getConfirmTime() != 0) {
                    // The confirm time gets a fixed prefix label and uses the same MM-dd HH:mm
                    // pattern as the other time fields.
                    tvToAccount.setText("预计" + TimeUtils.getDataByLong(billDetailDto.getConfirmTime(), "MM-dd HH:mm"));
                }

                tvPaymentAccount.setText("支付宝" + billDetailDto.getAccount());
                tvCreateTime.setText(TimeUtils.getDataByLong(billDetailDto.getCreateTime(), "MM-dd HH:mm"));
            }

            @Override
            public int getLayoutId(int position) {
                // Every position returns the same row layout, so all rows share one view type.
                return R.layout.item_extract_detail;
            }
        };
    }
    /**
     * The generated view binding wires this to the left header view; a press ends the activity.
     */
    @OnClick(R.id.im_left)
    public void onClick() {
        finish();
    }
}
