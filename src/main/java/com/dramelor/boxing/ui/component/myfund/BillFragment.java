/*
 * Lists wallet records of one type in a list that refreshes on pull and pages as you scroll.
 * getFragment stores the type code in the arguments, and onCreateView inflates and binds once.
 * initData then reads the type, wires the refresh and scroll listeners and starts the first load.
 * loadData sends that type and a start offset to the wallet detail service on an io thread and
 * handles the reply on the main thread. On refresh the reply replaces the adapter's list, and
 * otherwise it is appended, so that list is both what is shown and the source of the next page
 * offset.
 */
package com.dramelor.boxing.ui.component.myfund;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.WalletDetailReqDto;
import com.dramelor.boxing.common.network.model.response.WalletResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.TimeUtils;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.adapter.base.OnRecyclerScrollListener;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.base.BaseFragment;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BillFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_bill)
    RecyclerView rvBill;
    @BindView(R.id.srl_bill)
    SwipeRefreshLayout srlBill;


    /**
     * The root view is kept across view re-creations, so the list and its loaded rows survive when
     * the fragment's view is destroyed and rebuilt.
     */
    View mRootView;
    RcyCommonAdapter<WalletResponseDto.ListBean> adapter;
    private int type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, binding and the first load run only on the first call, and later calls reuse
        // the cached tree.
        if (mRootView == null) {
            mRootView = bActivity.getLayoutInflater().inflate(R.layout.fragment_bill, null);
            unbind = ButterKnife.bind(this, mRootView);
            initData();
        }
        // A view may have only one parent, so the cached root is detached from the container it
        // was left in before it is returned to be attached again.
        ViewGroup p = (ViewGroup) mRootView.getParent();
        if (p != null) {
            p.removeView(mRootView);
        }
        return mRootView;
    }
    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments the type stays 0, the same code the all-records tab uses.
        if (bundle != null) {
            type = bundle.getInt("type", 0);
        }

        ViewUtils.setSwipeRefreshLayoutSchemeResources(srlBill);
        srlBill.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(bActivity);
        rvBill.setLayoutManager(linearLayoutManager);

        adapter = getAdapter();
        rvBill.setAdapter(adapter);
        rvBill.addOnScrollListener(new OnRecyclerScrollListener(adapter, srlBill, linearLayoutManager) {
            @Override
            public void loadMore() {
                // Further pages are requested only while the adapter has not marked its data as
                // fully loaded.
                if (!adapter.isLoadFinish()) {
                    loadData(false);
                }
            }
        });

        // The first load goes through the refresh path, so it starts at offset 0 and replaces the
        // empty list.
        onRefresh();

    }

    private RcyCommonAdapter getAdapter() {
        return new RcyCommonAdapter<WalletResponseDto.ListBean>(bActivity, new ArrayList<>(), true,rvBill) {
            @Override
            public void convert(RcyViewHolder holder, WalletResponseDto.ListBean o, int position) {
                TextView tvType = (TextView) holder.getView(R.id.tv_type);
                TextView tvTime = (TextView) holder.getView(R.id.tv_time);
                TextView tvChangeMoney = (TextView) holder.getView(R.id.tv_change_money);
                tvType.setText(o.getMemo());
                tvTime.setText(TimeUtils.getStringTimeByLong(o.getCreateTime(),"yyyy-MM-dd HH:mm"));
                // Type 1 rows show in red with a plus sign, and every other type shows in gray
                // with a minus sign. The amount string is formatted the same way in both cases.
                if (o.getType() == 1) {
                    tvChangeMoney.setTextColor(Color.parseColor("#FF473C"));
                    tvChangeMoney.setText("+"+StringUtils.currencyFormatUniform("" +o.getMoney()));
                } else {
                    tvChangeMoney.setTextColor(Color.parseColor("#525252"));
                    tvChangeMoney.setText("-"+StringUtils.currencyFormatUniform("" +o.getMoney()));
                }
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_wallet_detail;
            }
        };
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    /**
     * The offset is the number of rows already held. For example, with 20 rows shown a load-more
     * asks from start 20, while a refresh always asks from 0.
     */
    private void loadData(boolean refresh) {
        WalletDetailReqDto reqDto = new WalletDetailReqDto();
        reqDto.setType(type);
        if (refresh) {
            reqDto.setStart(0);
        } else {
            reqDto.setStart(adapter.getmDatas().size());
        }
        OkHttpUtils.getInstance().getSERVICE().walletDetail(reqDto).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).subscribe(new ResponseSubscriber<WalletResponseDto>(bActivity, refresh) {
            @Override
            public void onSuccess(WalletResponseDto dto) throws Exception {
                super.onSuccess(dto);
                // Only the refresh path stops the spinner here, and the load-more path leaves its
                // state to the adapter.
                if (refresh) {
                    adapter.refresh(dto.getList());
                    srlBill.setRefreshing(false);
                } else {
                    adapter.loadMore(dto.getList());
                }
            }

            @Override
            public void onFailure(int code, String message) throws Exception {
                // On failure the message is shown as a toast and the spinner is stopped, whichever
                // path made the request.
                super.onFailure(code, message);
                bActivity.showToast(message);
                srlBill.setRefreshing(false);
            }
        });
    }

    /**
     * Stores the type code in the arguments bundle, which initData reads back under the same
     * "type" key.
     */
    public static BillFragment getFragment(int type) {
        BillFragment fragment = new BillFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
