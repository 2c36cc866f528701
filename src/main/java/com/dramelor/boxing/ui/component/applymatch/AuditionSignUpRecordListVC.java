/*
 * Shows the user's paged audition sign-up records in a pull-to-refresh RecyclerView. getData
 * requests page pageIndex from AuditionRecordListService, and on success it replaces
 * auditionListResult for page 1 or merges later non-empty pages into it. requestFinish then gives
 * the accumulated records to the adapter and switches between the list and the empty view. Tapping
 * a row serializes that record to JSON and opens the detail screen with it.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.applymatch.service.AuditionRecordListResult;
import com.dramelor.boxing.ui.component.applymatch.service.AuditionRecordListService;
import com.dramelor.boxing.ui.component.applymatch.vo.RecorderItemVO;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.menu.fragment.info.vote.OvalImageView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AuditionSignUpRecordListVC extends AppBaseActivity {

    @InjectView(id = R.id.empty_content_view)
    View emptyView;

    private RcyCommonAdapter adapter;

    @InjectView(id = R.id.rv_list)
    RecyclerView recyclerView;

    /**
     * Accumulated records across loaded pages; it stays null until the first successful response.
     */
    private AuditionRecordListResult auditionListResult;

    /**
     * Page requested by the next getData call; onRefresh sets it to 1 and onLoadMore sets it to
     * the stored page plus 1.
     */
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

        getData();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        refreshLayout = setupRefreshLayout(true,"没有更多报名记录了！",this);

        LinearLayoutManager llManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llManager);

        adapter = getAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setupListeners() {
        // This screen adds no listeners beyond the base class's.
        super.setupListeners();


    }

    @Override
    public void onRefresh() {
        // Page 1 makes the success callback replace the stored records rather than append.
        pageIndex = 1;
        getData();
    }

    private RcyCommonAdapter getAdapter() {
        return new RcyCommonAdapter<RecorderItemVO>(AuditionSignUpRecordListVC.this, new ArrayList<RecorderItemVO>(), false, recyclerView) {

            @Override
            public void convert(RcyViewHolder holder, RecorderItemVO vo, int position) {
                OvalImageView img = (OvalImageView) holder.getView(R.id.audition_cell_img);
                TextView title = (TextView) holder.getView(R.id.audition_cell_title);
                TextView name = (TextView) holder.getView(R.id.audition_cell_matches_name);
                TextView type = (TextView) holder.getView(R.id.audition_cell_matches_type);
                TextView status = (TextView) holder.getView(R.id.audition_cell_matches_status);
                TextView time = (TextView) holder.getView(R.id.audition_cell_apply_time);
                TextView view = (TextView) holder.getView(R.id.audition_cell_btn);

                ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(vo.picture), img, 0, 0);

                title.setText(vo.name);

                name.setText("报名项目："+vo.applyItemName);
                // Level and status text come from the item's getType and getStatus methods rather
                // than raw fields.
                type.setText("项目级别："+vo.getType());
                status.setText("报名状态："+vo.getStatus());
                time.setText("报名时间："+vo.createdTime);
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.tt_audition_record_adapter_cell;
            }

            @Override
            public void onItemClickListener(int position) {
                // The row is read from auditionListResult.records directly rather than through the
                // adapter, so position must index that list. The whole record goes to the detail
                // screen as JSON, not just an id.
                RecorderItemVO itemVO = auditionListResult.records.get(position);
                Gson gson = new Gson();
                AuditionSignUpDetailVC.startMethod(AuditionSignUpRecordListVC.this,gson.toJson(itemVO));
            }
        };
    }

    private void getData(){
        AuditionRecordListService service = new AuditionRecordListService();
        AuditionRecordListService.AuditionListParam param = new AuditionRecordListService.AuditionListParam();
        param.pageNo = pageIndex;
        param.pageSize = AppDef.PageSizeDefault;
        // The request is tagged with this activity instance's hash code.
        service.groupTag = hashCode();
        service.param = param;
        service.getRecordList(new BaseService.Listener(){

            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                serviceSuccess(service,result);
                // Page 1 replaces the stored result, dropping earlier records.
                if(pageIndex == 1){
                    auditionListResult = (AuditionRecordListResult) result.mBaseResult;
                }else{
                    // A later page with records overwrites page, pageSize and hasNextPage and
                    // appends its records. An empty later page changes nothing, so the next
                    // load-more asks for the same page again.
                    AuditionRecordListResult tmpResult = (AuditionRecordListResult) result.mBaseResult;
                    if(tmpResult.records.size() > 0) {
                        auditionListResult.page = tmpResult.page;
                        auditionListResult.pageSize = tmpResult.pageSize;
                        auditionListResult.hasNextPage = tmpResult.hasNextPage;
                        auditionListResult.records.addAll(tmpResult.records);
                    }
                }

                // Completion runs on both paths so loading indicators and visibility update even
                // after a failure.
                requestFinish(true);
            }

            @Override
            public void onServiceFailed(BaseService service, int retCode, String retMsg) {
                serviceFailed(retCode,retMsg);
                requestFinish(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The next page is the last page the server reported plus 1, or 1 if nothing has loaded
        // yet.
        pageIndex = auditionListResult!=null?auditionListResult.page+1:1;
        getData();
    }

    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);
        // Load-more is enabled only after some response has been stored.
        refreshLayout.setEnableLoadMore(auditionListResult!=null);
        if(auditionListResult != null){
            // The same accumulated list is passed to the adapter after every page.
            adapter.refresh(auditionListResult.records);
            adapter.notifyDataSetChanged();
        }

        // The empty view replaces the refresh layout when the result is null or has no records.
        if(auditionListResult == null || auditionListResult.records == null || auditionListResult.records.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean hasMoreData() {
        // Returns true while nothing is loaded or the list is empty, and otherwise returns the
        // server's hasNextPage.
        return !(auditionListResult !=null && auditionListResult.records.size() > 0) || auditionListResult.hasNextPage;
    }
}
