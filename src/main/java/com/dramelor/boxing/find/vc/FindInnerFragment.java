/*
 * Shows one tab of a paged feed of HotVO posts in a FindListView. Each page comes from HotService
 * using the tab type taken from the fragment arguments, and pages after the first are merged into
 * the first page's result. The first load starts in onResume when isMovingToWindow is set.
 * onRefresh restarts at page 1, onLoadMore asks for the page after the last one the server
 * returned, and requestFinish chooses between the list, an empty view and an error view. Row
 * actions that need login send the user to the login entry screen when not logged in, otherwise
 * they update the shared HotVO objects in place and redraw the adapter. EventBus subscriptions
 * keep rows in step with like, follow, delete and share changes, and scroll direction is posted
 * out as FindListScrolledEvent.
 */
package com.dramelor.boxing.find.vc;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.dramelor.boxing.dialog.NotificationDialog;
import com.dramelor.boxing.eventbus.CommentZanEvent;
import com.dramelor.boxing.eventbus.FindFragmentSelectEvent;
import com.dramelor.boxing.eventbus.FindListScrolledEvent;
import com.dramelor.boxing.eventbus.ShareUpdatedEvent;
import com.dramelor.boxing.find.adapter.FindItemAdapter;
import com.dramelor.boxing.find.interfaceImp.PreImgFollowZanInterface;
import com.dramelor.boxing.find.result.HotServiceResult;
import com.dramelor.boxing.find.service.DynamicDeleteService;
import com.dramelor.boxing.find.service.FollowService;
import com.dramelor.boxing.find.service.HotService;
import com.dramelor.boxing.find.service.ZanService;
import com.dramelor.boxing.find.view.FindListView;
import com.dramelor.boxing.find.vo.AppBarConstant;
import com.dramelor.boxing.find.vo.HotVO;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindInnerFragment extends AppBaseFragment implements PreImgFollowZanInterface<HotVO>
{
    @InjectView(id = R.id.appointment_order_list)
    FindListView orderListView;
    @InjectView(id = R.id.find_following_no_group)
    LinearLayout followingNoDataView;
    @InjectView(id = R.id.find_following_to_hot)
    TextView     gotoHot;

    /**
     * Merged feed: replaced by the page 1 response and appended to by later pages. It stays null
     * until the first success, which is how requestFinish tells a first-load failure from a later
     * one.
     */
    private HotServiceResult hotServiceResult;

    /**
     * Feed type sent with every HotService request, read from the "type" argument. With no
     * results, 0 gets the following-empty view and any other value gets the embedded no-result
     * view.
     */
    private int              type        = 0;

    private FindItemAdapter adapter     = null;

    /**
     * firstVisibleItem from the previous onScroll call, saved at the end of each call.
     */
    public int              oldVisibleItem = -1;
    /**
     * Page sent with the next request; 1 makes the success handler replace the list instead of
     * appending.
     */
    private int             page           = 1;
    /**
     * Corrected pixel offset from the previous onScroll call, compared with the current one to
     * find the scroll direction.
     */
    private int             scrollOffset;

    @Override
    public View createView()
    {
        mContentView = View.inflate(getActivity(), R.layout.find_item_fragment, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    /**
     * Stores the tab id under "type" in the arguments bundle, which onActivityCreated reads back;
     * arguments set this way survive the system re-creating the fragment.
     */
    public static FindInnerFragment getFragment(int id)
    {
        FindInnerFragment starFragment = new FindInnerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", id);
        starFragment.setArguments(bundle);
        return starFragment;
    }

    public void scrollToTop()
    {
        orderListView.smoothScrollToPositionFromTop(0, 0);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, type stays 0 and page keeps its default of 1.
        if (getArguments() != null)
        {
            page = 1;
            type = getArguments().getInt("type");
        }
        // The adapter gets this fragment as its row callback for images, follow, like and report;
        // refreshView skips all work while it is still null.
        adapter = new FindItemAdapter(getActivity(), this);
        orderListView.setAdapter(adapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // onResume runs on every return to the screen, and EventBus refuses a second registration
        // of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        // The flag is cleared before loading so that later resumes do not fetch the feed again.
        if (isMovingToWindow)
        {
            isMovingToWindow = false;
            getData();
        }
    }

    @Override
    protected void setupViews()
    {
        super.setupViews();
        autoInjectAllFields();
        refreshLayout = setupRefreshLayout(true, this);
        // Pull-down refresh is turned off on the layout; onRefresh is still called directly after
        // a post is deleted.
        refreshLayout.setEnableRefresh(false);


    }

    @Override
    protected void setupListeners()
    {
        super.setupListeners();
        gotoHot.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Asks the parent to switch to the hot tab, pager position 2.
                EventBus.getDefault().post(new FindFragmentSelectEvent(2));
            }
        });
        orderListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                switch (scrollState)
                {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (AppBarConstant.findAppBarShow)
                        {
                        }

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                if (firstVisibleItem > oldVisibleItem)
                {
                }
                if (firstVisibleItem < oldVisibleItem)
                {
                }

                // The cast holds because the list is injected as a FindListView, whose getOffset
                // gives the corrected offset used below.
                FindListView listView = (FindListView) view;
                //滚动的距离
                int currentOffset = listView.getOffset();//当前矫正后的像素偏移量
                // Events go out only while the refresh layout is idle, so offset changes during a
                // load are ignored. Example: previous offset 300, current 250 posts direction 1;
                // previous 250, current 300 posts direction 0; equal offsets post nothing. The
                // second value is the count up to the last visible row, for example 4 + 6 = 10.
                if (currentOffset < scrollOffset && refreshLayout.getState() == RefreshState.None)
                {
                    EventBus.getDefault().post(new FindListScrolledEvent(1, firstVisibleItem + visibleItemCount));
                }
                if (currentOffset > scrollOffset && refreshLayout.getState() == RefreshState.None)
                {
                    EventBus.getDefault().post(new FindListScrolledEvent(0, firstVisibleItem + visibleItemCount));
                }

                // Saved only after both comparisons, so the next callback compares against this
                // call's offset.
                scrollOffset = currentOffset;//放到最后外面保存这次加上它基础的offset

                oldVisibleItem = firstVisibleItem;
            }
        });
    }

    private void getData()
    {
        showCommitLoading();

        HotService service = new HotService();
        // Each request is tagged with this instance's hash code, the same tag that every service
        // call in this class uses.
        service.groupTag = this.hashCode();
        HotService.HotParam param = new HotService.HotParam();
        param.page = page;
        service.param = param;
        service.getHot(new BaseService.Listener()
        {

            @Override
            public void onServiceSuccess(BaseService service, BaseResult result)
            {
                serviceSuccess(service, result);
                // Page 1 replaces the stored result. Later pages copy next and page and append
                // their results into the existing object, so the list the adapter holds grows in
                // place. An empty later page leaves next and page unchanged, so the next load-more
                // asks for the same page number again.
                if (page == 1)
                {
                    hotServiceResult = (HotServiceResult) result;
                } else
                {
                    HotServiceResult temp = (HotServiceResult) result;
                    if (temp != null && temp.results != null && temp.results.size() > 0)
                    {
                        hotServiceResult.next = temp.next;
                        hotServiceResult.page = temp.page;
                        hotServiceResult.results.addAll(temp.results);
                    }
                }
                // The result is stored before this check, but the views are left alone once the
                // activity is gone or finishing.
                if (getActivity() == null || getActivity().isFinishing())
                {
                    return;
                }
                refreshView();
                requestFinish(true);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response)
            {
                serviceFailed(service, response);
                requestFinish(false);
            }
        }, type);


    }

    @Override
    protected void requestFinish(boolean success)
    {
        super.requestFinish(success);

        if (getActivity() == null || getActivity().isFinishing())
            return;
        // Hidden first so that the following-empty view shows only when this response selects it.
        followingNoDataView.setVisibility(View.GONE);
        if (success)
        {
            // A success with null or zero results hides the list. For example, type 0 shows the
            // following-empty view with its link to the hot tab, while type 2 shows the embedded
            // no-result view.
            if (hotServiceResult == null || hotServiceResult.results == null || hotServiceResult.results.size() == 0)
            {
                refreshLayout.setVisibility(View.GONE);
                switch (type)
                {
                    case 0:
                        followingNoDataView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        showEmbedNoResultView();
                        break;
                }
            } else
            {
                refreshLayout.setVisibility(View.VISIBLE);
                requestResultView.setVisibility(View.GONE);
            }
            //这里设置上拉刷新的view
            final boolean more = hotServiceResult != null && hotServiceResult.next;
            getActivity().getWindow().getDecorView().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    setNoMoreData(!more);
                }

            }, 1000);
        } else
        {
            // The error view appears only when nothing has loaded yet; if a later page fails, the
            // rows already shown stay in place.
            if (hotServiceResult == null)
            {
                refreshLayout.setVisibility(View.GONE);
                showEmbedErrorView();
            }
        }

    }

    private void refreshView()
    {
        if (hotServiceResult != null)
        {
            if (adapter != null)
            {
                adapter.setList(hotServiceResult.results);
                adapter.notifyDataSetChanged();
                //刷新后 回到第一行
                if (page == 1 && hotServiceResult.results != null && hotServiceResult.results.size() > 0)
                {
                    orderListView.smoothScrollToPosition(0);
                }
            }
        }
    }

    @Override
    protected void onRetry()
    {
        super.onRetry();
        // Retries with the current page value, so a failed load-more asks for the same page again.
        getData();
    }

    @Override
    protected void onRefresh()
    {
        super.onRefresh();
        // The reset makes the success handler replace the stored result instead of appending to
        // it.
        page = 1;
        getData();
    }

    @Override
    protected void onLoadMore()
    {
        super.onLoadMore();
        // The next page comes from the server's page number, not the local counter. For example, a
        // stored page of 3 requests page 4, and with no stored result it falls back to page 1.
        if (hotServiceResult != null)
            page = hotServiceResult.page + 1;
        else
            page = 1;
        getData();
    }

    @Override
    public int noResultTipImageID()
    {
        return R.mipmap.no_order_lsit_default_2x;
    }

    @Override
    public String noResultTipText()
    {
        return "暂无动态！";
    }

    @Override
    public int margin()
    {
        return 100;
    }

    @Override
    public void showImg(HotVO vo, int position)
    {
        if (vo != null)
            lookBigImg(vo.images, position);
    }

    @Override
    public void clickFollow(final HotVO hotVO, boolean isDelete, int position)
    {
        if (UserAccountVO.sharedInstance().isLogin())
        {
            if (hotVO != null)
            {
                // When isDelete is true the post is deleted only from the dialog's onDismiss
                // callback, and onCancel does nothing. Otherwise the author's follow state is
                // toggled.
                if (isDelete)
                {
                    CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), "温馨提示", "你确定要删除这条动态？", "再想想",
                            "我确定", new DialogDismissListener()
                    {
                        @Override
                        public void onDismiss()
                        {
                            deleteDynamic(hotVO.id);
                        }

                        @Override
                        public void onCancel()
                        {

                        }
                    });
                    alertDialog.show();
                } else
                    follow(hotVO, position);
            }
        } else
        {
            LoginEntryVC.startActivity(getActivity());
        }
    }

    @Override
    public void clickZan(HotVO hotVO, int position)
    {
        if (UserAccountVO.sharedInstance().isLogin())
        {
            // The current is_like value picks the request: a liked post is unliked, any other post
            // is liked.
            if (hotVO.is_like)
                deleteZan(hotVO, position);
            else
            {
                toZan(hotVO, position);
            }
        } else
        {
            LoginEntryVC.startActivity(getActivity());
        }
    }

    @Override
    public void report(final HotVO hotVO)
    {
        if (UserAccountVO.sharedInstance().isLogin())
        {
            // The action sheet has a single entry, and any dismissal index opens ReportVC for this
            // post with type "messages".
            ArrayList<String> arrTitles = new ArrayList<>(Arrays.asList("举报"));

            CustomActionSheet.show(getActivity(), arrTitles, new CustomActionSheet.ActionSheetListener()
            {
                @Override
                public void onDismiss(int index)
                {
                    ReportVC.startVC(getActivity(), hotVO.id, "messages");

                }

                @Override
                public void onCancel()
                {

                }
            });
        } else
        {
            LoginEntryVC.startActivity(getActivity());
        }
    }

    private void follow(final HotVO vo, final int position)
    {
        // follow needs the author's id, so a post without a user is ignored.
        if (vo == null || vo.user == null)
            return;
        FollowService service = new FollowService();
        service.groupTag = this.hashCode();
        FollowService.FollowParam param = new FollowService.FollowParam();
        param.user_id = vo.user.id;
        service.param = param;
        service.getFollow(new BaseService.Listener()
        {

            @Override
            public void onServiceSuccess(BaseService service, BaseResult result)
            {
                serviceSuccess(service, result);
                // The flag is toggled only after the server succeeds. The value passed to
                // getFollow below was read at call time, before this toggle.
                vo.user.is_following = !(vo.user.is_following);
                if (vo.user.is_following)
                    NotificationDialog.make(getActivity(), R.mipmap.app_icon, "关注成功").show();
                else
                    NotificationDialog.make(getActivity(), R.mipmap.app_icon, "取消关注").show();

                // Every other post by the same author gets the same flag so all of that author's
                // rows match; vo itself is skipped because it was already toggled.
                for (HotVO item : hotServiceResult.results)
                {
                    if (item.user.id == vo.user.id && item != vo)
                    {
                        item.user.is_following = vo.user.is_following;
                    }
                }

                // When this fragment is registered it also receives this event in
                // onCommentZanEvent, which copies vo's values onto the first post with the same
                // id.
                EventBus.getDefault().post(new CommentZanEvent(false, vo));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response)
            {
                serviceFailed(service, response);
            }
        }, vo.user.is_following);
    }

    private void deleteDynamic(int id)
    {
        DynamicDeleteService service = new DynamicDeleteService();
        service.groupTag = this.hashCode();
        service.param = new NoParamsParam();
        service.dynamicDelete(new BaseService.Listener()
        {

            @Override
            public void onServiceSuccess(BaseService service, BaseResult result)
            {
                serviceSuccess(service, result);
                showToast("动态已删除");
                // After deleting, the feed reloads from page 1 through onRefresh instead of
                // removing the row locally.
                onRefresh();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response)
            {
                serviceFailed(service, response);
            }
        }, id);
    }


    private void toZan(final HotVO hotVO, final int position)
    {
        if (hotVO != null)
        {
            ZanService service = new ZanService();
            service.groupTag = this.hashCode();
            service.param = new NoParamsParam();
            service.toZan(new BaseService.Listener()
            {

                @Override
                public void onServiceSuccess(BaseService service, BaseResult result)
                {
                    serviceSuccess(service, result);
                    hotVO.is_like = true;
                    hotVO.like_count++;
                    // Like state changes only after success; this adapter overload gets the row
                    // position and list view along with the post.
                    adapter.notifyDataSetChanged(hotVO, orderListView, position);
                    NotificationDialog.make(getActivity(), R.mipmap.app_icon, "点赞成功").show();
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse response)
                {
                    serviceFailed(service, response);
                }
            }, hotVO.id);
        }
    }

    private void deleteZan(final HotVO hotVO, final int position)
    {
        if (hotVO != null)
        {
            ZanService service = new ZanService();
            service.groupTag = this.hashCode();
            service.param = new NoParamsParam();
            service.deleteZan(new BaseService.Listener()
            {

                @Override
                public void onServiceSuccess(BaseService service, BaseResult result)
                {
                    serviceSuccess(service, result);
                    // The count never goes below zero. When it is already 0, the flag and count
                    // stay unchanged and the row is not redrawn, though the notice still shows.
                    if (hotVO.like_count > 0)
                    {
                        hotVO.is_like = false;
                        hotVO.like_count--;
                        adapter.notifyDataSetChanged(hotVO, orderListView, position);
                    }

                    NotificationDialog.make(getActivity(), R.mipmap.app_icon, "取消点赞").show();
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse response)
                {
                    serviceFailed(service, response);
                }
            }, hotVO.id);
        }
    }


    /**
     * No thread mode is given, so this handler runs on the thread that posted the event.
     */
    @Subscribe
    public void onCommentZanEvent(CommentZanEvent event)
    {
        if (event.newHotVO != null && hotServiceResult != null)
        {
            // Linear search by id for the first matching post; when the iterator runs out with no
            // match, the method returns without any change.
            Iterator<HotVO> iterator = hotServiceResult.results.iterator();
            HotVO item;
            do
            {
                if (iterator.hasNext())
                {
                    item = iterator.next();
                } else
                {
                    return;
                }
            }
            while (item.id != event.newHotVO.id);
            // With delete set, the matched post is removed from the shared list. Its fields are
            // still copied below, and the full adapter refresh then drops the row.
            if (event.delete)
            {
                hotServiceResult.results.remove(item);
            }
            item.forward_count = event.newHotVO.forward_count;
            item.is_like = event.newHotVO.is_like;
            item.user.is_following = event.newHotVO.user.is_following;
            item.comment_count = event.newHotVO.comment_count;
            item.like_count = event.newHotVO.like_count;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    //分享
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSend(ShareUpdatedEvent event)
    {
        // Only "messages" share events count, and only once a feed has loaded. Ids are compared as
        // strings, and only the first matching post gains one forward before the loop stops.
        if (!event.getType().equals("messages") || hotServiceResult == null)
            return;
        for (int i = 0; i < hotServiceResult.results.size(); i++)
        {
            HotVO vo = hotServiceResult.results.get(i);
            if (event.getId().equals("" + vo.id))
            {
                vo.forward_count++;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
