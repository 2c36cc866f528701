/*
 * Shows a paged list of auditions in a pull-to-refresh RecyclerView and offers the sign-up record
 * list from the nav bar's right button. getData asks AuditionListService for page pageIndex. Its
 * success callback either replaces auditionListResult (page 1) or merges a later page into it.
 * requestFinish then pushes the accumulated records into the adapter and switches between the list
 * and the empty view. pageIndex and auditionListResult are the state every request reads and
 * writes: onRefresh resets to page 1, and onLoadMore derives the next page from the last page the
 * server reported.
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
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.applymatch.service.AuditionListResult;
import com.dramelor.boxing.ui.component.applymatch.service.AuditionListService;
import com.dramelor.boxing.ui.component.applymatch.vo.AuditionLIstVO;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.eventbus.AuditionEvent;
import com.dramelor.boxing.ui.component.menu.fragment.info.vote.OvalImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class AuditionSignUpListVC extends AppBaseActivity {

    @InjectView(id = R.id.empty_content_view)
    View emptyView;

    private RcyCommonAdapter adapter;

    private LinearLayoutManager llManager;

    private SmartRefreshLayout refreshLayout;

    @InjectView(id = R.id.rv_list)
    RecyclerView recyclerView;

    /**
     * Holds every record loaded since the last page-1 response. It stays null until the first
     * successful response, and while null, load-more is off and the empty view is shown.
     */
    private AuditionListResult auditionListResult;

    /**
     * Page number that the next getData call sends; it starts at 1.
     */
    private int pageIndex = 1;

    public static void startActivity(Context context){
        Intent intent = new Intent(context, AuditionSignUpListVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audition_signup_list_layout);
        setupViews();
        setupListeners();

        // The first load is issued after setupViews because the completion path uses the adapter
        // and refreshLayout created there.
        getData();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        refreshLayout = setupRefreshLayout(true, "没有更多报名了！",this);

        llManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llManager);

        adapter = getAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // The right nav button is made visible and opens the sign-up record list screen.
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("报名记录");
        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuditionSignUpRecordListVC.startActivity(AuditionSignUpListVC.this);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the success callback replace auditionListResult instead of
        // appending to it.
        pageIndex = 1;
        getData();
    }

    private RcyCommonAdapter getAdapter() {
        return new RcyCommonAdapter<AuditionLIstVO>(AuditionSignUpListVC.this, new ArrayList<AuditionLIstVO>(), false, recyclerView) {

            @Override
            public void convert(RcyViewHolder holder, AuditionLIstVO vo, int position) {
                OvalImageView img = (OvalImageView) holder.getView(R.id.audition_cell_img);
                TextView title = (TextView) holder.getView(R.id.audition_cell_title);
                TextView desc = (TextView) holder.getView(R.id.audition_cell_time);
                TextView btn = (TextView) holder.getView(R.id.audition_cell_btn);

                ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(vo.picture), img, 0, 0);

                title.setText(vo.name);
                desc.setText("结束时间："+vo.endTime);
                // Applied rows get the grey text and disabled background; all other rows get white
                // text and the enabled background.
                if(vo.applied){
                    btn.setText("已报名");
                    btn.setTextColor(getResources().getColor(R.color.c8989a1));
                    btn.setBackgroundResource(R.drawable.audition_list_item_btn_disenable);
                }else{
                    btn.setText("去报名");
                    btn.setTextColor(getResources().getColor(R.color.white));
                    btn.setBackgroundResource(R.drawable.audition_list_item_btn_enable);
                }
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.tt_audition_adapter_cell;
            }

            @Override
            public void onItemClickListener(int position) {
                // A null item falls through both branches and the tap does nothing.
                AuditionLIstVO vo = (AuditionLIstVO) adapter.getDataAtPostion(position);

                if(vo != null && vo.applied){
                    // Applied rows open the detail screen by the user's own application id
                    // (userApplyId), while other rows open the protocol screen with the audition's
                    // applyId.
                    AuditionSignUpDetailVC.startMethodForId(AuditionSignUpListVC.this,vo.userApplyId);
                }else if(vo != null){
                    // This reads the applyId from the row's own item, vo.
                    AuditionProtocolActivity.startMethod(AuditionSignUpListVC.this,vo.applyId);
                }
            }
        };
    }

    private void getData(){
        AuditionListService service = new AuditionListService();
        AuditionListService.AuditionListParam param = new AuditionListService.AuditionListParam();
        // The page number comes from pageIndex as set by onRefresh or onLoadMore, and the page
        // size is the app-wide default.
        param.pageNo = pageIndex;
        param.pageSize = AppDef.PageSizeDefault;
        service.param = param;
        service.getAuditionList(new BaseService.Listener(){

            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                serviceSuccess(service,result);
                // A page-1 response replaces the stored result outright and drops earlier records;
                // onRefresh and the AuditionEvent handler both come this way.
                if(pageIndex == 1){
                    auditionListResult = (AuditionListResult) result.mBaseResult;
                }else{
                    // A later page is merged only when it has records: its page, pageSize and
                    // hasNextPage overwrite the stored ones and its records are appended. An empty
                    // later page leaves everything as it was, so after page 2 an empty page 3
                    // keeps page at 2, and the next load-more asks for page 3 again.
                    AuditionListResult tmpResult = (AuditionListResult) result.mBaseResult;
                    if(tmpResult.records.size() > 0) {
                        auditionListResult.page = tmpResult.page;
                        auditionListResult.pageSize = tmpResult.pageSize;
                        auditionListResult.hasNextPage = tmpResult.hasNextPage;
                        auditionListResult.records.addAll(tmpResult.records);
                    }
                }

                // Both success and failure end in requestFinish so the refresh layout and empty
                // view are updated either way.
                requestFinish(true);
            }

            @Override
            public void onServiceFailed(BaseService service, int retCode, String retMsg) {
                serviceFailed(retCode,retMsg);
                // A failed request leaves auditionListResult and its page untouched.
                requestFinish(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The next page comes from the last page the server reported, not from pageIndex; for
        // example, a stored page of 2 requests page 3. With nothing loaded it falls back to 1,
        // which takes the replace branch.
        pageIndex = auditionListResult!=null?auditionListResult.page+1:1;
        getData();
    }

    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);
        // Load-more is enabled only once some response has been stored.
        refreshLayout.setEnableLoadMore(auditionListResult!=null);
        if(auditionListResult != null){
            // Page 1 hands the whole list to refresh; later pages hand a copy of the same
            // accumulated records to refresh.
            if(auditionListResult.page<2)
                adapter.refresh(auditionListResult.records);
            else
                adapter.refresh(new ArrayList<AuditionLIstVO>(auditionListResult.records));
            adapter.notifyDataSetChanged();
        }

        // A null result, null records or an empty list all show the empty view and hide the whole
        // refresh layout.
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
        // Returns true while nothing is loaded or the list is empty, and otherwise mirrors the
        // server's hasNextPage; for example, 20 records with hasNextPage false gives false.
        return !(auditionListResult !=null && auditionListResult.records.size() > 0) || auditionListResult.hasNextPage;
    }

    /**
     * An AuditionEvent, which AuditionSignUpSuccessVC posts, reloads this list from page 1.
     */
    @Subscribe
    public void Audition(AuditionEvent event){
        onRefresh();
    }
}
