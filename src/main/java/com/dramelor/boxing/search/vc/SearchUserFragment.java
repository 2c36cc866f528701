/*
 * Shows the user results of a keyword search as a paged list and lets each row's follow button
 * toggle following. The key comes from the fragment arguments and can later be replaced by a
 * SearchKeyEvent, which resets to page 1 and reloads. getData requests the page held in page; its
 * callback either replaces userResult (page 1) or appends to it. refreshView then pushes the rows
 * into the adapter, and requestFinish switches between the list, the empty view and the error
 * view. The first load waits for a resume with isMovingToWindow set, after onActivityCreated has
 * built the adapter and read the key.
 */
package com.dramelor.boxing.search.vc;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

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
import com.dramelor.boxing.search.adapter.SearchUserAdapter;
import com.dramelor.boxing.search.result.SearchUserResult;
import com.dramelor.boxing.search.service.SearchService;
import com.dramelor.boxing.search.vo.SearchUserVO;
import com.dramelor.boxing.user.vc.BoxerUserVC;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements FollowAndFansImp and passes itself to its adapter in onActivityCreated, which is how
 * follow presses on a row reach clickFollowBtn.
 */
public class SearchUserFragment extends AppBaseFragment implements FollowAndFansImp<SearchUserVO> {
    @InjectView(id = R.id.search_dynamic_list)
    ListView orderListView;

    private SearchUserAdapter adapter = null;

    /**
     * One-based page number for the next request; onRefresh resets it to 1 and onLoadMore sets it
     * to the last loaded page plus one.
     */
    private int page = 1;

    /**
     * Accumulated rows of every page loaded for the current key; null until the first success, and
     * requestFinish uses that null to decide whether a failure shows the error view.
     */
    private SearchUserResult userResult;

    private String searchKey = "";

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.search_dynamic_item_fragment, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    /**
     * Stores the key under the SearchKey argument, which onActivityCreated reads back; arguments
     * are kept when the system re-creates the fragment.
     */
    public static SearchUserFragment getFragment(String key) {
        SearchUserFragment starFragment = new SearchUserFragment();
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
        adapter = new SearchUserAdapter(getActivity(), this);
        orderListView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading, so later resumes do not reload unless the flag is
        // set again.
        if (isMovingToWindow) {
            isMovingToWindow = false;

            getData();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();

        // Pull-to-refresh is turned off; further pages come through onLoadMore and full reloads
        // only through onRefresh calls from code.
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
                // Reports the click to the GrowingIO agent, then opens the profile of the user at
                // that row.
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (adapter != null) {
                    BoxerUserVC.startVC(getActivity(), adapter.getUserId(position));
                }
            }
        });
    }

    private void getData() {
        showCommitLoading();

        SearchService service = new SearchService();
        // Tags the request with this fragment's hash code, the same tag follow requests use.
        service.groupTag = hashCode();

        SearchService.SearchServiceParam param = new SearchService.SearchServiceParam();
        param.page = page;
        param.keywords = searchKey;

        service.param = param;
        service.searchUser(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                // Page 1 replaces the stored result; later pages merge into it. Example: with page
                // 2 loaded, a page-3 response with 10 rows copies its next and page values and
                // appends the rows. A null or empty response changes nothing, so the next
                // load-more asks for page 3 again.
                if (page == 1) {
                    userResult = (SearchUserResult) result;
                } else {
                    SearchUserResult temp = (SearchUserResult) result;
                    if (temp != null && temp.results != null && temp.results.size() > 0) {
                        userResult.next = temp.next;
                        userResult.page = temp.page;
                        userResult.results.addAll(temp.results);
                    }
                }
                // Views are updated only while the hosting activity is alive; otherwise the merged
                // data is kept but nothing is drawn.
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

    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);

        if (getActivity() != null && !getActivity().isFinishing()) {
            if (success) {
                // A missing or empty row list hides the list and shows the embedded no-result
                // view.
                if (userResult != null && userResult.results != null && userResult.results.size() != 0) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    requestResultView.setVisibility(View.GONE);
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedNoResultView();
                }

                // The server's next flag is captured now and applied after one second; a result
                // with no next page turns further loading off.
                final boolean more = userResult != null && userResult.next;
                if (getActivity() != null) {
                    getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setNoMoreData(!more);
                        }
                    }, 1000);
                }
            } else {
                // A failure replaces the screen with the error view only when nothing has loaded
                // yet; a failed load-more keeps the rows already shown.
                if (userResult == null) {
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedErrorView();
                }
            }
        }
    }

    private void refreshView() {
        if (userResult != null && adapter != null) {
            // The key is passed along with the rows.
            adapter.setList(userResult.results, searchKey);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        getData();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page = 1;
        getData();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if (userResult != null) {
            // Continues from the page number the server last returned, e.g. userResult.page 2
            // requests page 3; with no result yet it starts again at page 1.
            page = userResult.page + 1;
        } else {
            page = 1;
        }
        getData();
    }

    /**
     * Image and text used for the empty-result state.
     */
    @Override
    public int noResultTipImageID() {
        return R.mipmap.search_empty_2x;
    }

    @Override
    public String noResultTipText() {
        return "没有搜索结果，切换标签试试";
    }

    @Override
    public void clickFollowBtn(final SearchUserVO vo, int position) {
        // Implements FollowAndFansImp by handing the row's VO to follow.
        follow(vo, position);
    }

    private void follow(final SearchUserVO vo, int position) {
        if (vo != null) {
            FollowService service = new FollowService();
            service.groupTag = hashCode();

            FollowService.FollowParam param = new FollowService.FollowParam();
            param.user_id = vo.user_id;

            service.param = param;
            // The VO's following state from before the change is sent with the request.
            service.getFollow(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    serviceSuccess(service, result);
                    // The local flag is flipped first, so the toast below picks its text from the
                    // new state; the toast is also passed to the agent when its class check
                    // succeeds.
                    vo.is_following = !vo.is_following;
                    if (vo.is_following) {
                        Toast toast = NotificationDialog.make(getActivity(), R.mipmap.app_icon, "关注成功");
                        toast.show();
                        if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                            VdsAgent.showToast(toast);
                        }
                    } else {
                        Toast toast = NotificationDialog.make(getActivity(), R.mipmap.app_icon, "取消关注");
                        toast.show();
                        if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                            VdsAgent.showToast(toast);
                        }
                    }

                    // Reloads from page 1 so the list shows the follow state the server now
                    // reports.
                    onRefresh();
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse error) {
                    serviceFailed(service, error);
                }
            }, vo.is_following);
        }
    }

    @Subscribe
    public void onSearchKeyEvent(SearchKeyEvent event) {
        if (event != null) {
            searchKey = event.searchKey;
            onRefresh();
        }
    }
}
