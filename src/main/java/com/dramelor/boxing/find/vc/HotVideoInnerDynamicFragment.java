/*
 * Shows one user's dynamics as a paged list and handles the row actions the adapter reports back:
 * viewing images, follow, delete, like and unlike, and report. Loading uses a page-merging
 * pattern. The first onResume loads, refresh resets to page 1, and load-more asks for the page
 * after the last one received. Each response is merged into hotServiceResult before refreshView
 * and requestFinish update the list, empty and error views. A scroll listener tracks whether the
 * first visible row moved down and posts a HotVideoEvent with that direction each time scrolling
 * stops. Follow and delete reload the whole list, while like and unlike patch the single row in
 * place. Every action except viewing images sends logged-out users to the login screen.
 */
package com.dramelor.boxing.find.vc;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.view.CustomActionSheet;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.dialog.NotificationDialog;
import com.dramelor.boxing.eventbus.HotVideoEvent;
import com.dramelor.boxing.find.adapter.HotVideoDynamicAdapter;
import com.dramelor.boxing.find.interfaceImp.PreImgFollowZanInterface;
import com.dramelor.boxing.find.result.HotServiceResult;
import com.dramelor.boxing.find.service.DynamicDeleteService;
import com.dramelor.boxing.find.service.FollowService;
import com.dramelor.boxing.find.service.HotService;
import com.dramelor.boxing.find.service.ZanService;
import com.dramelor.boxing.find.vo.HotVO;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class HotVideoInnerDynamicFragment extends AppBaseFragment implements PreImgFollowZanInterface<HotVO>
{
    /**
     * All pages merged since the last page-1 response. It stays null until the first success, so
     * requestFinish can tell "never loaded" apart from "loaded but empty", and onLoadMore does
     * nothing before that.
     */
    private HotServiceResult hotServiceResult;
    @InjectView(id = R.id.appointment_order_list)
    ListView orderListView;

    /**
     * Sent as user_id with every page request; it stays 0 until onActivityCreated reads the
     * "userId" argument.
     */
    private int userId = 0;
    private HotVideoDynamicAdapter adapter = null;
    /**
     * The first visible position seen by the previous onScroll call, compared with the new one to
     * set upDown.
     */
    private int oldVisibleItem = 0;
    /**
     * Starts true and is set in onScroll: false while the list scrolls down, true otherwise.
     * Each idle event posts the latest direction.
     */
    private boolean upDown = true;
    /**
     * The page the next request asks for. Refresh sets it to 1, load-more sets it from
     * hotServiceResult.page + 1, and retry reuses it, so a failed page is asked for again.
     */
    private int page = 1;

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.hot_video_inner_fragment, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    public static HotVideoInnerDynamicFragment getFragment(int id)
    {
        HotVideoInnerDynamicFragment starFragment = new HotVideoInnerDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId",id);
        starFragment.setArguments(bundle);
        return starFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if(getArguments() != null) {
            userId = getArguments().getInt("userId");
        }
        adapter = new HotVideoDynamicAdapter(getActivity(), this);
        // 列表底部留白
        View view = new View(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PhoneHelper.dip2px(48));
        view.setLayoutParams(params);
        orderListView.addFooterView(view);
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
        orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 滑动停止
                        EventBus.getDefault().post(new HotVideoEvent(upDown));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, moving from 3 to 5 gives false, and 5 to 3 gives true. An unchanged
                // position also gives true, so scrolling that stays within one row reports true.
                if (firstVisibleItem > oldVisibleItem) {
                    // 向下滑动
                    upDown = false;
                }
                if (firstVisibleItem <= oldVisibleItem) {
                    upDown = true;
                }
                oldVisibleItem = firstVisibleItem;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-shot flag: only the first resume loads; later resumes keep what is shown.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            getDynamicHot();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        getDynamicHot();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        //下拉刷新
        page = 1;
        getDynamicHot();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        //加载更多
        if(hotServiceResult != null) {
            // Uses the page the server last reported, not the local counter, so a failed load-more
            // does not skip a page.
            page = hotServiceResult.page + 1;
            getDynamicHot();
        }
    }

    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);
        if(success) {
            if (hotServiceResult == null || hotServiceResult.results == null || hotServiceResult.results.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                showEmbedNoResultView();
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                requestResultView.setVisibility(View.GONE);
            }
            // The value is captured now, and setNoMoreData is applied one second later through a
            // runnable posted on the window's decor view.
            final boolean more = (hotServiceResult != null && hotServiceResult.next);
            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setNoMoreData(!more);
                }
            }, 1000);
        } else {
            // A failure shows the error view only if nothing was ever loaded; rows already shown
            // stay.
            if (hotServiceResult == null) {
                refreshLayout.setVisibility(View.GONE);
                showEmbedErrorView();
            }
        }
    }

    private void refreshView()
    {
        // The adapter gets the same list object that later pages extend in place.
        adapter.setList(hotServiceResult.results);
        adapter.notifyDataSetChanged();
    }

    private void getDynamicHot()
    {
        HotService hotService = new HotService();
        hotService.groupTag = hashCode();
        HotService.DynamicForUserParam param = new HotService.DynamicForUserParam();
        param.page = page;
        param.user_id = userId;
        hotService.param = param;
        hotService.getDynamicForUserId(new BaseService.Listener(){

            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                // Page 1 replaces the result. A later page with rows appends them and takes next
                // and page from the response. For example, 20 rows plus 10 on page 2 gives 30 rows
                // with page 2, and an empty later page leaves everything unchanged.
                if(page == 1) {
                    hotServiceResult = (HotServiceResult) result;
                } else {
                    HotServiceResult temp = (HotServiceResult) result;
                    if(temp != null && temp.results != null && temp.results.size() > 0) {
                        hotServiceResult.next = temp.next;
                        hotServiceResult.page = temp.page;
                        hotServiceResult.results.addAll(temp.results);
                    }
                }
                // The result is stored regardless, but refreshView and requestFinish run only
                // while the activity is alive.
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
        });
    }

    @Override
    public int noResultTipImageID() {
        return R.mipmap.no_order_lsit_default_2x;
    }

    @Override
    public String noResultTipText() {
        return "暂无动态！";
    }

    @Override
    public void showImg(HotVO vo, int position) {
        if (vo != null) {
            // Passes the row's image list and the position it received to lookBigImg; no login is
            // needed and a null row is ignored.
            lookBigImg(vo.images, position);
        }
    }

    @Override
    public void clickFollow(HotVO hotVO, boolean isDelete, int position) {
        if (UserAccountVO.sharedInstance().isLogin()) {
            if (hotVO != null) {
                // isDelete picks between deleting the dynamic by its id and following its author.
                if (isDelete) {
                    deleteDynamic(hotVO.id);
                } else {
                    follow(hotVO, position);
                }
            }
        } else {
            LoginEntryVC.startActivity(getActivity());
        }
    }

    @Override
    public void clickZan(HotVO hotVO, int position) {
        if (UserAccountVO.sharedInstance().isLogin()) {
            // The current is_like flag decides whether this unlikes or likes.
            if (hotVO.is_like) {
                deleteZan(hotVO, position);
            } else {
                toZan(hotVO, position);
            }
        } else {
            LoginEntryVC.startActivity(getActivity());
        }
    }

    @Override
    public void report(final HotVO hotVO) {
        if (UserAccountVO.sharedInstance().isLogin()) {
            // A single-entry action sheet. onDismiss opens ReportVC for this item with the literal
            // "messages" whatever index is given, and cancel does nothing.
            ArrayList<String> arrTitles = new ArrayList<String>(Arrays.asList("举报"));
            CustomActionSheet.show(getActivity(), arrTitles, new CustomActionSheet.ActionSheetListener() {
                @Override
                public void onDismiss(int index) {
                    ReportVC.startVC(getActivity(), hotVO.id, "messages");
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            LoginEntryVC.startActivity(getActivity());
        }
    }

    /**
     * 关注别人
     * @param vo
     * @param position
     */
    private void follow(HotVO vo, final int position)
    {
        if (vo != null) {
            // Rows without a user are skipped. The request carries the author's id and their
            // current is_following flag, and success reloads the list from page 1 instead of
            // patching the row.
            if (vo.user == null) return;

            FollowService service = new FollowService();
            service.groupTag = hashCode();
            FollowService.FollowParam param = new FollowService.FollowParam();
            param.user_id = vo.user.id;
            service.param = param;

            service.getFollow(new BaseService.Listener(){

                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    serviceSuccess(service, result);
                    onRefresh();
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse response) {
                    serviceFailed(service, response);
                }
            }, vo.user.is_following);
        }
    }

    /**
     * 点赞
     * @param hotVO
     * @param position
     */
    private void toZan(final HotVO hotVO, final int position)
    {
        if (hotVO != null) {
            ZanService service = new ZanService();
            service.groupTag = hashCode();
            service.param = new NoParamsParam();
            // Only hotVO.id goes with the request. On success the row is marked liked and its
            // count rises, for example from 4 to 5. Only that row is redrawn, and a "点赞成功" toast
            // is shown.
            service.toZan(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    serviceSuccess(service, result);
                    hotVO.is_like = true;
                    hotVO.like_count++;
                    adapter.notifyDataSetChanged(hotVO, orderListView, position);
                    Toast toast = NotificationDialog.make(getActivity(), R.mipmap.app_icon, "点赞成功");
                    toast.show();
                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast(toast);
                    }
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse response) {
                    serviceFailed(service, response);
                }
            }, hotVO.id);
        }
    }

    /**
     * 删除点赞
     * @param hotVO
     * @param position
     */
    private void deleteZan(final HotVO hotVO, final int position)
    {
        if (hotVO != null) {
            ZanService service = new ZanService();
            service.groupTag = hashCode();
            service.param = new NoParamsParam();
            service.deleteZan(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    serviceSuccess(service, result);
                    // Only a count above 0 changes the row: 5 becomes 4 and is_like is cleared.
                    // With a count of 0 the row stays as it was, but the "取消点赞" toast still shows.
                    if (hotVO.like_count > 0) {
                        hotVO.is_like = false;
                        hotVO.like_count--;
                        adapter.notifyDataSetChanged(hotVO, orderListView, position);
                    }
                    Toast toast = NotificationDialog.make(getActivity(), R.mipmap.app_icon, "取消点赞");
                    toast.show();
                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast(toast);
                    }
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse response) {
                    serviceFailed(service, response);
                }
            }, hotVO.id);
        }
    }

    /**
     * 删除动态
     * @param id
     */
    private void deleteDynamic(int id)
    {
        DynamicDeleteService service = new DynamicDeleteService();
        service.groupTag = hashCode();
        service.param = new NoParamsParam();

        // On success a toast confirms the delete and the list reloads from page 1, so the removed
        // row is gone from the merged result.
        service.dynamicDelete(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                showToast("删除成功");
                onRefresh();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        }, id);
    }
}
