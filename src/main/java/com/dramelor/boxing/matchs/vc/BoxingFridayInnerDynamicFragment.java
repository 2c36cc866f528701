/*
 * Shows one user's posts as a paged, pull-to-refresh list, and handles the image, follow, delete,
 * like and report taps that the adapter rows send back through PreImgFollowZanInterface. The user
 * id arrives in the "userId" argument written by getFragment and is read in onActivityCreated. The
 * first load starts on the first onResume while isMovingToWindow is set. Refresh, retry and
 * load-more all set page and call getDynamicHot, whose success handler replaces or extends
 * hotServiceResult, redraws the adapter and lets requestFinish choose between list, empty and
 * error views. Follow and delete reload from page 1, while like and unlike patch only the affected
 * row.
 */
package com.dramelor.boxing.matchs.vc;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.view.CustomActionSheet;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.find.adapter.HotVideoDynamicAdapter;
import com.dramelor.boxing.find.interfaceImp.PreImgFollowZanInterface;
import com.dramelor.boxing.find.result.HotServiceResult;
import com.dramelor.boxing.find.service.DynamicDeleteService;
import com.dramelor.boxing.find.service.FollowService;
import com.dramelor.boxing.find.service.HotService;
import com.dramelor.boxing.find.service.ZanService;
import com.dramelor.boxing.find.vc.ReportVC;
import com.dramelor.boxing.find.vo.HotVO;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 明星动态的fragment
 */
public class BoxingFridayInnerDynamicFragment extends AppBaseFragment implements PreImgFollowZanInterface<HotVO> {

    /**
     * Stays 0 when the fragment was created without arguments; it is sent as user_id on every list
     * request.
     */
    private int userId = 0;

