/*
 * Shows one user's follow list or fan list as a paged list, loaded over the network and merged
 * page by page into a single result that backs the adapter. getFragment stores the user id and the
 * mode in the arguments, onActivityCreated reads them back and attaches the adapter, and the first
 * onResume starts the first load. Refresh resets to page 1 and load-more asks for the page after
 * the last one received. Each response goes through refreshView and then requestFinish, which
 * switches between the list, the empty view and the error view. The follow button in a row calls
 * clickFollowBtn; in fans mode a successful toggle posts a FollowEvent, and onFollowEvent answers
 * any such event by reloading.
 */
package com.dramelor.boxing.find.vc;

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
import com.dramelor.boxing.eventbus.FollowEvent;
import com.dramelor.boxing.find.adapter.FollowFansAdapter;
import com.dramelor.boxing.find.interfaceImp.FollowAndFansImp;
import com.dramelor.boxing.find.result.FollowFansListResult;
import com.dramelor.boxing.find.service.FollowService;
import com.dramelor.boxing.find.service.FollowersListService;
import com.dramelor.boxing.find.vo.FollowFansVO;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 关注
 */

public class FollowFansFragment extends AppBaseFragment implements FollowAndFansImp<FollowFansVO>
{
    /**
     * Filled by autoInjectAllFields in setupViews from the annotation's id, so it is null until
     * createView has run.
     */
    @InjectView(id = R.id.appointment_order_list)
    ListView orderListView;
    private FollowFansAdapter adapter = null;

    /**
     * Sent with every list request; stays -1 until onActivityCreated reads the "UserId" argument.
     */
    private int uerId = -1;
    private int page = 1;
    /**
     * True loads the users this user follows and false loads their fans; it also picks the empty
     * text and how follow() applies a successful toggle.
     */
    private boolean isFollowed = true;
    /**
     * All pages merged since the last page-1 response; it stays null until the first success,
     * which lets requestFinish tell "never loaded" apart from "loaded but empty".
     */
    private FollowFansListResult listResult = null;

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.follow_fans_item_fragment, null);
        // Views must be injected before setupListeners, which uses orderListView.
        setupViews();
        setupListeners();
        return mContentView;
    }

    public static FollowFansFragment getFragment(int uerId, boolean isFollowed)
    {
        FollowFansFragment starFragment = new FollowFansFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("UserId",uerId);
        bundle.putBoolean("isFollowed",isFollowed);
        // The values go into the arguments rather than fields, so they are restored when the
        // fragment is re-created and are read in onActivityCreated.
        starFragment.setArguments(bundle);
        return starFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if(getArguments() != null) {
            uerId = getArguments().getInt("UserId");
            isFollowed = getArguments().getBoolean("isFollowed");
        }
        // The fragment passes itself as the adapter's row callback, which clickFollowBtn serves.
        adapter = new FollowFansAdapter(getActivity(),this);
        orderListView.setAdapter(adapter);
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
                VdsAgent.onItemClick(this, parent, view, position, id);
                if(adapter != null && adapter.getItemData(position) != null) {
                    FollowFansVO vo = adapter.getItemData(position);
                    clickNameJumpTo(vo.getIdentity(), vo.id);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts as a one-shot flag: only the first resume loads, and later resumes keep the list
        // shown.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            getData();
        }
    }

    private void getData()
    {
        FollowersListService service = new FollowersListService();
        service.groupTag = hashCode();
        FollowersListService.FollowersListParam param = new FollowersListService.FollowersListParam();
        param.page = page;
        service.param = param;
        service.getFollow(new BaseService.Listener(){

            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                // Page 1 replaces everything that was loaded. A later page appends its rows and
                // takes next and page from the response. For example, 20 rows plus a page-2
                // response of 10 gives 30 rows with page 2, so the next load-more asks for 3. An
                // empty later page leaves listResult unchanged.
                if(page == 1) {
                    listResult = (FollowFansListResult) result;
                } else {
                    FollowFansListResult temp = (FollowFansListResult) result;
                    if(temp != null && temp.result != null && temp.result.size() > 0) {
                        listResult.next = temp.next;
                        listResult.page = temp.page;
                        listResult.result.addAll(temp.result);
                    }
                }

                // The result is already stored, but views are touched only while the activity is
                // alive.
                if(getActivity() != null && !getActivity().isFinishing()) {
                    refreshView();

                    requestFinish(true);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
                requestFinish(false);
            }
        }, isFollowed, uerId);
    }

    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);
        if(getActivity() != null && !getActivity().isFinishing()) {
            if(success) {
                // Load-more is turned off when the last response has next false or nothing has
                // loaded.
                setNoMoreData(!(listResult != null && listResult.next));

                if (listResult == null || listResult.result == null || listResult.result.size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedNoResultView();
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    requestResultView.setVisibility(View.GONE);
                }
            } else {
                // A failure shows the error view only if nothing was ever loaded; a list already
                // on screen stays after a failed refresh or page.
                if (listResult == null) {
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedErrorView();
                }
            }
        }
    }

    private void refreshView()
    {
        // The adapter gets the same list object that later pages extend in place.
        adapter.setList(listResult.result);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // page is not reset, so after a failed load-more the retry asks for that same page again.
        getData();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        //下拉刷新
        page = 1;
        getData();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        //加载更多
        if(listResult != null) {
            // The next page comes from the page the server last reported, and no load-more request
            // is sent before the first success.
            page = listResult.page + 1;
            getData();
        }
    }

    @Override
    public int noResultTipImageID() {
        return R.mipmap.no_order_lsit_default_2x;
    }

    @Override
    public String noResultTipText() {
        return isFollowed ? "没有关注！" : "没有粉丝！";
    }

    @Override
    public void clickFollowBtn(FollowFansVO vo, int position) {
        // Logged-out users go to the login screen; a null row is ignored.
        if (UserAccountVO.sharedInstance().isLogin()) {
            if (vo != null) {
                follow(vo, position);
            }
        } else {
            LoginEntryVC.startActivity(getActivity());
        }
    }

    /**
     * 关注别人
     * @param vo
     * @param position
     */
    private void follow(final FollowFansVO vo, final int position)
    {
        FollowService service = new FollowService();
        service.groupTag = hashCode();
        FollowService.FollowParam param = new FollowService.FollowParam();
        // The target is the row's id, and the row's current is_following flag is passed with the
        // listener.
        param.user_id = vo.id;
        service.param = param;

        service.getFollow(new BaseService.Listener(){

            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                // In follow mode the whole list reloads from page 1. In fans mode only this row's
                // flag is flipped and redrawn, and a FollowEvent with the new state is posted.
                if (isFollowed) {
                    onRefresh();
                } else {
                    vo.is_following = !vo.is_following;
                    adapter.notifyDataSetChanged(vo, orderListView, position);
                    EventBus.getDefault().post(new FollowEvent(vo.is_following));
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        }, vo.is_following);
    }

    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        // Any non-null FollowEvent reloads from page 1, whatever its flag.
        if (event != null) {
            onRefresh();
        }
    }

}
