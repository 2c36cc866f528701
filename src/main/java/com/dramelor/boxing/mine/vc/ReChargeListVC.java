/*
 * Paged list of recharge records. The first page loads once, on the first resume. Pull-to-refresh
 * goes back to page 1, and load-more asks for the page after the last one received. A page-1
 * result replaces the held listResult; later pages are merged into it. requestFinish then uses the
 * held result to decide whether load-more stays on and whether to show the list, the empty view or
 * the error view.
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
import com.dramelor.boxing.mine.adapter.ReChargeAdapter;
import com.dramelor.boxing.mine.result.ReChargeListResult;
import com.dramelor.boxing.mine.service.ReChargeListService;

public class ReChargeListVC extends AppBaseActivity {
    @InjectView(id = R.id.boxing_friday_list)
    ListView listView;

    private ReChargeListResult listResult;

    private ReChargeAdapter adapter;

    private SmartRefreshLayout refreshLayout;

    /**
     * The page number sent with the next request; it starts at 1, and onRefresh resets it to 1.
     */
    private int page = 1;

    public static void startVC(Context context) {
        Intent intent = new Intent(context, ReChargeListVC.class);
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
    protected void onResume() {
        super.onResume();
        // The flag is cleared so that later resumes, such as returning from another screen, do not
        // reload the list.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            getList();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        refreshLayout = setupRefreshLayout(true, "没有更多了", this);
        customNavBar.titleView.setText("充值记录");
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        adapter = new ReChargeAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // The next page number comes from the last merged result. For example, listResult.page 2
        // requests page 3. This needs a prior successful load, so that listResult is set.
        page = listResult.page + 1;
        getList();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page = 1;
        getList();
    }

    private void getList() {
        ReChargeListService service = new ReChargeListService();
        service.groupTag = hashCode();
        ReChargeListService.ReChargeParam param = new ReChargeListService.ReChargeParam();
        param.page = page;
        service.param = param;
        service.getReChargeList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                ReChargeListVC.this.serviceSuccess(service, result);
                // A page-1 result replaces everything, so a refresh drops any pages appended
                // earlier. A later page is merged only if it has results: next, page and the
                // records are taken from it. A null or empty page leaves listResult, including its
                // next flag, unchanged.
                if(page == 1){
                    listResult = (ReChargeListResult) result;
                }else {
                    ReChargeListResult temp = (ReChargeListResult) result;
                    if(temp != null && temp.results != null && temp.results.size() > 0){
                        listResult.next = temp.next;
                        listResult.page = temp.page;
                        listResult.results.addAll(temp.results);
                    }
                }

                // Once the activity is finishing or destroyed, the data is still merged but the
                // views are not touched.
                if(!ReChargeListVC.this.isFinishing() &&
                        !ReChargeListVC.this.isDestroyed()){
                    refreshView();
                    requestFinish(true);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                ReChargeListVC.this.serviceFailed(service, response);
                requestFinish(false);
            }
        });
    }

    @Override
    protected void requestFinish(boolean success) {
        // Load-more stays on only while the held result reports next; with no result yet it is
        // off.
        hasLoadMore = (listResult != null && listResult.next);
        super.requestFinish(success);
        if (success) {
            if (listResult != null && listResult.results != null && listResult.results.size() != 0) {
                refreshLayout.setVisibility(View.VISIBLE);
                requestResultView.setVisibility(View.GONE);
            } else {
                refreshLayout.setVisibility(View.GONE);
                showEmbedNoResultView();
            }
        } else {
            // A failure after earlier data has loaded keeps that list on screen; the error view
            // appears only when nothing has loaded yet.
            if (listResult == null) {
                refreshLayout.setVisibility(View.GONE);
                showEmbedErrorView();
            }
        }
    }

    private void refreshView(){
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
