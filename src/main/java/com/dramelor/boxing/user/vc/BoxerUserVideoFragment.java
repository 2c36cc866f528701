/*
 * Shows one user's videos as a paged list inside a refresh layout whose pull-down refresh is
 * switched off, so only the load-more and retry hooks fetch data. getFragment puts the user id in
 * the arguments, onActivityCreated reads it and builds the adapter, and the first onResume while
 * the inherited isMovingToWindow flag is set requests page 1. getHotVideoList fetches the page
 * held in `page`: page 1 replaces listResult, later pages are appended to it, then refreshView
 * feeds the adapter and requestFinish picks the list, empty or error view. Tapping a video records
 * its row and opens the detail screen, and a later HotVideoListChangeEvent updates that row in
 * place.
 */
package com.dramelor.boxing.user.vc;

import android.os.Bundle;
import android.view.View;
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
import com.dramelor.boxing.eventbus.HotVideoListChangeEvent;
import com.dramelor.boxing.find.adapter.HotVideoInnerVideoAdapter;
import com.dramelor.boxing.find.result.HotVideoListResult;
import com.dramelor.boxing.find.service.HotVideoService;
import com.dramelor.boxing.find.vc.HotVideoDetailVC;
import com.dramelor.boxing.find.vo.HotVideoListVO;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.Subscribe;

public class BoxerUserVideoFragment extends AppBaseFragment{

    @InjectView(id = R.id.appointment_order_list)
    ListView orderListView;

    /**
     * Stays 0 until read from the arguments in onActivityCreated, and is sent with every list
     * request.
     */
    private int                  userId       = 0;
    private HotVideoInnerVideoAdapter    adapter   = null;
    /**
     * Page number for the next request: reset to 1 by onRefresh, set to the last loaded page plus
     * one by onLoadMore.
     */
    private int                  page         = 1;
    /**
     * Holds every page loaded so far; null until the first success, which requestFinish uses to
     * choose between the error view and keeping the current list.
     */
    private HotVideoListResult   listResult   = null;
    /**
     * Row of the last opened video, -1 until an item is tapped; the change event handler ignores
     * events while it is negative.
     */
    private int                  listVideoPosition = -1;

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.hot_video_inner_video_fragment, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    /**
     * The user id goes into the arguments bundle, which Android restores when it recreates the
     * fragment, so onActivityCreated can read it again.
     */
    public static BoxerUserVideoFragment getFragment(int uId){
        BoxerUserVideoFragment starFragment = new BoxerUserVideoFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("userId", uId);

        starFragment.setArguments(bundle);

        return starFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A fragment made without getFragment has no arguments and keeps userId 0.
        if(getArguments() != null){
            userId = getArguments().getInt("userId");
        }

        adapter = new HotVideoInnerVideoAdapter(getActivity());
        // An empty 48dp footer leaves blank space below the last row; being a list row itself, a
        // tap on it reaches the click handler, which returns early when getVideoVo yields null.
        View view = new View(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PhoneHelper.dip2px(48));

        view.setLayoutParams(params);

        // On older Android versions a footer must be added before setAdapter.
        orderListView.addFooterView(view);
        orderListView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag makes only the first resume load page 1, so coming back from the
        // detail screen keeps the loaded pages and scroll position.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            getHotVideoList();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        refreshLayout = setupRefreshLayout(true, this);

        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (adapter != null) {
                    HotVideoListVO video = adapter.getVideoVo(position);
                    if (video == null) {
                        return;
                    }
                    // The video is handed to the detail screen through a static field before
                    // startVC, and the row is remembered for the change event.
                    listVideoPosition   =   position;
                    HotVideoDetailVC.videoVO = video;
                    HotVideoDetailVC.startVC(getActivity(), userId, video.id);
                }
            }
        });

        orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        break;//结束滚动
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;//拖拽
                    case SCROLL_STATE_FLING:
                        break;//滚动做惯性滚动
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (firstVisibleItem > oldVisibleItem) {
                    //up

                }

                if (firstVisibleItem <= oldVisibleItem) {
                    //down

                }

                // Stores the first visible row so the next callback can compare against it.
                oldVisibleItem = firstVisibleItem;

            }
        });
    }

    @Subscribe
    public void onHotVideoListChangeEvent(HotVideoListChangeEvent event){
        if (event != null && event.newVO != null && listVideoPosition >= 0) {
            adapter.notifyDataSetChanged(event.newVO, orderListView, listVideoPosition);
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        getHotVideoList();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Starting again from page 1 makes the success handler replace listResult instead of
        // appending to it.
        page  = 1;
        getHotVideoList();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Load-more waits for a first page; for example, after page 2 was loaded, listResult.page
        // is 2 and page 3 is requested.
        if(listResult != null){
            page = listResult.page + 1;
            getHotVideoList();
        }
    }

    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);
        if(success){
            if(listResult != null && listResult.results != null && listResult.results.size() != 0){
                refreshLayout.setVisibility(View.VISIBLE);
                requestResultView.setVisibility(View.GONE);
            }
            else{
                refreshLayout.setVisibility(View.GONE);
                showEmbedNoResultView();
            }
            // hasMore is fixed now, while the no-more-data state is applied one second later
            // through the activity window's decor view.
            final boolean hasMore = listResult != null && listResult.next;
            getActivity().
                    getWindow().
                    getDecorView().
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setNoMoreData(!hasMore);
                        }
                    }, 1000);
        }else{
            // When earlier pages are loaded, a failure leaves them on screen; the error view only
            // replaces the list when nothing has loaded yet.
            if (listResult == null) {
                refreshLayout.setVisibility(View.GONE);
                showEmbedErrorView();
            }
        }
    }

    private void refreshView(){
        if(adapter != null){
            // Only called after a success, when listResult has been set.
            adapter.setList(listResult.results);
            adapter.notifyDataSetChanged();
        }
    }

    private void getHotVideoList(){
        HotVideoService service = new HotVideoService();
        // Tags the request with this fragment instance's hash code.
        service.groupTag = hashCode();
        HotVideoService.HotVideoListParam param = new HotVideoService.HotVideoListParam();
        param.page  =   page;
        service.param = param;
        service.getVideoList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);

                // For example, a page-3 response copies next and page into listResult and appends
                // its videos; an empty later page changes nothing, so next keeps its previous
                // value.
                if (page == 1){
                    listResult      =   (HotVideoListResult)result;
                } else {
                    HotVideoListResult  temp = (HotVideoListResult)result;
                    if (temp != null && temp.results != null && temp.results.size() > 0){
                        listResult.next         =   temp.next;
                        listResult.page         =   temp.page;
                        listResult.results.addAll(temp.results);
                    }
                }

                // listResult is updated even if the activity is gone or finishing, but the views
                // are only touched while it is still alive.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    refreshView();
                    requestFinish(true);
                }

            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
                requestFinish(false);
            }
        }, userId);
    }

    @Override
    public int noResultTipImageID() {
        return R.mipmap.no_order_lsit_default_2x;
    }

    @Override
    public String noResultTipText() {
        return "暂无视频！";
    }
}
