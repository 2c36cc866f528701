/*
 * Shows paged search results for user posts matching a keyword, using the same flow as the news
 * search list but with HotServiceResult data from SearchService.searchMessage. The keyword comes
 * from the SearchKey argument, and the first flagged onResume calls getData. Each success either
 * replaces the stored result or appends to it, and then refreshView and requestFinish update the
 * list, empty and error views. Besides paging and SearchKeyEvent, it handles CommentZanEvent by
 * copying one post's like, follow and count fields into the stored result so the rows match the
 * event.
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
import com.dramelor.boxing.eventbus.CommentZanEvent;
import com.dramelor.boxing.eventbus.SearchKeyEvent;
import com.dramelor.boxing.find.result.HotServiceResult;
import com.dramelor.boxing.find.vc.DynamicDetailVC;
import com.dramelor.boxing.find.vo.HotVO;
import com.dramelor.boxing.search.adapter.SearchDynamicAdapter;
import com.dramelor.boxing.search.service.SearchService;

import org.greenrobot.eventbus.Subscribe;

/**
 * 动态
 */
public class SearchDynamicFragment extends AppBaseFragment {

    /**
     * Every loaded page merged into one result; its results list backs the adapter and is the list
     * patched by onCommentZanEvent.
     */
    private HotServiceResult hotServiceResult;
    private SearchDynamicAdapter adapter = null;
    @InjectView(id = R.id.search_dynamic_list)
    ListView orderListView;
    /**
     * Page sent with the next request: 1 replaces the stored results and higher values append to
     * them.
     */
    private int page = 1;
    /**
     * Starts empty and is replaced by the argument or by a SearchKeyEvent before it is sent as
     * keywords.
     */
    private String searchKey = "";

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.search_dynamic_item_fragment, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    public static SearchDynamicFragment getFragment(String key) {
        SearchDynamicFragment starFragment = new SearchDynamicFragment();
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
        // The adapter exists only after this point, and refreshView skips updates until then.
        adapter = new SearchDynamicAdapter(getActivity());
        orderListView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only on the flagged resume and clears the flag, so returning from a post detail
        // keeps the current list.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            getData();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        refreshLayout = setupRefreshLayout(true, this);
        // Pull-down refresh is disabled, so new data comes from load-more or a keyword change.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (adapter != null) {
                    String item = (String) adapter.getItem(i);
                    // Opens the post detail using the row id the list reports, narrowed to int.
                    DynamicDetailVC.startVCForDynamicId(getActivity(), (int) l);
                }
            }
        });
    }

    // 查询
    private void getData() {
        showCommitLoading();
        SearchService service = new SearchService();
        // groupTag links the request to this fragment instance through its hash code.
        service.groupTag = this.hashCode();
        SearchService.SearchServiceParam param = new SearchService.SearchServiceParam();
        param.page = page;
        param.keywords = searchKey;
        service.param = param;
        service.searchMessage(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                // For example, page 1 returns 10 posts, load-more then requests page 2 from the
                // stored page 1, and 10 more are appended to give 20 rows with the newer next flag
                // and page number.
                if (page == 1) {
                    hotServiceResult = (HotServiceResult) result;
                } else {
                    HotServiceResult temp = (HotServiceResult) result;
                    // An empty or missing later page leaves the stored rows, next flag and page
                    // unchanged.
                    if (temp != null && temp.results != null && temp.results.size() > 0) {
                        hotServiceResult.next = temp.next;
                        hotServiceResult.page = temp.page;
                        hotServiceResult.results.addAll(temp.results);
                    }
                }

                // The result is stored regardless, but the views are touched only while the
                // activity is alive.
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
        });
    }

    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);

        if (getActivity() != null && !getActivity().isFinishing()) {
            if (success) {
                // A missing or empty result hides the list behind the embedded no-result view.
                if (hotServiceResult == null || hotServiceResult.results == null
                        || hotServiceResult.results.size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedNoResultView();
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    requestResultView.setVisibility(View.GONE);
                }
                // Captured as final for the delayed runnable; a missing result counts as having no
                // more data.
                final boolean more = hotServiceResult != null && hotServiceResult.next;

                if (getActivity() != null) {
                    // The no-more-data state is applied one second later on the decor view, using
                    // the value captured now.
                    getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setNoMoreData(!more);
                        }
                    }, 1000);
                }
            } else {
                // 请求失败，展示错误view
                if (hotServiceResult == null) { //如果以前显示过数据则不清空数据
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedErrorView();
                }
            }
        }
    }

    // 刷新页面
    private void refreshView() {
        // Passes the whole merged list and the keyword on every update, so appended pages appear
        // below the earlier ones.
        if (hotServiceResult != null && adapter != null) {
            adapter.setList(hotServiceResult.results, searchKey);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retries with the unchanged page, so a failed load-more asks for the same page again.
        getData();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Page 1 makes the next success replace the stored result instead of appending to it.
        page = 1;
        getData();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();

        // The next page follows the last page the server reported; with nothing loaded the request
        // starts at 1.
        if (hotServiceResult != null) {
            page = hotServiceResult.page + 1;
        } else {
            page = 1;
        }

        getData();
    }

    @Override
    public int noResultTipImageID() {
        return R.mipmap.search_empty_2x;
    }

    @Override
    public String noResultTipText() {
        return "没有搜索结果，切换标签试试";
    }


    @Subscribe
    public void onCommentZanEvent(CommentZanEvent event) {
        // Acts only when the event carries a post and results have already been stored.
        if (event.newHotVO != null && hotServiceResult != null && hotServiceResult.results != null) {
            // Results are read only once a load has stored them.
            for (HotVO item : hotServiceResult.results) {
                // Matches on post id, copies the like state, the author's follow state and both
                // counts into the stored item, then redraws and stops at the first match; an event
                // with no match changes nothing.
                if (item.id == event.newHotVO.id) {
                    item.is_like = event.newHotVO.is_like;
                    item.user.is_following = event.newHotVO.user.is_following;
                    item.comment_count = event.newHotVO.comment_count;
                    item.like_count = event.newHotVO.like_count;
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Subscribe
    public void onSearchKeyEvent(SearchKeyEvent event) {
        if (event != null) {
            // A new keyword restarts at page 1 through onRefresh, and the old rows stay until the
            // new response replaces them.
            searchKey = event.searchKey;
            onRefresh();
        }
    }

}
