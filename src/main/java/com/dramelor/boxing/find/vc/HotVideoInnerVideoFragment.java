/*
 * Shows one user's hot videos as a paged list with pull-to-refresh and load-more. createView
 * inflates the layout and wires views and listeners, and onActivityCreated reads the user id from
 * the arguments that getFragment builds and attaches the adapter. The first onResume after the
 * window flag is set sends the first request. getHotVideoList sends the current page: page 1
 * replaces listResult, while later pages are merged into it. refreshView then pushes the list to
 * the adapter, and requestFinish switches between the list, the empty view and the error view. A
 * row click records its position so a later HotVideoListChangeEvent can redraw that row.
 */
package com.dramelor.boxing.find.vc;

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
import com.dramelor.boxing.eventbus.HotVideoEvent;
import com.dramelor.boxing.eventbus.HotVideoListChangeEvent;
import com.dramelor.boxing.find.adapter.HotVideoInnerVideoAdapter;
import com.dramelor.boxing.find.result.HotVideoListResult;
import com.dramelor.boxing.find.service.HotVideoService;
import com.dramelor.boxing.find.vo.HotVideoListVO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HotVideoInnerVideoFragment extends AppBaseFragment {
    private int userId = 0;
    @InjectView(id = R.id.appointment_order_list)
    ListView orderListView;

    private HotVideoInnerVideoAdapter adapter = null;
    /**
     * Index of the first visible row at the previous scroll callback, used to tell scrolling down
     * from scrolling up.
     */
    private int oldVisibleItem = 0;
    /**
     * Starts true and is set false by onScroll once the first visible row moves further down the
     * list; it is posted in a HotVideoEvent whenever scrolling stops.
     */
    private boolean upDown = true;

    /**
     * Page number sent with the next request; reset to 1 on refresh and derived from listResult on
     * load-more.
     */
    private int page = 1;
    /**
     * Accumulated result for all pages loaded so far; stays null until the first success, and
     * requestFinish uses that to choose between the error view and keeping the shown list.
     */
    private HotVideoListResult listResult = null;
    /**
     * Position of the last clicked row, -1 until a row is clicked, so change events before any
     * click are ignored.
     */
    private int listVideoPosition = -1;

    @Override
    public String noResultTipText() {
        return "暂无视频！";
    }

    @Override
    public int noResultTipImageID() {
        return R.mipmap.no_order_lsit_default_2x;
    }

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.hot_video_inner_video_fragment, null);
        this.setupViews();
        this.setupListeners();

        return mContentView;
    }

    /**
     * Packs the user id into the arguments bundle under "userId", which onActivityCreated reads
     * back; a fragment created without this keeps userId 0.
     */
    public static HotVideoInnerVideoFragment getFragment(int userId) {
        HotVideoInnerVideoFragment starFragment = new HotVideoInnerVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        starFragment.setArguments(bundle);
        return starFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null)
            userId = getArguments().getInt("userId");

        adapter = new HotVideoInnerVideoAdapter(getActivity());

        // A blank 48dp footer is added before setAdapter, so the list ends with empty space below
        // the last video.
        View v = new View(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                PhoneHelper.dip2px((48)));
        v.setLayoutParams(params);
        orderListView.addFooterView(v);
        orderListView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only on the resume where isMovingToWindow is set, and clears the flag so later
        // resumes do not fetch again.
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
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    // The list has no header, so the click position is the adapter index; the
                    // chosen VO is handed to the detail screen through its static field before the
                    // screen starts.
                    listVideoPosition = position;
                    HotVideoListVO newVo = adapter.getVideoVo(position);
                    HotVideoDetailVC.videoVO = newVo;
                    HotVideoDetailVC.startVC(getActivity(), userId);
                }
            }
        });

        orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        break;
                    case SCROLL_STATE_IDLE:
                        // Tells subscribers the scroll direction once the list comes to rest.
                        EventBus.getDefault().post(new HotVideoEvent(upDown));
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, moving from first visible row 3 to row 5 sets upDown false; nothing
                // here sets it back to true.
                if (firstVisibleItem > oldVisibleItem) {
                    upDown = false;
                }
                if (firstVisibleItem > oldVisibleItem) ; else if (firstVisibleItem + visibleItemCount <= oldVisibleItem) ;
                // Saved on every callback so the next comparison is against the latest position.
                oldVisibleItem = firstVisibleItem;
            }
        });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        this.getHotVideoList();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page = 1;
        this.getHotVideoList();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Needs a prior successful load, since it reads listResult; if the server last returned
        // page 2, page 3 is requested.
        page = listResult.page + 1;
        this.getHotVideoList();
    }

    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);

        if (success) {
            // A success with no rows hides the refresh layout and shows the embedded empty tip
            // from noResultTipText and noResultTipImageID.
            if (listResult == null || listResult.results == null || listResult.results.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                showEmbedNoResultView();
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                requestResultView.setVisibility(View.GONE);
            }
            // Computed now but applied one second later on the window's decor view, turning off
            // load-more when the server reports no next page.
            final boolean hasMore = listResult!= null && listResult.next;
            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setNoMoreData(!hasMore);
                }
            }, 1000);
        } else {
            // On failure the error view replaces the list only if nothing was ever loaded; a
            // failed refresh or load-more keeps the rows already shown.
            if (listResult == null) {
                refreshLayout.setVisibility(View.GONE);
                showEmbedErrorView();
            }
        }
    }

    /**
     * Hands the whole accumulated list to the adapter, so appended pages appear below the earlier
     * ones.
     */
    private void refreshView() {
        adapter.setList(listResult.results);
        adapter.notifyDataSetChanged();
    }

    private void getHotVideoList() {
        HotVideoService service = new HotVideoService();
        // Tags the request with this fragment's hash code, grouping it with this screen's other
        // requests.
        service.groupTag = hashCode();
        HotVideoService.HotVideoListParam param = new HotVideoService.HotVideoListParam();
        param.page = this.page;
        service.param = param;
        service.getVideoList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                HotVideoInnerVideoFragment.this.serviceSuccess(service, result);
                // page still holds the value that was sent, so a refresh response replaces
                // listResult and any other page is merged into it.
                if (page == 1) {
                    listResult = (HotVideoListResult) result;
                } else {
                    HotVideoListResult temp = (HotVideoListResult) result;
                    // An empty or null later page changes nothing, so listResult keeps its earlier
                    // next flag and page number.
                    if (temp != null && temp.results != null && temp.results.size() > 0) {
                        listResult.next = temp.next;
                        listResult.page = temp.page;
                        listResult.results.addAll(temp.results);
                    }
                }
                // Skips view updates when the hosting activity is gone or finishing; the failure
                // path below calls requestFinish without this check.
                if(getActivity()!=null&& !getActivity().isFinishing()) {
                    refreshView();
                    requestFinish(true);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, com.android.volley.NetworkResponse response) {
                HotVideoInnerVideoFragment.this.serviceFailed(service, response);
                requestFinish(false);
            }
        },userId);
    }

    @Subscribe
    public void onHotVideoListChangeEvent(HotVideoListChangeEvent event) {
        // Redraws only the row at the stored click position with the new VO.
        if (event != null && event.newVO != null && listVideoPosition >= 0) {
            adapter.notifyDataSetChanged(event.newVO, orderListView, listVideoPosition);
        }
    }
}
