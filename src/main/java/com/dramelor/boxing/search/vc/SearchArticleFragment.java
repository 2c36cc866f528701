/*
 * Shows paged news search results for one keyword in a list that pages with load-more but has no
 * pull-to-refresh. The keyword arrives in the fragment arguments set by getFragment and is read in
 * onActivityCreated, which also builds the adapter. The first flagged onResume then calls getData.
 * getData fetches one page through SearchService and either replaces the stored result or appends
 * to it; refreshView then pushes the list into the adapter, and requestFinish switches between the
 * list, empty and error views. onLoadMore, onRefresh and SearchKeyEvent set page before calling
 * getData, so page decides whether a response replaces or appends.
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
import com.dramelor.boxing.dialog.NotificationDialog;
import com.dramelor.boxing.eventbus.SearchKeyEvent;
import com.dramelor.boxing.find.interfaceImp.FollowAndFansImp;
import com.dramelor.boxing.find.service.FollowService;
import com.dramelor.boxing.find.vo.HotVO;
import com.dramelor.boxing.matchs.vc.MatchArticalDetailVC;
import com.dramelor.boxing.search.adapter.SearchArticalAdapter;
import com.dramelor.boxing.search.result.SearchNewsResult;
import com.dramelor.boxing.search.service.SearchService;
import com.dramelor.boxing.search.vo.SearchNewsVO;
import com.dramelor.boxing.search.vo.SearchUserVO;

import org.greenrobot.eventbus.Subscribe;

/**
 * 新闻
 */
public class SearchArticleFragment extends AppBaseFragment implements FollowAndFansImp<SearchUserVO> {

    /**
     * Accumulated result across all loaded pages: page 1 replaces it and later pages append into
     * its results list, which is what the adapter shows.
     */
    private SearchNewsResult gameNewsResult;
    private SearchArticalAdapter adapter = null;
    @InjectView(id = R.id.search_dynamic_list)
    ListView orderListView;
    /**
     * Page sent with the next request; onRefresh sets it to 1 and onLoadMore sets it to the stored
     * page plus one before calling getData.
     */
    private int page = 1;
    /**
     * Starts empty and is replaced by the argument value or by a SearchKeyEvent; it is sent as the
     * keywords parameter and also handed to the adapter with the list.
     */
    private String searchKey = "";

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.search_dynamic_item_fragment, null);
        // Views are inflated first so that the list field exists when setupListeners attaches its
        // click handler.
        setupViews();
        setupListeners();
        return mContentView;
    }

    /**
     * Stores the keyword under the SearchKey argument, which onActivityCreated reads back;
     * fragment arguments are kept when the fragment is recreated.
     */
    public static SearchArticleFragment getFragment(String key) {
        SearchArticleFragment starFragment = new SearchArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SearchKey", key);
        starFragment.setArguments(bundle);
        return starFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the keyword stays the empty string.
        if (getArguments() != null) {
            searchKey = getArguments().getString("SearchKey");
        }
        // The adapter is created here, after the activity exists, and refreshView skips updates
        // while it is still null.
        adapter = new SearchArticalAdapter(getActivity());
        orderListView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while isMovingToWindow is set and clears it, so later resumes, such as
        // returning from an article, do not reload and reset the list.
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
        // Pull-down refresh is disabled, so new results come only from load-more or from a new
        // keyword.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes the accumulated result list, so the tapped article's id and
                // comment count open its detail page.
                SearchNewsVO vo = adapter.getItemForPosition(i);
                MatchArticalDetailVC.startVC(getActivity(), vo.id, vo.comment_count);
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
        service.searchNews(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                // page still holds the value sent with this request. For example, 20 results on
                // page 1 followed by 20 more on page 2 leaves 40 rows, and the stored result takes
                // the server's next flag and page number.
                if (page == 1) {
                    gameNewsResult = (SearchNewsResult) result;
                } else {
                    SearchNewsResult temp = (SearchNewsResult) result;
                    // An empty or missing later page leaves the stored next flag, page number and
                    // rows unchanged.
                    if (temp != null && temp.results != null && temp.results.size() > 0) {
                        gameNewsResult.next = temp.next;
                        gameNewsResult.page = temp.page;
                        gameNewsResult.results.addAll(temp.results);
                    }
                }

                // The result is stored even if the activity is gone, but the views are updated
                // only while it is alive.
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
                // A missing or empty result hides the list and shows the embedded no-result view.
                if (gameNewsResult == null || gameNewsResult.results == null || gameNewsResult.results.size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedNoResultView();
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    requestResultView.setVisibility(View.GONE);
                }
                // Captured as final for the delayed runnable; a missing result counts as having no
                // more data.
                final boolean more = gameNewsResult != null && gameNewsResult.next;

                if (getActivity() != null) {
                    // The no-more-data state is applied one second later on the window's decor
                    // view, using the value captured now.
                    getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setNoMoreData(!more);
                        }
                    }, 1000);
                }
            } else {
                // 请求失败，展示错误view
                if (gameNewsResult == null) { //如果以前显示过数据则不清空数据
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedErrorView();
                }
            }
        }
    }

    // 刷新页面
    private void refreshView() {
        // Hands the whole accumulated list and the keyword to the adapter each time, so appended
        // pages show below the earlier ones.
        if (gameNewsResult != null && adapter != null) {
            adapter.setList(gameNewsResult.results, searchKey);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retries with the current page value, so a failed load-more asks for the same page again.
        getData();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Resetting to 1 makes the next success replace the stored result instead of appending to
        // it.
        page = 1;
        getData();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();

        // The next page follows the last page the server reported: a stored page 3 requests page
        // 4, and with nothing loaded the request starts at 1.
        if (gameNewsResult != null) {
            page = gameNewsResult.page + 1;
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


    @Override
    public void clickFollowBtn(SearchUserVO vo, int position) {
    }

    /**
     * Sends a follow or unfollow request for the item's user with the current is_following flag;
     * on success it flips that flag locally, shows a matching notice and redraws the list.
     */
    private void follow(final HotVO vo, final int position) {
        if (vo != null && vo.user != null) {
            FollowService service = new FollowService();
            service.groupTag = hashCode();
            FollowService.FollowParam param = new FollowService.FollowParam();
            param.user_id = vo.user.id;
            service.param = param;

            service.getFollow(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    serviceSuccess(service, result);
                    vo.user.is_following = !vo.user.is_following;
                    if (vo.user.is_following) {
                        NotificationDialog.make(getActivity(), R.mipmap.app_icon, "关注成功").show();
                    } else {
                        NotificationDialog.make(getActivity(), R.mipmap.app_icon, "取消关注").show();
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse response) {
                    serviceFailed(service, response);
                }
            }, vo.user.is_following);
        }
    }

    @Subscribe
    public void onSearchKeyEvent(SearchKeyEvent event) {
        if (event != null) {
            // A new keyword restarts at page 1 through onRefresh, so the old keyword's rows are
            // replaced once the response arrives.
            searchKey = event.searchKey;
            onRefresh();
        }
    }
}
