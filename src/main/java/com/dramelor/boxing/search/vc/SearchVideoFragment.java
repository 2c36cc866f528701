/*
 * Lists the video results for a search key in pages and opens the detail screen for a tapped
 * video. As on the user tab, the key comes from the arguments or a later SearchKeyEvent, and the
 * first load happens on resume. Page 1 replaces the stored result, later pages are appended, and
 * requestFinish chooses between the list, the empty view and the error view. The index of the
 * opened row is kept so a HotVideoListChangeEvent can update that row in place.
 */
package com.dramelor.boxing.search.vc;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.eventbus.HotVideoListChangeEvent;
import com.dramelor.boxing.eventbus.SearchKeyEvent;
import com.dramelor.boxing.find.result.HotVideoListResult;
import com.dramelor.boxing.find.vc.HotVideoDetailVC;
import com.dramelor.boxing.find.vo.HotVideoListVO;
import com.dramelor.boxing.search.adapter.SearchVideoAdapter;
import com.dramelor.boxing.search.service.SearchService;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.Subscribe;

public class SearchVideoFragment extends AppBaseFragment {

    @InjectView(id = R.id.appointment_order_list)
    ListView orderListView;

    private int userId = -1;

    private SearchVideoAdapter adapter = null;
    private int page = 1;
    /**
     * Null until the first successful load; requestFinish shows the error view on failure only
     * while it is still null.
     */
    private HotVideoListResult listResult = null;

    /**
     * -1 means no row has been opened yet; onHotVideoListChangeEvent checks for this.
     */
    private int listVideoPosition = -1;// 记录用户点击的视频VO索引值

    private String searchKey = "";

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.search_video_fragment, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    public static SearchVideoFragment getFragment(String key) {
        SearchVideoFragment starFragment = new SearchVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SearchKey", key);
        starFragment.setArguments(bundle);
        return starFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            searchKey = getArguments().getString("SearchKey");
        }
        adapter = new SearchVideoAdapter(getActivity());
        orderListView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag first means only the first resume after it is set starts a load.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            getHotVideoList();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();

        // Pull-to-refresh is off; pages after the first come through onLoadMore.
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
                    listVideoPosition = position;
                    HotVideoListVO video = adapter.getVideoVo(position);
                    // The tapped VO is handed to the detail screen through its static field before
                    // the screen starts; userId and the video id go along with it.
                    HotVideoDetailVC.videoVO = video;
                    HotVideoDetailVC.startVC(getActivity(), userId, video.id);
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
        // Unlike the user tab, load-more does nothing until a first page has arrived. After that
        // it asks for the last returned page plus one, e.g. page 4 after page 3.
        if (listResult != null) {
            page = listResult.page + 1;
            getHotVideoList();
        }
    }

    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (success) {
                if (listResult != null && listResult.results != null && listResult.results.size() != 0) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    requestResultView.setVisibility(View.GONE);
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedNoResultView();
                }

                // Applied after a one-second delay; a result with no next page turns further
                // loading off.
                final boolean more = listResult != null && listResult.next;
                if (getActivity() != null) {
                    getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setNoMoreData(!more);
                        }
                    }, 1000);
                }
            } else {
                // Shows the error view only when nothing has loaded yet; a failed later page keeps
                // the current rows.
                if (listResult == null) {
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedErrorView();
                }
            }
        }
    }

    private void refreshView() {
        // Gives the adapter the accumulated rows together with the key, then redraws.
        adapter.setList(listResult.results, searchKey);
        adapter.notifyDataSetChanged();
    }

    private void getHotVideoList() {
        SearchService service = new SearchService();
        // No loading indicator is shown here, unlike the user tab; the request is tagged with this
        // fragment's hash code.
        service.groupTag = hashCode();

        SearchService.SearchServiceParam param = new SearchService.SearchServiceParam();
        param.page = page;
        param.keywords = searchKey;

        service.param = param;
        service.searchVideo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                // Page 1 replaces listResult. A later page with rows copies next and page and
                // appends them; an empty page changes nothing, so the next load-more repeats the
                // same page number.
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
                // Views are touched only while the hosting activity is alive.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    refreshView();
                    requestFinish(true);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse error) {
                serviceFailed(service, error);
                requestFinish(false);
            }
        });
    }

    @Subscribe
    public void onHotVideoListChangeEvent(HotVideoListChangeEvent event) {
        // Ignored until a row has been opened; after that, the adapter updates the row at the
        // remembered position with the new VO.
        if (event != null && event.newVO != null && listVideoPosition >= 0) {
            adapter.notifyDataSetChanged(event.newVO, orderListView, listVideoPosition);
        }
    }

    @Subscribe
    public void onSearchKeyEvent(SearchKeyEvent event) {
        if (event != null) {
            // Swaps in the new key and restarts from page 1.
            searchKey = event.searchKey;
            onRefresh();
        }
    }

    @Override
    public int noResultTipImageID() {
        return R.mipmap.no_order_lsit_default_2x;
    }

    @Override
    public String noResultTipText() {
        return "没有搜索结果，切换标签试试";
    }
}
