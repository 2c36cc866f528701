/*
 * Shows one user's profile page for the id passed in the "UerId" extra; -1 means no id was given.
 * The page loads the profile through UerInfoService and keeps it in uerInfoResult. From that
 * result it fills the header, builds the tab pages and sets up the bottom bar with follow, chat
 * and book buttons. The follow, blacklist and book handlers read uerInfoResult, so they need a
 * successful load first. The isRefresh flag decides whether a load rebuilds the pages or only
 * refreshes the visible one. Touch gestures collapse or expand the app bar, using the static
 * AppBarConstant.BoxerUserAppBarShow flag and a BoxerUserEvent sent through EventBus.
 */
package com.dramelor.boxing.user.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.adapter.FragmentAdapter;
import com.dramelor.boxing.appointment.vc.LessonDetailVC;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.view.CustomActionSheet;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.dialog.NotificationDialog;
import com.dramelor.boxing.eventbus.BoxerUserEvent;
import com.dramelor.boxing.eventbus.BoxerUserVCRefreshEvent;
import com.dramelor.boxing.eventbus.UserInfoChangeEvent;
import com.dramelor.boxing.eventbus.UserInfoDataEvent;
import com.dramelor.boxing.find.service.FollowService;
import com.dramelor.boxing.appointment.view.OrderTitleItem;
import com.dramelor.boxing.find.vo.AppBarConstant;
import com.dramelor.boxing.find.vo.AppBarStateChangeListener;
import com.dramelor.boxing.find.vo.State;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.vc.MySingleChatVC;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.mine.service.BlackListService;
import com.dramelor.boxing.mine.view.UserInfoHeadItem;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;
import com.dramelor.boxing.user.service.UerInfoService;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoxerUserVC extends AppBaseActivity {
    /**
     * Starts the page with no "UerId" extra, so onCreate falls back to -1 and the profile request
     * is made for user -1.
     */
    public static void startVC(Context context) {
        Intent intent = new Intent(context, BoxerUserVC.class);
        context.startActivity(intent);
    }

    public static void startVC(Context context, int userId) {
        Intent intent = new Intent(context, BoxerUserVC.class);
        intent.putExtra("UerId", userId);
        context.startActivity(intent);
    }

    /**
     * Opens the page of a user shared in a chat message; the chat may hand over a context that is
     * not an activity, which needs a new task to start one.
     */
    public static void startVCForShare(Context context, int userId) {
        Intent intent = new Intent(context, BoxerUserVC.class);
        intent.putExtra("UerId", userId);
        // An activity context can start another activity in its own task, so the flag is only
        // added for other contexts.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @InjectView(id = R.id.appbar)
    AppBarLayout appbar;

    @InjectView(id = R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;

    @InjectView(id = R.id.hot_view_head_view)
    UserInfoHeadItem headItem;

    @InjectView(id = R.id.order_tab_layout)
    TabLayout titleTab;
    @InjectView(id = R.id.find_view_pager)
    ViewPager fPager;

    @InjectView(id = R.id.dynamic_detail_bottom)
    FlexboxLayout flexboxLayout;      //底部操作栏

    @InjectView(id = R.id.dynamic_detail_bottom_comment)
    TextView followBtn;             //底部关注

    @InjectView(id = R.id.boxer_user_yue_ta)
    View yueTaBtn;             //底部约他

    @InjectView(id = R.id.boxer_user_yue_ta_line)
    View yueTaLine;             //底部约他分隔线

    @InjectView(id = R.id.dynamic_detail_bottom_zan)
    TextView chatBtn;               //底部聊天

    /**
     * Initialised to true here.
     */
    private boolean appBarOpen = true;
    /**
     * Read once from the intent in onCreate; -1 when the extra is absent. It is compared with the
     * logged-in account's id to tell the user's own page from another user's.
     */
    private int userId = -1;
    private boolean isTouching = false;
    /**
     * True only while the load comes from a pull-to-refresh. getUserInfo then refreshes the
     * current page instead of rebuilding the tabs.
     */
    private boolean isRefresh = false;

    /**
     * Last successful profile response; it stays null until the first load succeeds.
     */
    private SpecialUerInfoResult uerInfoResult;
    private FragmentAdapter fAdapter;
    /**
     * Pages in tab order, shared by initInnerFragment, the refresh branch of getUserInfo and
     * dispatchTouchEvent. It stays null until the pages are first built.
     */
    private ArrayList<AppBaseFragment> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boxer_user_layout);
        // This must be read before setupViews, because setupViews and setupListeners compare it
        // with the logged-in user's id.
        userId = getIntent().getIntExtra("UerId", -1);

        setupViews();
        setupListeners();
        isRefresh = false;

    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Binds the @InjectView fields. It must run before any of them is touched below or in
        // setupListeners.
        autoInjectAllFields();
        refreshLayout = setupRefreshLayout(false, "没有更多了～", this);
        refreshLayout.setNestedScrollingEnabled(true);
        headItem.bottomDynamicGone();
        // The blacklist menu is shown to guests and on other users' pages. On the logged-in user's
        // own page the nav bar's share image is hidden instead.
        if (!UserAccountVO.sharedInstance().isLogin() || UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt() != userId) {
            showBlackBtn();
        } else {
            customNavBar.shareImg.setVisibility(View.GONE);
        }
    }

    private void showBlackBtn() {
        final ArrayList<String> arrTitles = new ArrayList<>();
        arrTitles.add("");

        customNavBar.shareImg.setVisibility(View.VISIBLE);
        // The nav bar's share image is reused as the entry point for the blacklist menu.
        customNavBar.shareImg.setImageResource(R.mipmap.share_dot_icon_3x);

        customNavBar.shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> arrTitles = new ArrayList<>(Arrays.asList("加入黑名单"));
                // The sheet has a single entry, so onDismiss does not check position. A guest is
                // sent to login, and a logged-in user gets the request only once the profile has
                // loaded.
                CustomActionSheet.show(BoxerUserVC.this, arrTitles, new CustomActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(int position) {
                        if (UserAccountVO.sharedInstance().isLogin()) {
                            if (uerInfoResult != null) {
                                addBlack(uerInfoResult.user_id);
                            }
                        } else {
                            LoginEntryVC.startActivity(BoxerUserVC.this);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        headItem.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uerInfoResult != null) {
                    // The avatar opens as a one-image gallery at index 0; nothing happens before
                    // the profile loads or when it has no avatar.
                    if (!TextUtils.isEmpty(uerInfoResult.avatar)) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(uerInfoResult.avatar);
                        lookBigImg(list, 0);
                    }
                }
            }
        });

        // Keeps the shared BoxerUserAppBarShow flag true only while the bar is fully expanded.
        // Both the collapsed and the in-between states count as hidden, and dispatchTouchEvent and
        // onBoxerUserEvent both read this flag.
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                if (state == State.EXPANDED) {
                    AppBarConstant.BoxerUserAppBarShow = true;
                    //展开状态
                } else if (state == State.COLLAPSED) {
                    AppBarConstant.BoxerUserAppBarShow = false;
                    //折叠状态

                } else {
                    AppBarConstant.BoxerUserAppBarShow = false;
                    //中间状态
                }
            }
        });

        yueTaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads uerInfoResult without a null check, so this depends on the profile having
                // loaded by the time the button is tapped.
                LessonDetailVC.startForIdVC(BoxerUserVC.this, uerInfoResult.user_id);
            }
        });

        followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserAccountVO.sharedInstance().isLogin()) {
                    if (uerInfoResult != null) {
                        // Passes the current follow state, so the request toggles it. follow flips
                        // the local flag once the request succeeds.
                        follow(uerInfoResult.is_following, uerInfoResult.user_id);
                    }
                } else {
                    LoginEntryVC.startActivity(BoxerUserVC.this);
                }
            }
        });

        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserAccountVO.sharedInstance().isLogin()) {
                    // The chat is keyed by the page's userId as a string. The nav bar title is
                    // used as the chat name; getUserInfo sets it to the user's nickname after
                    // loading.
                    MySingleChatVC.startSingleChatVC(BoxerUserVC.this, userId + "",
                            customNavBar.titleView.getText().toString());
                } else {
                    LoginEntryVC.startActivity(BoxerUserVC.this);
                }
            }
        });
        // For a guest the bottom bar keeps its layout visibility; a logged-in user's own page
        // hides it. getUserInfo applies the same rule again after each load.
        if (UserAccountVO.sharedInstance().isLogin()) {
            if (userId == UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt()) {
                flexboxLayout.setVisibility(View.GONE);
            } else {
                flexboxLayout.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Needs uerInfoResult to be set. The tab titles and the fragments are added in pairs, so
     * title.get(i) lines up with page i. The "动态" page always comes first, and the "战绩" and "资料"
     * pages are added only for identity 4.
     */
    private void initInnerFragment() {
        int ident = uerInfoResult.getIdentity();
        list = new ArrayList<>();
        ArrayList<String> title = new ArrayList<>();
        title.add("动态");
        BoxerUserDynamicFragment dFragment = BoxerUserDynamicFragment.getFragment(userId);
        list.add(dFragment);
        if (uerInfoResult.has_hotvideo) {
            title.add("视频");
            BoxerUserVideoFragment fragment = BoxerUserVideoFragment.getFragment(uerInfoResult.user_id);
            list.add(fragment);
        }
        if (uerInfoResult.has_album) {
            title.add("相册");
            UserGalleryFragment uFragment = UserGalleryFragment.getFragment(userId);
            list.add(uFragment);
        }
        if (ident == 4) {
            title.add("战绩");
            list.add(BoxerUserRecordFragment.getFragment(userId));
            title.add("资料");

            Gson gson = new Gson();
            BoxerUserInfoFragment boxerUserInfoFragment = BoxerUserInfoFragment.getFragment(gson.toJson(uerInfoResult));
            list.add(boxerUserInfoFragment);
        }
        // Custom tab views are attached after setupWithViewPager creates the tabs.
        fAdapter = new FragmentAdapter(getSupportFragmentManager(), list);
        fPager.setAdapter(fAdapter);
        // The limit equals the page count, so every page stays alive. That is why
        // list.get(currentItem) in getUserInfo and dispatchTouchEvent always has a live fragment
        // to call.
        fPager.setOffscreenPageLimit(list.size());
        titleTab.setupWithViewPager(fPager);

        // Each tab gets an OrderTitleItem showing title.get(i), and only tab 0 starts highlighted.
        // This matches the pager opening on page 0.
        for (int i = 0; i < fAdapter.getCount(); i++) {
            TabLayout.Tab tab = titleTab.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(new OrderTitleItem(this));
                OrderTitleItem item = (OrderTitleItem) tab.getCustomView();
                if (item != null) {
                    item.setTitle(title.get(i));
                    if (i == 0) {
                        item.setClick(true);
                    } else {
                        item.setClick(false);
                    }
                }
            }
        }

        // Moves the highlight to the selected tab and clears the one it leaves; the pager is also
        // moved to the tab's position.
        titleTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                OrderTitleItem item = (OrderTitleItem) tab.getCustomView();
                if (item != null) {
                    item.setClick(true);
                }

                fPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                OrderTitleItem item = (OrderTitleItem) tab.getCustomView();
                if (item != null) {
                    item.setClick(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load runs only while the base class's isMovingToWindow flag is set. Clearing it
        // keeps later resumes from reloading until it is set again.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            getUserInfo();
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        isRefresh = true;
        getUserInfo();
        // Reloads the profile and also tells other subscribers to refresh through
        // BoxerUserVCRefreshEvent.
        EventBus.getDefault().post(new BoxerUserVCRefreshEvent());
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Clears the flag, so a retry after a failed load rebuilds the pages as on a first load.
        isRefresh = false;
        getUserInfo();
    }


    private void getUserInfo() {

        UerInfoService service = new UerInfoService();
        // Tags the request with this activity's hash, the same tag used by follow and addBlack.
        service.groupTag = this.hashCode();
        service.param = new NoParamsParam();

        // Asks for the profile of the page's userId. On success the response feeds the header, the
        // pages, the bottom bar, the title and other subscribers through UserInfoDataEvent.
        service.getOrdinaryUerInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService baseService, BaseResult result) {
                serviceSuccess(baseService, result);

                uerInfoResult = (SpecialUerInfoResult) result;
                // Passes the fresh profile to the shared chat info store as well.
                ChatInfoVO.sharedInstance().updateUserInfo(uerInfoResult);
                if (uerInfoResult != null) {

                    headItem.setOtherUser(uerInfoResult);

                    // The pages are built only on the first load or a retry. A pull-to-refresh
                    // keeps the existing tabs and only refreshes the visible page, so a change in
                    // has_hotvideo, has_album or identity does not show until the screen is opened
                    // again. New pages load themselves once created; refreshing one before that
                    // would ask for user -1, whose empty answer could land last.
                    if (!isRefresh) {
                        initInnerFragment();
                    } else if (fAdapter != null) {
                        // Guards the index against the page list before calling refresh on the
                        // visible page.
                        if (list.size() > fPager.getCurrentItem()) {
                            AppBaseFragment baseFragment = list.get(fPager.getCurrentItem());
                            baseFragment.refresh();
                        }
                    }
                    if (UserAccountVO.sharedInstance().isLogin()) {
                        if (userId != UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt()) {
                            flexboxLayout.setVisibility(View.VISIBLE);
                            // The book button and its divider show only when boxer_info exists and
                            // is_accept_order is true; a missing boxer_info hides them as well.
                            if (uerInfoResult.boxer_info != null) {
                                if (uerInfoResult.boxer_info.is_accept_order) {
                                    yueTaLine.setVisibility(View.VISIBLE);
                                    yueTaBtn.setVisibility(View.VISIBLE);
                                } else {
                                    yueTaLine.setVisibility(View.GONE);
                                    yueTaBtn.setVisibility(View.GONE);
                                }
                            } else {
                                yueTaLine.setVisibility(View.GONE);
                                yueTaBtn.setVisibility(View.GONE);
                            }
                            // The label follows is_following from the server on each load. For
                            // example, true shows "已关注" and false shows "+关注".
                            if (uerInfoResult.is_following) {
                                followBtn.setText("已关注");
                            } else {
                                followBtn.setText("+关注");
                            }
                        } else {
                            flexboxLayout.setVisibility(View.GONE);
                        }

                    }
                    // The nickname becomes the title, which the chat button later passes on as the
                    // chat name.
                    customNavBar.titleView.setText(uerInfoResult.nick_name);
                    EventBus.getDefault().post(new UserInfoDataEvent(uerInfoResult));
                    // Reached only when the cast result is non-null. A null result ends the
                    // callback without calling requestFinish.
                    requestFinish(true);
                }

            }

            @Override
            public void onServiceFailed(BaseService baseService, NetworkResponse networkResponse) {
                serviceFailed(baseService, networkResponse);
                requestFinish(false);
            }
        }, userId);
    }


    /**
     * Sends a follow or unfollow request for user_id and passes isFollowed to the service along
     * with the listener. On success the local is_following flag and the button label are flipped.
     */
    private void follow(final boolean isFollowed, int user_id) {
        FollowService service = new FollowService();
        service.groupTag = this.hashCode();
        FollowService.FollowParam param = new FollowService.FollowParam();
        param.user_id = user_id;
        service.param = param;
        service.getFollow(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService baseService, BaseResult result) {
                serviceSuccess(baseService, result);
                // The flag flips from the state at tap time rather than from the response. For
                // example, a tap with is_following true sets it to false, shows "+关注" and the
                // "取消关注" toast.
                uerInfoResult.is_following = !isFollowed;
                if (uerInfoResult.is_following) {
                    followBtn.setText("已关注");
                    Toast toast = NotificationDialog.make(BoxerUserVC.this, R.mipmap.app_icon,
                            "关注成功");
                    toast.show();
                } else {
                    followBtn.setText("+关注");
                    Toast toast = NotificationDialog.make(BoxerUserVC.this, R.mipmap.app_icon,
                            "取消关注");
                    toast.show();
                }
            }

            @Override
            public void onServiceFailed(BaseService baseService, NetworkResponse response) {
                serviceFailed(baseService, response);
            }
        }, isFollowed);
    }


    /**
     * Adds userId to the blacklist and reports success or failure with a toast. The id goes to the
     * service call, and the param carries nothing.
     */
    private void addBlack(int userId) {
        BlackListService service = new BlackListService();
        service.groupTag = this.hashCode();
        service.param = new NoParamsParam();
        service.addBlack(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService baseService, BaseResult result) {
                serviceSuccess(baseService, result);
                showToast("加入黑名单成功");
            }

            @Override
            public void onServiceFailed(BaseService baseService, NetworkResponse response) {
                serviceFailed(baseService, response);
                showToast("加入黑名单失败");
            }
        }, userId);
    }

    private float downX;
    private float downY;

    //上滑时收起顶部栏,列表在顶部时下滑展开顶部栏
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isSuperFinish = true;
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
                isTouching = false;
                // Swipe up while the bar is fully expanded: it asks for a collapse through
                // BoxerUserEvent(false). It then returns true without calling super, so the views
                // below never receive this ACTION_UP.
                if (downY - y > 40) {
                    if (AppBarConstant.BoxerUserAppBarShow) {
                        EventBus.getDefault().post(new BoxerUserEvent(false));
                        return isSuperFinish;
                    }
                } else if (y - downY > 40 && list != null && list.size() > 0) {
                    if (fPager.getCurrentItem() >= 0) {
                        AppBaseFragment baseFragment = list.get(fPager.getCurrentItem());
                        int index = baseFragment.oldVisibleItem;
                        if (index <= 0) {
                            appbar.setExpanded(true);
                        }
                    }
                }
                break;
        }
        // Every other event, including smaller moves and swipe ups while the bar is not fully
        // expanded, goes through the normal dispatch.
        isSuperFinish = super.dispatchTouchEvent(ev);

        return isSuperFinish;
    }

    /**
     * No thread mode is given, so this runs on the posting thread; dispatchTouchEvent posts from
     * the UI thread. It acts only while the bar is fully expanded, so a collapse request on a bar
     * that is already collapsing or collapsed is ignored.
     */
    @Subscribe
    public void onBoxerUserEvent(BoxerUserEvent event) {
        if (event != null) {
            if (AppBarConstant.BoxerUserAppBarShow) {
                appbar.setExpanded(event.show);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(UserInfoChangeEvent event) {
        if (event != null) {
            // Reloads only when the changed account is the one whose page is shown. isRefresh
            // keeps its last value, so the reload rebuilds the pages unless the last load was a
            // pull-to-refresh.
            if (UserAccountVO.sharedInstance().isLogin() && UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt() == userId) {
                getUserInfo();
            }
        }
    }
}
