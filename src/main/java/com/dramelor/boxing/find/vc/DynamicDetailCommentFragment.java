/*
 * Shows a paged list of comments for one object in a ListView, with pull-down refresh disabled and
 * paging by load-more. getFragment stores the arguments, and onActivityCreated reads them, builds
 * the adapter and sends the first request. getCommentList replaces listResult for page 1 and
 * appends later pages to it, and requestFinish then chooses between the list, the empty view and
 * the error view. The page field is shared by onRefresh, onLoadMore and the response callback,
 * which reads it to decide between replacing and appending. Any CommentEvent from the EventBus
 * reloads from page 1.
 */
package com.dramelor.boxing.find.vc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.eventbus.CommentChangeEvent;
import com.dramelor.boxing.eventbus.CommentEvent;
import com.dramelor.boxing.find.adapter.DynamicCommentAdapter;
import com.dramelor.boxing.find.result.CommentsListResult;
import com.dramelor.boxing.find.service.CommentsListService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DynamicDetailCommentFragment extends AppBaseFragment {

    @InjectView(id = R.id.appointment_order_list)
    ListView orderListView;

    private CommentsListResult listResult;
    /**
     * Id of the object whose comments are loaded; it is copied into objId and sent with every
     * request, and stays -1 when no arguments were set.
     */
    private int type = -1;

    private String commentType = null;

    private DynamicCommentAdapter adapter = null;
    /**
     * Index of the first visible row at the previous onScroll call, compared with the next one to
     * tell the scroll direction.
     */
    public int oldVisibleItem = 0;
    private boolean upDown = true; //true为向下滑动，false为向上滑动

    /**
     * Page number for the next request; the success callback reads it to replace the list when it
     * is 1 and append otherwise.
     */
    private int page = 1;
    private int objId = -1;

    @Override
    public View createView() {

        mContentView = View.inflate(getActivity(), R.layout.dynamic_detail_comment_item_fragment, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    /**
     * Packs the object id and the comment kind into the arguments, under the keys that
     * onActivityCreated reads back.
     */
    public static DynamicDetailCommentFragment getFragment(int type,String commentType){
        DynamicDetailCommentFragment starFragment = new DynamicDetailCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putString("commentTYPE",commentType);
        starFragment.setArguments(bundle);
        return starFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null){
            type = getArguments().getInt("type");
            objId = type;
            // getString falls back to "messages" only when the key is missing or null; an empty
            // string gets through, and the check below catches it.
            commentType = getArguments().getString("commentTYPE","messages");
            if(TextUtils.isEmpty(commentType)){
                commentType = "messages";
            }
        }
        adapter = new DynamicCommentAdapter(getActivity());
        adapter.setCommentType(commentType,objId);
        // Adds a blank 48dp row after the last comment as spacing, before setAdapter, as ListView
        // requires for footers on Android versions before 4.4.
        View view = new View(getActivity());
        AbsListView.LayoutParams params=new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhoneHelper.dip2px(48));
        view.setLayoutParams(params);
        orderListView.addFooterView(view);
        orderListView.setAdapter(adapter);
        getCommentList();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Fills the @InjectView fields such as orderListView; setupListeners, called right after
        // this in createView, depends on it.
        autoInjectAllFields();
        refreshLayout = setupRefreshLayout(true,this);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //判断滚动方向
                if (firstVisibleItem > oldVisibleItem) {
                    // Set when the first visible row moves further down the list, e.g. from 3 to
                    // 5; an equal or smaller index leaves it as it was.
                    upDown = false;
                }
                if (firstVisibleItem <= oldVisibleItem) {
                }

                oldVisibleItem = firstVisibleItem;
            }
        });


    }

    @Override
    protected void onRetry() {
        super.onRetry();
        getCommentList();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page = 1;
        getCommentList();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if (listResult != null){
            // Requests the page after the last one merged, e.g. listResult.page 2 gives page 3;
            // before anything has loaded, load-more does nothing.
            page = listResult.page +1;
            getCommentList();
        }
    }

    private void getCommentList(){
        CommentsListService service = new CommentsListService();
        // Tags the request with this fragment instance's hash code, so all of its requests share
        // one group.
        service.groupTag = hashCode();
        CommentsListService.CommentListParam param = new CommentsListService.CommentListParam();
        param.page = page;
        service.param = param;
        service.getCommentList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service,result);

                // Page 1 replaces the whole result and posts the total comment count on the
                // EventBus.
                if (page == 1){
                    //第一次请求 下拉刷新
                    listResult = (CommentsListResult) result;
                    if (listResult != null) {
                        EventBus.getDefault().post(new CommentChangeEvent(listResult.comment_count,true,false));
                    }
                }else {
                    //上拉加载
                    CommentsListResult temp = (CommentsListResult) result;

                    // A later page is merged only when it has rows; an empty page leaves next and
                    // page unchanged, so requestFinish uses the earlier next flag.
                    if (temp != null && temp.results != null && temp.results.size() > 0){
                        listResult.next = temp.next;
                        listResult.page = temp.page;
                        listResult.results.addAll(temp.results); //直接将最新的数据添加到原数据中
                    }
                }

                // The data above is already merged, but the views are left alone once the activity
                // is gone or finishing.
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
        },commentType,type);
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
            // After a failed load-more the rows already shown stay; the error view takes over only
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

    @Subscribe
    public void onCommentEvent(CommentEvent event){
        // Any comment event reloads from page 1, which also posts the new comment count.
        if (event != null){
            onRefresh();
        }
    }

    @Override
    public int noResultTipImageID() {
        return R.mipmap.no_order_lsit_default_2x;
    }

    @Override
    public String noResultTipText() {
        return "还没有评论，快来抢沙发~";
    }
}