    /**
     * Created in onActivityCreated, so every method that touches it relies on that having run
     * first.
     */
    private HotVideoDynamicAdapter adapter = null;
    @InjectView(id = R.id.appointment_order_list)
    ListView orderListView;
    /**
     * Page asked for by the next getDynamicHot call; the success handler reads this field, not the
     * request, to decide whether to replace or append, so changing it while a request is pending
     * changes how that response is merged.
     */
    private int page = 1;
    /**
     * Accumulated list across all loaded pages; it stays null until the first successful response,
     * which requestFinish and onLoadMore use to tell "nothing loaded yet" apart from a loaded
     * list.
     */
    private HotServiceResult hotServiceResult;

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.hot_video_inner_fragment, null);
        setupViews();
        setupListeners();

        return mContentView;
    }

    /**
     * Stores the id under "userId", the same key onActivityCreated reads back.
     */
    public static BoxingFridayInnerDynamicFragment getFragment(int id) {
        BoxingFridayInnerDynamicFragment starFragment = new BoxingFridayInnerDynamicFragment();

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
        adapter = new HotVideoDynamicAdapter(getActivity(), this);

        // Adds a blank footer 48dp high, converted to pixels by dip2px, so the list ends with
        // empty space under its last row.
        View v = new View(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PhoneHelper.dip2px(48));
        v.setLayoutParams(params);
        // On older Android versions ListView only accepts footers added before setAdapter, so this
        // must stay ahead of the next line.
        orderListView.addFooterView(v);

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
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads once each time the base class raises isMovingToWindow, then clears it so ordinary
        // resumes do not refetch.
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
        // Resetting to 1 makes the success handler replace hotServiceResult instead of appending
        // to it.
        page = 1;
        getDynamicHot();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Requests page 1 if load-more fires before any page has loaded, because hotServiceResult
        // is still null then.
        page = hotServiceResult == null ? 1 : hotServiceResult.page + 1;
        getDynamicHot();
    }

    @Override
    protected void requestFinish(boolean dataSuccess) {
        super.requestFinish(dataSuccess);
        if (dataSuccess) {
            // With page 1 returning zero results, the list is hidden and the no-result view shown;
            // an empty later page is never merged, so earlier rows keep the list visible.
            if (hotServiceResult == null || hotServiceResult.results == null || hotServiceResult.results.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                showEmbedNoResultView();
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                requestResultView.setVisibility(View.GONE);
            }
            // The flag is captured now because the runnable runs 1000 ms later; with next false,
            // setNoMoreData(true) stops further load-more.
            final boolean finalMore = hotServiceResult != null && hotServiceResult.next;
            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BoxingFridayInnerDynamicFragment.this.setNoMoreData(!finalMore);
                }
            }, 1000);
        } else {
            // Only a failure before anything was loaded replaces the list with the error view; a
            // failed later page leaves the loaded rows on screen.
            if (hotServiceResult == null) {
                //第一次请求就失败
                refreshLayout.setVisibility(View.GONE);
                showEmbedErrorView();
            }
        }
    }

    /**
     * Called only from the success handler after it has set hotServiceResult.
     */
    private void refreshView() {
        adapter.setList(hotServiceResult.results);
        adapter.notifyDataSetChanged();
    }

    private void getDynamicHot() {
        HotService hotService = new HotService();
        // Every request this fragment starts uses the same hashCode tag, grouping them under one
        // value.
        hotService.groupTag = hashCode();

        HotService.DynamicForUserParam param = new HotService.DynamicForUserParam();
        param.page = page;
        param.user_id = userId;

        hotService.param = param;

        hotService.getDynamicForUserId(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                BoxingFridayInnerDynamicFragment.this.serviceSuccess(service, result);

                // Page 1 replaces the stored result; later pages copy next and page from the
                // response and append its rows, e.g. 10 stored rows plus a page 2 of 10 give 20
                // rows and page 2, so the next load-more asks for page 3. An empty later page is
                // dropped and page stays unchanged.
                if (page == 1) {
                    hotServiceResult = (HotServiceResult) result;
                } else {
                    HotServiceResult temp = (HotServiceResult) result;
                    if (temp != null && temp.results != null && temp.results.size() > 0) {
                        hotServiceResult.next = temp.next;
                        hotServiceResult.page = temp.page;
                        hotServiceResult.results.addAll(temp.results);
                    }
                }
                // The data is merged regardless, but the views are only touched while the activity
                // exists and is not finishing.
                if (BoxingFridayInnerDynamicFragment.this.getActivity() != null && !BoxingFridayInnerDynamicFragment.this.getActivity().isFinishing()) {
                    refreshView();
                    requestFinish(true);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse result) {
                serviceFailed(service, result);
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

    /**
     * Hands the post's images and the tapped position to lookBigImg; a null post does nothing.
     */
    @Override
    public void showImg(HotVO hotVO, int position) {
        if (hotVO != null) {
            lookBigImg(hotVO.images, position);
        }
    }

    /**
     * Logged-out users are sent to the login screen; otherwise isDelete decides between deleting
     * the post by id and following its author.
     */
    @Override
    public void clickFollow(HotVO hotVO, boolean isDelete, int position) {
        if (UserAccountVO.sharedInstance().isLogin()) {
            if (hotVO != null) {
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
            // The post's current is_like chooses the request: liked posts are unliked, others
            // liked.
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
            // The sheet has a single entry, so onDismiss ignores the index and always opens the
            // report screen with the post id and "messages".
            ArrayList<String> arrTitles = new ArrayList<>(Arrays.asList("举报"));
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
     * Needs the post's author; the author's current is_following flag is passed with the request,
     * and a success reloads from page 1 so every row shows the new follow state.
     */
    private void follow(final HotVO hotVO, final int position) {

        if (hotVO == null || hotVO.user == null) return;

        FollowService service = new FollowService();
        service.groupTag = this.hashCode();
        FollowService.FollowParam param = new FollowService.FollowParam();
        param.user_id = hotVO.user.id;
        service.param = param;
        service.getFollow(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                onRefresh();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse result) {
                serviceFailed(service, result);
            }
        }, hotVO.user.is_following);
    }

    /**
     * The id goes as a call argument while the param object is empty; after success a toast is
     * shown and the list reloads from page 1 so the post drops out.
     */
    private void deleteDynamic(int dynamicId) {
        DynamicDeleteService service = new DynamicDeleteService();
        service.groupTag = BoxingFridayInnerDynamicFragment.this.hashCode();
        NoParamsParam param = new NoParamsParam();
        service.param = param;
        service.dynamicDelete(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                showToast("删除成功");
                onRefresh();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse result) {
                serviceFailed(service, result);
            }
        }, dynamicId);
    }

    /**
     * The local like flag and count change only after the server confirms, and only the row at
     * position is redrawn.
     */
    private void toZan(final HotVO hotVO, final int position) {
        if (hotVO == null) return;
        ZanService zanService = new ZanService();
        zanService.groupTag = BoxingFridayInnerDynamicFragment.this.hashCode();
        NoParamsParam param = new NoParamsParam();
        zanService.param = param;
        zanService.toZan(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                hotVO.is_like = true;
                hotVO.like_count++;
                adapter.notifyDataSetChanged(hotVO, orderListView, position);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse result) {
                serviceFailed(service, result);
            }
        }, hotVO.id);
    }

    private void deleteZan(final HotVO hotVO, final int position) {
        if (hotVO == null) return;
        ZanService zanService = new ZanService();
        zanService.groupTag = BoxingFridayInnerDynamicFragment.this.hashCode();
        NoParamsParam param = new NoParamsParam();
        zanService.param = param;
        zanService.deleteZan(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                // Guards the count from going below zero: with like_count 1 it becomes 0 and
                // is_like false, while at 0 nothing changes and the row is not redrawn.
                if (hotVO.like_count > 0) {
                    hotVO.is_like = false;
                    hotVO.like_count--;
                    adapter.notifyDataSetChanged(hotVO, orderListView, position);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse result) {
                serviceFailed(service, result);
            }
        }, hotVO.id);
    }
}
