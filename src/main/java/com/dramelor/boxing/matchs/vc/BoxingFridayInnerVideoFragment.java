/*
 * Shows a paged, pull-to-refresh list of videos for the user id passed in the "userId" argument,
 * opening a detail screen when a row is tapped. The first load starts on the first onResume while
 * isMovingToWindow is set. Refresh, retry and load-more set page and call getHotVideoList, which
 * replaces or extends listResult, redraws the adapter and lets requestFinish pick list, empty or
 * error views. A tap records the row in listVideoPosition and passes the item to HotVideoDetailVC
 * through its static field. A later HotVideoListChangeEvent then redraws that row with the new
 * data.
 */
package com.dramelor.boxing.matchs.vc;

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

public class BoxingFridayInnerVideoFragment extends AppBaseFragment {

    private int userId = 0;

    private HotVideoInnerVideoAdapter adapter = null;
    @InjectView(id = R.id.appointment_order_list)
    ListView orderListView;
    private int page = 1;
    /**
     * Stays null until the first successful response, so load-more and the error path can tell
     * nothing has loaded yet.
     */
    private HotVideoListResult listResult = null;
    // row of the video last opened in the detail screen
    private int listVideoPosition = -1;

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.hot_video_inner_video_fragment, null);
        setupViews();
        setupListeners();

        return mContentView;
    }

    public static BoxingFridayInnerVideoFragment getFragment(int id) {
        BoxingFridayInnerVideoFragment starFragment = new BoxingFridayInnerVideoFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("userId", id);
        starFragment.setArguments(bundle);
        return starFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getInt("userId");
        }

        adapter = new HotVideoInnerVideoAdapter(getActivity());

        // Blank 48dp footer; as with any ListView footer, it is added before setAdapter for older
        // Android versions.
        View v = new View(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PhoneHelper.dip2px(48));
        v.setLayoutParams(params);
        orderListView.addFooterView(v);

        orderListView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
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
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the GrowingIO agent before it is handled.
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The adapter count excludes the footer, so with 5 videos rows 0–4 open details
                // and a tap on the footer at position 5 is ignored.
                if (adapter != null && position < adapter.getCount()) {
                    listVideoPosition = position;
                    HotVideoListVO videoListVO = adapter.getVideoVo(position);
                    // The static field must be set before startVC so the detail screen finds the
                    // tapped item.
                    HotVideoDetailVC.videoVO = videoListVO;
                    HotVideoDetailVC.startVC(getActivity(), userId, videoListVO.id);
                }
            }
        });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        getHotVideoList();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page = 1;
        getHotVideoList();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Load-more does nothing until a first page has arrived; only refresh or retry can start
        // from page 1.
        if (listResult != null) {
            page = listResult.page + 1;
            getHotVideoList();
        }
    }

    @Override
    protected void requestFinish(boolean dataSuccess) {
        super.requestFinish(dataSuccess);
        // The window is reached through getActivity() below, so nothing is done once the fragment
        // is detached or its activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (dataSuccess) {
            if (listResult == null || listResult.results == null || listResult.results.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                showEmbedNoResultView();
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                requestResultView.setVisibility(View.GONE);
            }
            // Captured now for the runnable that runs 1000 ms later; next false turns into
            // setNoMoreData(true).
            final boolean finalMore = listResult != null && listResult.next;
            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BoxingFridayInnerVideoFragment.this.setNoMoreData(!finalMore);
                }
            }, 1000);
        } else {
            // Only a failure before the first page replaces the list with the error view; a failed
            // later page keeps loaded rows.
            if (listResult == null) {
                //第一次请求就失败
                refreshLayout.setVisibility(View.GONE);
                showEmbedErrorView();
            }
        }
    }

    private void refreshView() {
        adapter.setList(listResult.results);
        adapter.notifyDataSetChanged();
    }

    private void getHotVideoList() {
        HotVideoService videoService = new HotVideoService();
        videoService.groupTag = hashCode();
        HotVideoService.HotVideoListParam param = new HotVideoService.HotVideoListParam();
        param.page = page;
        videoService.param = param;
        // The request param carries only the page; the user id goes to getVideoList as a separate
        // argument.
        videoService.getVideoList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                BoxingFridayInnerVideoFragment.this.serviceSuccess(service, result);

                // Page 1 replaces listResult; later non-empty pages copy next and page and append
                // rows, e.g. 10 rows plus a page 2 of 10 give 20 rows and page 2. Empty later
                // pages are dropped.
                if (page == 1) {
                    listResult = (HotVideoListResult) result;
                } else {
                    HotVideoListResult temp = (HotVideoListResult) result;
                    if (temp != null && temp.results != null && temp.results.size() > 0) {
                        listResult.next = temp.next;
                        listResult.page = temp.page;
                        listResult.results.addAll(temp.results);
                    }
                }
                if (BoxingFridayInnerVideoFragment.this.getActivity() != null && !BoxingFridayInnerVideoFragment.this.getActivity().isFinishing()) {
                    refreshView();
                    requestFinish(true);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse result) {
                serviceFailed(service, result);
                requestFinish(false);
            }
        }, userId);
    }

    // refreshes the row of the last opened video when its data changes elsewhere
    @Subscribe
    public void onHotVideoListChangeEvent(HotVideoListChangeEvent event) {
        // Ignored until a row has been tapped, since listVideoPosition starts at -1; after that
        // the event's new item is drawn into the remembered row.
        if (event != null && event.newVO != null && listVideoPosition >= 0) {
            adapter.notifyDataSetChanged(event.newVO, orderListView, listVideoPosition);
        }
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
