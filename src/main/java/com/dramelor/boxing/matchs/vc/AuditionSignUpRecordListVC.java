/*
 * Shows a paged list of the user's sign-up records. onCreate builds the views and fills the
 * adapter with five locally built items, Name0 to Name4. getData requests server pages and is
 * called only from onRefresh and onLoadMore. Responses are merged into the held
 * AuditionRecordListResult: page 1 replaces it, later non-empty pages are appended, and
 * requestFinish hands the records to the adapter and switches between the list and the empty view.
 * Tapping a row turns the matching stored record into JSON and opens the sign-up detail screen
 * with it.
 */
package com.dramelor.boxing.matchs.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.matchs.service.AuditionRecordListResult;
import com.dramelor.boxing.matchs.service.AuditionRecordListService;
import com.dramelor.boxing.matchs.view.OvalImageView;
import com.dramelor.boxing.matchs.vo.RecorderItemVO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AuditionSignUpRecordListVC extends AppBaseActivity {

    @InjectView(id = R.id.rv_list)
    RecyclerView recyclerView;

    @InjectView(id = R.id.empty_content_view)
    View emptyView;

    /**
     * Records gathered since the last page-1 response; null until the first server reply, so the
     * items built in onCreate are never part of it.
     */
    private AuditionRecordListResult auditionListResult;

    private RcyCommonAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    private int pageIndex = 1;

    public static void startActivity(Context context){
        Intent intent = new Intent(context, AuditionSignUpRecordListVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audition_signup_record_list_layout);
        setupViews();
        setupListeners();

        // These items carry only name and applyItemName; they stay in the adapter until a server
        // response replaces its contents in requestFinish.
        List<RecorderItemVO> s = new ArrayList<>();
        for (int i=0; i<5;i++) {
            RecorderItemVO v = new RecorderItemVO();
            v.name = "Name" + i;
            v.applyItemName = "xx" + i;
            s.add(v);
        }

        adapter.refresh(s);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();

        refreshLayout = setupRefreshLayout(true, "没有更多了～",  this);
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llManager);
        adapter = getAdapter();


        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getData();
    }

    private RcyCommonAdapter getAdapter(){
        return new RcyCommonAdapter<RecorderItemVO>(AuditionSignUpRecordListVC.this, new ArrayList<RecorderItemVO>() ,false,recyclerView) {
            @Override
            public void convert(RcyViewHolder holder, RecorderItemVO vo, int position) {
                OvalImageView v1 = holder.getView(R.id.audition_cell_img);
                TextView v2 = holder.getView(R.id.audition_cell_title);
                TextView v3 = holder.getView(R.id.audition_cell_matches_name);
                TextView v4 = holder.getView(R.id.audition_cell_matches_type);
                TextView v5 = holder.getView(R.id.audition_cell_matches_status);
                TextView v6 = holder.getView(R.id.audition_cell_apply_time);
                TextView v7 = holder.getView(R.id.audition_cell_btn);
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.audition_record_adapter_cell;
            }

            @Override
            public void onItemClickListener(int position) {

                // Rows are taken from auditionListResult, not from the adapter, so taps do nothing
                // before the first server reply, and position has to index into records.
                if (auditionListResult == null) {
                    return;
                }
                RecorderItemVO itemVO = auditionListResult.records.get(position);
                Gson gson = new Gson();
                // The detail screen gets the whole record as a JSON string through startMethod,
                // unlike the id-based startMethodForId used by the other screens.
                AuditionSignUpDetailVC.startMethod(AuditionSignUpRecordListVC.this, gson.toJson(itemVO));
            }
        };
    }

    private void getData(){
        AuditionRecordListService service = new AuditionRecordListService();
        AuditionRecordListService.AuditionListParam param = new AuditionRecordListService.AuditionListParam();
        param.pageNo = pageIndex;
        param.pageSize = 10;
        service.groupTag = AuditionSignUpRecordListVC.this.hashCode();
        service.param = param;
        service.getRecordList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                AuditionSignUpRecordListVC.this.serviceSuccess(service, result);
                // Page 1 replaces the stored result; a later page is appended only when it has
                // records, so an empty reply leaves page and hasNextPage unchanged and the same
                // page number is asked for again on the next load-more.
                if (pageIndex == 1) {
                    auditionListResult = (AuditionRecordListResult) result;
                } else {
                    AuditionRecordListResult tmpResult = (AuditionRecordListResult) result;
                    if (tmpResult.records.size() > 0) {
                        auditionListResult.page = tmpResult.page;
                        auditionListResult.pageSize = tmpResult.pageSize;
                        auditionListResult.hasNextPage = tmpResult.hasNextPage;
                        auditionListResult.records.addAll(tmpResult.records);
                    }
                }
                requestFinish(true);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                AuditionSignUpRecordListVC.this.serviceFailed(service, response);
                // The stored result is kept on failure, so the adapter is refreshed again with the
                // records already loaded.
                requestFinish(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Example: after page 3 is stored, this requests page 4; with no result yet it starts at
        // page 1.
        pageIndex = auditionListResult != null ? auditionListResult.page + 1 : 1;
        getData();
    }

    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);

        // Load-more is enabled only once a server result exists; the items built in onCreate do
        // not enable it.
        refreshLayout.setEnableLoadMore(auditionListResult != null);
        if (auditionListResult != null) {
            // Pages below 2 replace the adapter contents. Otherwise the adapter is refreshed with a
            // copy of the full accumulated records list.
            if (auditionListResult.page < 2) {
                adapter.refresh(auditionListResult.records);
            } else {
                adapter.refresh(new ArrayList<RecorderItemVO>(auditionListResult.records));
            }
            adapter.notifyDataSetChanged();
        }

        if (auditionListResult != null && auditionListResult.records != null && auditionListResult.records.size() > 0) {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean hasMoreData() {
        // Before any records exist this reports more data; after that it follows the server's
        // hasNextPage. Example: a null result gives true, and 10 records with hasNextPage true
        // give true.
        return auditionListResult != null && auditionListResult.records.size() > 0 ? auditionListResult.hasNextPage : true;
    }
}
