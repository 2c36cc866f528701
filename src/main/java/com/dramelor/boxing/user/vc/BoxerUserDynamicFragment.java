/*
 * Shows one user's posts as a paged list loaded through HotService, and handles likes, deletion
 * and reports for each post. getFragment puts the user id into the arguments; onActivityCreated
 * reads it, attaches the adapter and loads page 1. Each success either replaces listResult (page
 * 1) or appends to it, and requestFinish then picks the list, empty or error view. EventBus
 * events, including the ones this fragment posts itself, update matching posts in place, so the
 * list stays in step with other screens.
 */
package com.dramelor.boxing.user.vc;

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
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.dialog.NotificationDialog;
import com.dramelor.boxing.eventbus.CommentZanEvent;
import com.dramelor.boxing.eventbus.ShareUpdatedEvent;
import com.dramelor.boxing.find.interfaceImp.PreImgFollowZanInterface;
import com.dramelor.boxing.find.result.HotServiceResult;
import com.dramelor.boxing.find.service.DynamicDeleteService;
import com.dramelor.boxing.find.service.HotService;
import com.dramelor.boxing.find.service.ZanService;
import com.dramelor.boxing.find.vc.ReportVC;
import com.dramelor.boxing.find.vo.HotVO;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.user.adapter.BoxerUserDynamicAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoxerUserDynamicFragment extends AppBaseFragment implements PreImgFollowZanInterface<HotVO> {
    /**
     * Filled by autoInjectAllFields in setupViews, so createView must run before onActivityCreated
     * or setupListeners uses it.
     */
    @InjectView(id = R.id.appointment_order_list)
    ListView orderListView;

    /**
     * Holds every page loaded so far; it stays null until the first successful load, and its page
     * field is the last page that was merged in.
     */
    private HotServiceResult listResult;
    /**
     * Stays -1 if no arguments were supplied, and that value is then sent as the user id.
     */
    private int userId = -1;
    private BoxerUserDynamicAdapter adapter = null;
    private boolean upDown = true;
    /**
     * Page to request next; 1 means the response replaces listResult instead of being appended.
     */
    private int page = 1;


    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.hot_video_inner_fragment, null);
        // setupViews injects orderListView, so it has to come before setupListeners attaches the
        // scroll listener.
        setupViews();
        setupListeners();
        return mContentView;
    }

    /**
     * Stores the id under "UserId", the key that onActivityCreated reads back.
     */
    public static BoxerUserDynamicFragment getFragment(int userId) {
        BoxerUserDynamicFragment pugFragment = new BoxerUserDynamicFragment();
        Bundle args = new Bundle();
        args.putInt("UserId", userId);
        pugFragment.setArguments(args);
        return pugFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getInt("UserId");
        }
        adapter = new BoxerUserDynamicAdapter(getActivity(), this);
        // Adds a blank 48dp footer row. It is added before setAdapter, which older Android
        // versions require for footer views.
        View view = new View(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PhoneHelper.dip2px(48));
        view.setLayoutParams(params);
        orderListView.addFooterView(view);

        orderListView.setAdapter(adapter);
        getDynamicInfo();
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        // Pull-to-refresh is turned off, so new pages come through onLoadMore; onRefresh still
        // runs when deleteDynamic calls it directly.
        this.refreshLayout = setupRefreshLayout(true, this);
        this.refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A first visible position larger than on the last callback means the list moved
                // down, and upDown is then cleared.
                if (firstVisibleItem > oldVisibleItem) {
                    upDown = false;
                }
                if (firstVisibleItem <= oldVisibleItem) {
                    if (firstVisibleItem == 0) {

                    }
                }
                // Remembered so the next onScroll can compare against it.
                oldVisibleItem = firstVisibleItem;
            }
        });
    }

    /**
     * 重试
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        getDynamicInfo();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Resetting to 1 makes the success handler replace the whole list rather than append.
        page = 1;
        getDynamicInfo();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Load more only after a first page exists; the next page is the last merged page plus
        // one, e.g. listResult.page 2 requests page 3.
        if (listResult != null) {
            page = listResult.page + 1;
            getDynamicInfo();
        }

    }


    private void getDynamicInfo() {

        HotService service = new HotService();
        HotService.DynamicForUserParam param = new HotService.DynamicForUserParam();
        // Tags the request with this fragment's hash code.
        service.groupTag = this.hashCode();
        param.user_id = userId;
        param.page = page;
        service.param = param;
        service.getDynamicForUserId(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                // Page 1 replaces listResult outright. A later page appends its results and copies
                // next and page only when it holds at least one post, so an empty page leaves both
                // as they were.
                if (page == 1) {
                    listResult = (HotServiceResult) result;
                } else {
                    HotServiceResult temp = (HotServiceResult) result;
                    if (temp != null && temp.results != null && temp.results.size() > 0) {
                        listResult.next = temp.next;
                        listResult.page = temp.page;
                        listResult.results.addAll(temp.results);
                    }
                }
                // listResult is already updated at this point, but with the activity gone or
                // finishing the views are left alone and requestFinish is skipped.
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                refreshView();
                requestFinish(true);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse networkResponse) {
                serviceFailed(service, networkResponse);
                requestFinish(false);
            }
        });
    }


    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);
        if (getActivity() == null || getActivity().isFinishing())
            return;

        //成功
        if (success) {
            // No more pages when nothing has loaded or the server reports no next page.
            setNoMoreData(listResult == null || !listResult.next);
            // An empty first page hides the list and shows the empty view, which uses
            // noResultTipImageID and noResultTipText.
            if (listResult == null || listResult.results == null || listResult.results.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                showEmbedNoResultView();
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                requestResultView.setVisibility(View.GONE);
            }
        } else {
            //失败,没数据
            if (listResult == null) {
                refreshLayout.setVisibility(View.GONE);
                showEmbedErrorView();
            }
        }
    }

    private void refreshView() {
        // The adapter receives the same list object that later pages are appended to, and
        // notifyDataSetChanged redraws all rows.
        adapter.setList(listResult.results);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showImg(HotVO vo, int position) {
        if (vo != null) {
            // Passes all of the post's images together with the tapped position.
            lookBigImg(vo.images, position);
        }
    }

    @Override
    public void clickFollow(HotVO hotVO, boolean isDelete, int position) {
        if (UserAccountVO.sharedInstance().isLogin()) {
            if (hotVO != null) {
                if (isDelete) {
                    CustomAlertDialog customAlertDialog = new CustomAlertDialog(getContext(), "温馨提示", "你确定要删除这条动态？", "再想想", "我确定", new DialogDismissListener() {
                        @Override
                        public void onDismiss() {
                            deleteDynamic(hotVO.id);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    customAlertDialog.show();
                }
            }
        } else {
            LoginEntryVC.startActivity(getActivity());
        }
    }


    @Override
    public void clickZan(HotVO hotVO, int position) {
        if (UserAccountVO.sharedInstance().isLogin()) {
            // Toggles: an already liked post is unliked, any other post is liked.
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
    public void report(HotVO hotVO) {
        // With no login this does nothing, unlike the like and delete actions, which open the
        // login screen.
        if (UserAccountVO.sharedInstance().isLogin()) {
            ArrayList<String> arrTitles = new ArrayList<>(Arrays.asList("举报"));
            CustomActionSheet.show(getActivity(), arrTitles, new CustomActionSheet.ActionSheetListener() {
                @Override
                public void onDismiss(int index) {
                    // The sheet has a single entry, so any dismiss index opens the report screen
                    // for this post with type "messages".
                    ReportVC.startVC(getActivity(), hotVO.id, "messages");
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    private void deleteDynamic(int dynamicId) {
        DynamicDeleteService service = new DynamicDeleteService();
        service.groupTag = this.hashCode();
        service.param = new NoParamsParam();
        service.dynamicDelete(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                showToast("动态已删除");
                // Reloads from page 1 so the deleted post leaves the list.
                onRefresh();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse networkResponse) {
                serviceFailed(service, networkResponse);
            }
        }, dynamicId);
    }

    private void toZan(final HotVO hotVO, final int position) {
        if (hotVO != null) {
            ZanService service = new ZanService();
            service.groupTag = this.hashCode();
            service.param = new NoParamsParam();
            service.toZan(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    serviceSuccess(service, result);
                    // The post is updated only after the server confirms. Only its own row is
                    // redrawn, and the CommentZanEvent lets other screens copy the new state; this
                    // fragment's onCommentZanEvent also receives it and matches the same object.
                    hotVO.is_like = true;
                    hotVO.like_count++;
                    adapter.notifyDataSetChanged(hotVO, orderListView, position);
                    EventBus.getDefault().post(new CommentZanEvent(false, hotVO));
                    Toast toast = NotificationDialog.make(getActivity(), R.mipmap.app_icon, "点赞成功");
                    toast.show();
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse networkResponse) {
                    serviceFailed(service, networkResponse);
                }
            }, hotVO.id);
        }
    }


    private void deleteZan(final HotVO hotVO, final int position) {
        if (hotVO != null) {
            ZanService service = new ZanService();
            service.groupTag = this.hashCode();
            service.param = new NoParamsParam();
            service.deleteZan(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    serviceSuccess(service, result);
                    // The count is lowered only while it is above 0, so it never turns negative;
                    // at 0 the post also stays marked as liked.
                    if (hotVO.like_count > 0) {
                        hotVO.is_like = false;
                        hotVO.like_count--;
                        adapter.notifyDataSetChanged(hotVO, orderListView, position);
                    }
                    Toast toast = NotificationDialog.make(getActivity(), R.mipmap.app_icon, "取消点赞");
                    toast.show();
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse networkResponse) {
                    serviceFailed(service, networkResponse);
                }
            }, hotVO.id);
        }
    }

    @Override
    public int noResultTipImageID() {
        return R.mipmap.no_dynamic_2x;
    }

    @Override
    public String noResultTipText() {
        return "暂无动态！";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy; the isRegistered checks prevent
        // the exception EventBus throws on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareUpdateEvent(ShareUpdatedEvent event) {
        // Only share events of type "messages" apply. The event id is a string and is compared
        // with the post id as text, e.g. "42" matches id 42. Only the first match gets its forward
        // count raised by one, and only its row is redrawn.
        if (event.getType().equals("messages")) {
            // 列表尚未加载时没有可更新的条目
            if (listResult == null || listResult.results == null) {
                return;
            }
            for (int i = 0; i < listResult.results.size(); i++) {
                HotVO vo = listResult.results.get(i);
                if (event.getId().equals("" + vo.id)) {
                    vo.forward_count++;
                    adapter.notifyDataSetChanged(vo, orderListView, i);
                    break;
                }
            }
        }
    }

    /**
     * With no thread mode given, the handler runs on the posting thread.
     */
    @Subscribe
    public void onCommentZanEvent(CommentZanEvent event) {
        if (event.newHotVO != null) {
            // 列表尚未加载时没有可更新的条目
            if (listResult == null || listResult.results == null) {
                return;
            }
            for (HotVO item : listResult.results) {
                if (item.id == event.newHotVO.id) {
                    // If delete is set the post is removed, but its fields are still copied. The
                    // break right after keeps the for-each loop from going on over the changed
                    // list, which would throw ConcurrentModificationException.
                    if (event.delete == true) {
                        listResult.results.remove(item);
                    }
                    // Copies the counts, the like flag and the author's follow state from the
                    // event's post onto the list item, then redraws the whole list.
                    item.forward_count = event.newHotVO.forward_count;
                    item.is_like = event.newHotVO.is_like;
                    item.user.is_following = event.newHotVO.user.is_following;
                    item.comment_count = event.newHotVO.comment_count;
                    item.like_count = event.newHotVO.like_count;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }

        }
    }

}
