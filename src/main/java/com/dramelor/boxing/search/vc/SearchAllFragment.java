/*
 * Shows combined search results for one keyword as a single list of user, dynamic, video and
 * article rows, and opens the matching detail screen when a row is tapped. The keyword arrives
 * first through getFragment's arguments and later through SearchKeyEvent. getData requests one
 * page from the combined endpoint, flattens its four lists into list and hands that same list to
 * SearchAllAdapter. requestFinish then chooses between the list, the no-result view and the error
 * view. Following a user from a row goes through clickFollowBtn, and the whole result set reloads
 * from page 1 once that call succeeds.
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
import com.dramelor.boxing.eventbus.SearchAllJumpEvent;
import com.dramelor.boxing.eventbus.SearchKeyEvent;
import com.dramelor.boxing.find.interfaceImp.FollowAndFansImp;
import com.dramelor.boxing.find.service.FollowService;
import com.dramelor.boxing.find.vc.DynamicDetailVC;
import com.dramelor.boxing.find.vc.HotVideoDetailVC;
import com.dramelor.boxing.matchs.vc.MatchArticalDetailVC;
import com.dramelor.boxing.search.adapter.SearchAllAdapter;
import com.dramelor.boxing.search.result.SearchALlResult;
import com.dramelor.boxing.search.service.SearchService;
import com.dramelor.boxing.search.vo.SearchAllVO;
import com.dramelor.boxing.search.vo.SearchUserVO;
import com.dramelor.boxing.user.vc.BoxerUserVC;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchAllFragment extends AppBaseFragment implements FollowAndFansImp<SearchAllVO> {

    @InjectView(id = R.id.search_dynamic_list)
    ListView orderListView;
    private SearchAllAdapter adapter = null;
    /**
     * Set on each successful response. requestFinish uses it to keep old rows visible after a
     * later failure, and onLoadMore uses it to work out the next page.
     */
    private SearchALlResult allResult;
    /**
     * Page sent with the next request. onRefresh resets it to 1, and onLoadMore derives it from
     * allResult.
     */
    private int page = 1;
    private String searchKey = "";
    /**
     * The flattened rows. The adapter holds this same list object, so it is cleared and refilled
     * in place and never replaced.
     */
    private ArrayList<SearchAllVO> list = new ArrayList<>();

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.search_all_item_fragment, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    public static SearchAllFragment getFragment(String searchKey) {
        SearchAllFragment starFragment = new SearchAllFragment();
        Bundle args = new Bundle();
        // The key is read back in onActivityCreated, so it is still available when the system
        // recreates the fragment from its arguments.
        args.putString("SearchKey", searchKey);
        starFragment.setArguments(args);
        return starFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            searchKey = getArguments().getString("SearchKey");
        }
        // The fragment itself is the follow callback, so follow taps on a user row arrive in
        // clickFollowBtn.
        adapter = new SearchAllAdapter(getActivity(), this);
        orderListView.setAdapter(adapter);
        adapter.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The moreBtn tag, turned into a string, is posted unchanged as the
                // SearchAllJumpEvent payload.
                String tag = v.getTag().toString();
                EventBus.getDefault().post(new SearchAllJumpEvent(tag));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // isMovingToWindow is inherited. Clearing it before loading makes this load run once
        // rather than on every resume.
        if(isMovingToWindow){
            isMovingToWindow = false;
            getData();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        refreshLayout = setupRefreshLayout(false, this);
        // Pull-to-refresh is switched off; onRefresh still runs from follow and onSearchKeyEvent.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    // position indexes list directly. type decides which of the row's four value
                    // objects is read and which detail screen opens.
                    switch (list.get(position).type) {
                        case 0:
                            BoxerUserVC.startVC(getActivity(), list.get(position).userVO.user_id);
                            break;
                        case 1:
                            DynamicDetailVC.startVCForDynamicId(getActivity(), list.get(position).hotVO.id);
                            break;
                        case 2:
                            HotVideoDetailVC.startVC(getActivity(), list.get(position).videoVO.id);
                            break;
                        case 3:
                            // Articles pass their comment count along with the id.
                            MatchArticalDetailVC.startVC(getActivity(), list.get(position).newsVO.id, list.get(position).newsVO.comment_count);
                            break;
                    }
                }
            }
        });
    }

    private void getData() {
        showCommitLoading();
        SearchService service = new SearchService();
        // Every request from this fragment instance is tagged with its hashCode as its group.
        service.groupTag = hashCode();
        SearchService.SearchServiceParam param = new SearchService.SearchServiceParam();
        param.page = page;
        param.keywords = searchKey;
        service.param = param;
        service.searchAll(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                // The list is cleared on every success, so a later page replaces the rows shown
                // instead of adding to them. Because the adapter shares this list, it sees the
                // change at its next bind.
                list.clear();
                allResult = ((SearchALlResult) result);
                // Rows are built in a fixed order: users, then dynamics, videos and articles. Only
                // the first row of each group gets showTopView, and only user rows set
                // showBottomLine, on their last entry. Example: 2 users and 1 video give types 0,
                // 0, 2 with top flags true, false, true, and bottom flags false, true on the two
                // users.
                if (allResult != null && allResult.user_list != null && allResult.user_list.size() > 0) {
                    int size = allResult.user_list.size();
                    for (int i = 0; i < size; i++) {
                        SearchAllVO data = new SearchAllVO();
                        data.type = 0;
                        data.showTopView = i == 0;
                        data.showBottomLine = i == size - 1;
                        data.userVO = allResult.user_list.get(i);
                        list.add(data);
                    }
                }
                if (allResult != null && allResult.message_list != null && allResult.message_list.size() > 0) {
                    int size = allResult.message_list.size();
                    for (int i = 0; i < size; i++) {
                        SearchAllVO data = new SearchAllVO();
                        data.type = 1;
                        data.showTopView = i == 0;
                        data.hotVO = allResult.message_list.get(i);
                        list.add(data);
                    }
                }
                if (allResult != null && allResult.video_list != null && allResult.video_list.size() > 0) {
                    int size = allResult.video_list.size();
                    for (int i = 0; i < size; i++) {
                        SearchAllVO data = new SearchAllVO();
                        data.type = 2;
                        data.showTopView = i == 0;
                        data.videoVO = allResult.video_list.get(i);
                        list.add(data);
                    }
                }
                if (allResult != null && allResult.news_list != null && allResult.news_list.size() > 0) {
                    int size = allResult.news_list.size();
                    for (int i = 0; i < size; i++) {
                        SearchAllVO data = new SearchAllVO();
                        data.type = 3;
                        data.showTopView = i == 0;
                        data.newsVO = allResult.news_list.get(i);
                        list.add(data);
                    }
                }
                // The views are updated only while the host activity is alive; list and allResult
                // are updated either way.
                if(getActivity() != null && !getActivity().isFinishing()){
                    refreshView();
                    requestFinish(true);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse networkResponse) {
                serviceFailed(service, networkResponse);
                requestFinish(false);
            }
        });
    }

    @Override
    protected void requestFinish(boolean isSuccess) {
        super.requestFinish(isSuccess);
        if(getActivity() != null && !getActivity().isFinishing()){
            if (isSuccess) {
                // On success with no rows across all four lists, the list is hidden and the
                // no-result view is shown.
                if (allResult != null && list != null && list.size() != 0) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    requestResultView.setVisibility(View.GONE);
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedNoResultView();
                }
            } else {
                // On failure the list is hidden only if no response has ever arrived; after an
                // earlier success the old rows stay visible.
                if(allResult == null){
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedErrorView();
                }
            }
        }
    }

    private void refreshView() {
        // Nothing is passed to the adapter before the first response or before onActivityCreated
        // has created the adapter.
        if (allResult != null && adapter != null) {
            adapter.setList(list, searchKey);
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
        // Resets paging so the reload starts from the first page with the current searchKey.
        page = 1;
        getData();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // The next page follows the page number the server last reported; with no earlier response
        // it starts again at 1.
        if(allResult != null){
            page = allResult.page + 1;
        }else {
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
        // Tip text for the no-result view, replacing the inherited one.
        return "没有搜索结果，切换标签试试";
    }

    @Override
    public void clickFollowBtn(SearchAllVO vo, int position) {
        // Only user rows are expected to carry userVO, and follow ignores a null one.
        follow(vo.userVO, position);
    }

    private void follow(final SearchUserVO vo, int position) {
        if (vo != null) {
            FollowService service = new FollowService();
            service.groupTag = hashCode();
            FollowService.FollowParam param = new FollowService.FollowParam();
            param.user_id = vo.user_id;
            service.param = param;
            // The current is_following flag is sent with the request. On success the flag is
            // flipped locally, the matching notification is shown and onRefresh reloads everything
            // from page 1.
            service.getFollow(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    serviceSuccess(service, result);
                    vo.is_following = !vo.is_following;
                    if(vo.is_following){
                        NotificationDialog.make(getActivity(), R.mipmap.app_icon, "关注成功").show();
                    }else {
                        NotificationDialog.make(getActivity(), R.mipmap.app_icon, "取消关注").show();
                    }
                    onRefresh();
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse networkResponse) {
                    // On failure is_following is left unchanged.
                    serviceFailed(service, networkResponse);
                }
            }, vo.is_following);
        }
    }

    @Subscribe
    public void onSearchKeyEvent(SearchKeyEvent event) {
        if (event != null) {
            this.searchKey = event.searchKey;
            onRefresh();
        }
    }
}
