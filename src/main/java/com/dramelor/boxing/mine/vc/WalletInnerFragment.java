/*
 * Shows a paged list of wallet flow records for one type, hosted inside another screen.
 * getFragment stores the type in the arguments, and onActivityCreated reads it and loads page 1
 * through getBalance. Refresh, retry and load-more call getBalance again after setting page.
 * Results build up in flowListResult, which the adapter displays and which requestFinish uses to
 * choose between the list, the empty view and the error view.
 */
package com.dramelor.boxing.mine.vc;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.mine.adapter.WalletAdapter;
import com.dramelor.boxing.mine.result.WalletFlowListResult;
import com.dramelor.boxing.mine.service.WalletFlowService;

/**
 * 钱包子fragment
 */

public class WalletInnerFragment extends AppBaseFragment {

    @InjectView(id = R.id.appointment_order_list)
    ListView orderListView;

    /**
     * Type read from the arguments and sent as the request keyword; it stays null when no
     * arguments were set.
     */
    private String type = null;
    private WalletAdapter adapter = null;
    /**
     * Result built up across pages: page 1 replaces it and later pages append to its results.
     */
    private WalletFlowListResult flowListResult;
    /**
     * Page sent by the next request; 1 means a fresh load that replaces the list.
     */
    private int page = 1;

    @Override
    public View createView() {
        // createView injects the views and builds the adapter, and onActivityCreated only then
        // starts the first load, so the adapter exists when the first result arrives.
        mContentView = View.inflate(getActivity(), R.layout.appointment_order_all_fragment, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    public static WalletInnerFragment getFragment(String id) {

        WalletInnerFragment starFragment = new WalletInnerFragment();

        Bundle bundle = new Bundle();
        bundle.putString("type", id);
        starFragment.setArguments(bundle);

        return starFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        getBalance();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        // The refresh layout gets this fragment as its listener, which drives onRefresh and
        // onLoadMore.
        refreshLayout = setupRefreshLayout(true, this);

        adapter = new WalletAdapter(getActivity());
        orderListView.setAdapter(adapter);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

    }

    @Override
    protected void onRetry() {
        super.onRetry();
        getBalance();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page = 1;
        getBalance();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // The next page follows the last merged page; after page 2 has loaded, this asks for page
        // 3.
        page = flowListResult.page + 1;
        getBalance();
    }

    private void getBalance() {
        WalletFlowService service = new WalletFlowService();

        WalletFlowService.BlackListParam param = new WalletFlowService.BlackListParam();
        param.keyword = type;
        param.page = page;

        service.param = param;
        service.groupTag = hashCode();
        service.getFlowList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {

                WalletInnerFragment.this.serviceSuccess(service,result);

                // Page 1 takes the response as is. A later page copies next and page and appends
                // its items; for example, 10 items from page 2 follow page 1's items. An empty or
                // null later page leaves everything unchanged.
                if(page == 1){

                    flowListResult = (WalletFlowListResult) result;
                } else {

                    WalletFlowListResult temp = (WalletFlowListResult) result;
                    if(temp != null && temp.results != null && temp.results.size() > 0) {
                        flowListResult.next = temp.next;
                        flowListResult.page = temp.page;
                        flowListResult.results.addAll(temp.results);
                    }
                }

                // The data is merged even if the host is gone, but the views are only touched
                // while the activity is alive.
                if(getActivity() == null || getActivity().isFinishing()) return;

                refreshView();
                requestFinish(true);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {

                WalletInnerFragment.this.serviceFailed(service,response);
                requestFinish(false);
            }
        });
    }

    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);

        if(getActivity() == null || getActivity().isFinishing()) return;

        if(success) {

            // There is no more data unless the last result says next is true; a null result also
            // counts as no more.
            setNoMoreData((flowListResult!=null && flowListResult.next) ? false : true);

            if(flowListResult != null && flowListResult.results != null && flowListResult.results.size() != 0){

                refreshLayout.setVisibility(View.VISIBLE);
                requestResultView.setVisibility(View.GONE);
            } else{

                refreshLayout.setVisibility(View.GONE);
                showEmbedNoResultView();
            }
            return;
        }

        // On failure the error view replaces the list only when nothing has loaded yet; otherwise
        // the earlier list stays visible.
        if(flowListResult == null) {

            refreshLayout.setVisibility(View.GONE);
            showEmbedErrorView();
        }
    }

    private void refreshView() {
        // The adapter gets the same list object that later pages append to, so
        // notifyDataSetChanged shows the merged rows.
        adapter.setList(flowListResult.results);
        adapter.notifyDataSetChanged();
    }


    @Override
    public int noResultTipImageID() {
        return R.mipmap.no_order_lsit_default_2x;
    }

    @Override
    public String noResultTipText() {
        return "还没有您的相关哦！";
    }
}
