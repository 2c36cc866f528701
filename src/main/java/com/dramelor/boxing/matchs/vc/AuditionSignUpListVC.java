/*
 * Shows a paged list of auditions the user can sign up for. onCreate builds the views, then
 * getData requests a page of ten records. The success callback either replaces the held
 * AuditionListResult (page 1) or appends the new records to it, and requestFinish pushes the whole
 * accumulated list into the adapter and switches between the list and the empty view. onRefresh
 * resets to page 1, onLoadMore asks for the page after the last one stored, and an AuditionEvent
 * triggers the same reload as a pull to refresh. Tapping a row opens either the detail of an
 * existing sign-up or the protocol screen to start one.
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
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.eventbus.AuditionEvent;
import com.dramelor.boxing.matchs.service.AuditionListResult;
import com.dramelor.boxing.matchs.service.AuditionListService;
import com.dramelor.boxing.matchs.view.OvalImageView;
import com.dramelor.boxing.matchs.vo.AuditionLIstVO;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

//试镜报名列表
public class AuditionSignUpListVC extends AppBaseActivity {

    @InjectView(id = R.id.rv_list)
    RecyclerView recyclerView;

    @InjectView(id = R.id.empty_content_view)
    View emptyView;

    /**
     * Holds every record loaded since the last page-1 response, while page, pageSize and
     * hasNextPage describe the latest non-empty page; null until the first successful response.
     */
    private AuditionListResult auditionListResult;

    private RcyCommonAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager llManager;

    /**
     * Page number sent by the next getData call; the success callback also reads it to choose
     * between replacing and appending.
     */
    private int pageIndex = 1;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AuditionSignUpListVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audition_signup_list_layout);
        // setupViews creates adapter and refreshLayout, which requestFinish uses, so it must run
        // before getData.
        setupViews();
        setupListeners();
        getData();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Fields marked with InjectView stay null until this runs, so it must come before any use
        // of recyclerView.
        autoInjectAllFields();

        refreshLayout = setupRefreshLayout(true, "没有更多了～", this);
        llManager = new LinearLayoutManager(this);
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

    private RcyCommonAdapter getAdapter() {
        return new RcyCommonAdapter<AuditionLIstVO>(AuditionSignUpListVC.this, new ArrayList<AuditionLIstVO>(), false, recyclerView) {
            @Override
            public void convert(RcyViewHolder holder, AuditionLIstVO vo, int position) {
                OvalImageView img = holder.getView(R.id.audition_cell_img);
                TextView title = holder.getView(R.id.audition_cell_title);
                TextView desc = holder.getView(R.id.audition_cell_time);
                TextView btn = holder.getView(R.id.audition_cell_btn);

                ImageLoader.getInstance().displayImage("", img, R.mipmap.no_match_signup_default_2x, 0);
                title.setText(vo.name);

                desc.setText("结束时间：" + vo.endTime);
                if (vo.applied) {
                    btn.setText("已报名");
                    btn.setBackgroundResource(R.drawable.btn_circle_stroke_8989a1_bg);
                } else {
                    btn.setText("去报名");
                    btn.setTextColor(getResources().getColor(R.color.white));
                    btn.setBackgroundResource(R.mipmap.order_pay_btn);
                }
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.audition_adapter_cell;
            }

            @Override
            public void onItemClickListener(int position) {
                // Reads the row from the adapter's own data, so it matches what was drawn, and a
                // null row does nothing. Rows already applied open the sign-up detail by
                // userApplyId; the rest open the protocol screen with applyId to start applying.
                AuditionLIstVO vo = (AuditionLIstVO) adapter.getDataAtPostion(position);
                if (vo != null && vo.applied) {
                    AuditionSignUpDetailVC.startMethodForId(AuditionSignUpListVC.this, vo.userApplyId);
                } else {
                    if (vo != null) {
                        AuditionProtocolActivity.startMethod(AuditionSignUpListVC.this, vo.applyId);
                    }
                }
            }
        };
    }

    private void getData() {
        AuditionListService service = new AuditionListService();
        AuditionListService.AuditionListParam param = new AuditionListService.AuditionListParam();
        param.pageNo = pageIndex;
        param.pageSize = 10;
        service.param = param;
        service.getAuditionList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                AuditionSignUpListVC.this.serviceSuccess(service, result);
                // pageIndex is read when the reply arrives. Page 1 replaces the whole result; a
                // later page is appended only if it has records, so an empty page leaves page and
                // hasNextPage as they were. Example: with page 2 stored, an empty reply for page 3
                // keeps page at 2, and the next load-more asks for page 3 again.
                if (pageIndex == 1) {
                    auditionListResult = (AuditionListResult) result;
                } else {
                    AuditionListResult tmpResult = (AuditionListResult) result;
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
                AuditionSignUpListVC.this.serviceFailed(service, response);
                // On failure the held result is kept, so requestFinish still shows the pages
                // loaded earlier.
                requestFinish(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The next page follows the last stored page: with page 2 stored, this requests page 3.
        // Without any result yet it starts again at page 1.
        pageIndex = auditionListResult != null ? auditionListResult.page + 1 : 1;
        getData();
    }

    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);

        // Load-more stays disabled until a first response exists.
        refreshLayout.setEnableLoadMore(auditionListResult != null);
        if (auditionListResult != null) {
            // The records list already holds every page loaded so far, so the adapter contents
            // are replaced with it for every page.
            adapter.refresh(auditionListResult.records);
            adapter.notifyDataSetChanged();
        }

        // When there are no records, the empty view takes the place of the whole refresh layout,
        // not just the list.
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
        // Before any records exist this reports more data; once records exist it follows the
        // server's hasNextPage. Example: a null result gives true, and 20 records with hasNextPage
        // false give false.
        return auditionListResult != null && auditionListResult.records.size() > 0 ? auditionListResult.hasNextPage : true;
    }

    @Subscribe
    public void Audition(AuditionEvent event) {
        // The sign-up success screen posts this event from its button, and the list then reloads
        // from page 1, so each row's applied state is fetched again.
        onRefresh();
    }
}
