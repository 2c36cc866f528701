/*
 * Shows the user's withdrawal records page by page. The first fetch happens on the first resume,
 * and refresh, retry and load-more then set page and call getList. Results build up in listResult,
 * which feeds the adapter, sets hasLoadMore, and decides between the list, the empty view and the
 * error view in requestFinish.
 */
package com.dramelor.boxing.mine.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.mine.adapter.WithdrawAdapter;
import com.dramelor.boxing.mine.result.WithdrawListResult;
import com.dramelor.boxing.mine.service.WithdrawListService;

/**
 * 提现List
 */

public class WithdrawListVC extends AppBaseActivity {

    @InjectView(id = R.id.boxing_friday_list)
    ListView listView;

    /**
     * Page sent by the next request; 1 means a fresh load that replaces listResult.
     */
    private int page = 1;
    /**
     * Result built up across pages: page 1 replaces it and later pages append to its results.
     */
    private WithdrawListResult listResult;
    private WithdrawAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    public static void startVC(Context context) {
        Intent intent = new Intent(context,WithdrawListVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_list_layout);
        setupViews();
        setupListeners();
    }
    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        // Sets up the refresh layout with its no-more-data text and this activity as listener.
        refreshLayout = setupRefreshLayout(true,"没有更多了",this);
        customNavBar.titleView.setText("提现记录");
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // The adapter is attached here, before onResume can start the first fetch.
        adapter = new WithdrawAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches only while the flag is set, then clears it, so later resumes do not reload
        // unless the flag is set again.
        if(isMovingToWindow){
            isMovingToWindow = false;
            getList();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        getList();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page = 1;
        getList();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // With no earlier result, load-more requests nothing.
        if(listResult != null){  //只能获取从上次一次获取到的listResult中的page加一
            page = listResult.page + 1;
            getList();
        }
    }

    private void getList(){
        WithdrawListService service = new WithdrawListService();

        WithdrawListService.WithdrawParam param = new WithdrawListService.WithdrawParam();
        param.page = page;

        service.param = param;
        service.groupTag = hashCode();
        service.getList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                WithdrawListVC.this.serviceSuccess(service,result);

                // Page 1 takes the response as is. A later page copies next and page and appends
                // its items; an empty or null later page leaves everything unchanged, so the next
                // load-more asks for the same page again.
                if(page == 1){
                    listResult = (WithdrawListResult) result;
                } else {
                    WithdrawListResult temp = (WithdrawListResult) result;
                    if(temp != null && temp.results != null && temp.results.size() > 0){
                        listResult.next = temp.next;
                        listResult.page = temp.page;
                        listResult.results.addAll(temp.results);
                    }
                }
                // Stops before touching the views once the activity is finishing; the merged data
                // is kept.
                if(isFinishing()) return;

                refreshView();
                requestFinish(true);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                WithdrawListVC.this.serviceFailed(service,response);

                requestFinish(false);
            }
        });
    }

    @Override
    protected void requestFinish(boolean success) {
        // Computed before super.requestFinish runs, so that call already sees whether another page
        // exists; it is false when nothing has loaded.
        hasLoadMore = (listResult != null && listResult.next);
        super.requestFinish(success);
        if(isFinishing()) return;

        if(success) {
            if(listResult != null && listResult.results != null && listResult.results.size() != 0){
                refreshLayout.setVisibility(View.VISIBLE);
                requestResultView.setVisibility(View.GONE);
            }else{
                refreshLayout.setVisibility(View.GONE);
                showEmbedNoResultView();
            }
            return;
        }

        // On failure the error view is shown only when nothing has loaded yet; otherwise the
        // earlier list stays visible.
        if(listResult == null){
            refreshLayout.setVisibility(View.GONE);
            showEmbedErrorView();
        }
    }

    private void refreshView() {

        // The adapter gets the same list object that later pages append to, so
        // notifyDataSetChanged shows the merged rows.
        adapter.setList(listResult.results);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String noResultTipText() {
        return "暂无记录";
    }

    @Override
    public int noResultTipImageID() {
        return R.mipmap.no_record_default_2x;
    }
}
