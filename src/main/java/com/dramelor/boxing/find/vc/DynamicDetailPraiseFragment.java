/*
 * Shows the paged list of users who liked one message, with pull-down refresh and load-more.
 * getFragment stores the message id, and onActivityCreated reads it, builds the adapter and sends
 * the first request. getZanList replaces listResult for page 1 and appends later pages to it, and
 * requestFinish picks the list, the empty view or the error view. The page field links onRefresh
 * and onLoadMore to the response callback. Tapping a row opens that row's user through
 * clickNameJumpTo.
 */
package com.dramelor.boxing.find.vc;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.find.adapter.DynamicPraiseAdapter;
import com.dramelor.boxing.find.result.ZanListResult;
import com.dramelor.boxing.find.service.ZanListService;
import com.dramelor.boxing.find.vo.UserInfoVO;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 动态点赞列表fragment
 */

public class DynamicDetailPraiseFragment extends AppBaseFragment {

    @InjectView(id = R.id.appointment_order_list)
    ListView orderListView;

    private ZanListResult listResult;
    /**
     * Message id sent with every request; it stays -1 when no arguments were set.
     */
    private int msgId = -1;

    private DynamicPraiseAdapter adapter = null;
    private int oldVisibleItem = 0;
    private boolean upDown = true; //true为向下滑动，false为向上滑动

    private int page = 1;

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.dynamic_detail_comment_item_fragment, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    public static DynamicDetailPraiseFragment getFragment(int id){
        DynamicDetailPraiseFragment starFragment = new DynamicDetailPraiseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("objId",id);
        starFragment.setArguments(bundle);
        return starFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null){
            // getInt returns 0 if the arguments exist but have no "objId" key.
            msgId = getArguments().getInt("objId");
        }
        adapter = new DynamicPraiseAdapter(getActivity());
        // Adds a blank 48dp footer row as bottom spacing, before setAdapter, as ListView requires
        // on Android versions before 4.4.
        View view = new View(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhoneHelper.dip2px(48));
        view.setLayoutParams(params);
        orderListView.addFooterView(view);
        orderListView.setAdapter(adapter);
        getZanList();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        refreshLayout = setupRefreshLayout(true,this);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the GrowingIO agent before handling it.
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The size check skips taps on the footer, whose position equals the row count:
                // with 10 rows the footer is position 10, and 10 > 10 fails.
                if (listResult != null && listResult.results != null && listResult.results.size() > position){
                    UserInfoVO user = listResult.results.get(position).user;
                    if (user != null){
                        // Rows without a user are ignored.
                        clickNameJumpTo(user.getIdentity(),user.id);
                    }
                }
            }
        });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        getZanList();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page = 1;
        getZanList();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if (listResult != null){
            // Requests the page after the last one merged, e.g. listResult.page 2 gives page 3;
            // before anything has loaded, load-more does nothing.
            page = listResult.page +1;
            getZanList();
        }
    }

    private void getZanList(){
        ZanListService service = new ZanListService();
        // Tags the request with this fragment instance's hash code, so all of its requests share
        // one group.
        service.groupTag = hashCode();
        ZanListService.ZanListParam param = new ZanListService.ZanListParam();
        param.page = page;
        service.param = param;
        service.getZanList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service,result);
                // Page 1, from the first load or a pull-down refresh, replaces the whole result.
                if (page == 1){
                    //第一次请求 下拉刷新
                    listResult = (ZanListResult) result;
                }else {
                    //上拉加载
                    ZanListResult temp = (ZanListResult) result;

                    // A later page is merged only when it has rows; an empty page keeps the old
                    // next and page values.
                    if (temp != null && temp.results != null && temp.results.size() > 0){
                        listResult.next = temp.next;
                        listResult.page = temp.page;
                        listResult.results.addAll(temp.results); //直接将最新的数据添加到原数据中
                    }
                }

                // The data is already merged, but the views are not touched once the activity is
                // gone or finishing.
                if (getActivity() == null || getActivity().isFinishing()){
                    return;
                }

                refreshView();
                requestFinish(true);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse errorResponse) {
                // A 404 shows only a toast; every other error goes to the base serviceFailed
                // handling.
                if (errorResponse.statusCode == 404) {
                    showToast("数据跑偏了，刷新试试~");
                } else {
                    serviceFailed(service, errorResponse);
                }
                requestFinish(false);
            }
        },msgId);
    }

    @Override
    protected void requestFinish(boolean isSuccess) {
        super.requestFinish(isSuccess);

        if (isSuccess){
            // There are no more pages when nothing has loaded or the server's next flag is false.
            setNoMoreData(!(listResult != null && listResult.next));
            if (listResult == null || listResult.results == null || listResult.results.size() == 0){
                refreshLayout.setVisibility(View.GONE);
                showEmbedNoResultView();
            }else {
                refreshLayout.setVisibility(View.VISIBLE);
                requestResultView.setVisibility(View.GONE);
            }

        }else {
            // After a failed load-more the rows already shown stay; the error view appears only
            // when nothing has loaded yet.
            if (listResult == null){
                refreshLayout.setVisibility(View.GONE);
                showEmbedErrorView();
            }
        }
    }

    private void refreshView(){
        // The adapter receives listResult.results, the same list that later pages append into.
        adapter.setList(listResult.results);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int noResultTipImageID() {
        return R.mipmap.no_order_lsit_default_2x;
    }

    @Override
    public String noResultTipText() {
        return "还没人点赞哦！";
    }
}
