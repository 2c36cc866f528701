/*
 * Shows the discover tab: a collapsing app bar with a banner, a three-page ViewPager of
 * FindInnerFragment lists under custom tab titles, and buttons for search, mall, hot video,
 * posting and the chat room. createView runs setupViews, setupListeners and setupData in that
 * order, so every later step can use the injected views. The banner loads from BannerService on
 * the first resume and on each pull-to-refresh. While resumed, the fragment listens on EventBus
 * for list-scroll, page-select and chat-room events. A touch hook on MainVC collapses or expands
 * the app bar on vertical swipes, reading the static AppBarConstant.findAppBarShow flag that the
 * offset listener keeps current.
 */
package com.dramelor.boxing.find.vc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.adapter.FragmentAdapter;
import com.dramelor.boxing.appointment.view.NetworkImageHolderView;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxingmall.vc.BoxingMallVC;
import com.dramelor.boxing.common.convenientbanner.ConvenientBanner;
import com.dramelor.boxing.common.convenientbanner.holder.CBViewHolderCreator;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.eventbus.ChatRoomInfoLoadedEvent;
import com.dramelor.boxing.eventbus.FindFragmentSelectEvent;
import com.dramelor.boxing.eventbus.FindListScrolledEvent;
import com.dramelor.boxing.eventbus.UserJoinChatRoomEvent;
import com.dramelor.boxing.find.interfaceImp.FragmentDispatchTouchEventimpl;
import com.dramelor.boxing.find.result.BannerResult;
import com.dramelor.boxing.find.service.BannerService;
import com.dramelor.boxing.appointment.view.OrderTitleItem;
import com.dramelor.boxing.find.vo.AppBarConstant;
import com.dramelor.boxing.find.vo.AppBarStateChangeListener;
import com.dramelor.boxing.find.vo.State;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.vc.MySingleChatVC;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatRoomVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.dramelor.boxing.releasedynamic.vc.ReleaseDynamicVC;
import com.dramelor.boxing.search.vc.SearchBeforeVC;
import com.dramelor.boxing.user.result.OfficialUserId;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;
import com.dramelor.boxing.user.service.UerInfoService;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindVCFragment extends AppBaseFragment {
    @InjectView(id = R.id.find_view_pager)
    ViewPager fPager;

    @InjectView(id = R.id.appbar)
    AppBarLayout appbar;

    @InjectView(id = R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;

    @InjectView(id = R.id.find_top_banner)
    ConvenientBanner convenientBanner;

    @InjectView(id = R.id.order_tab_layout)
    TabLayout titleTab;

    @InjectView(id = R.id.toolbar)
    Toolbar toolbar;

    @InjectView(id = R.id.home_search_area)
    LinearLayout searchBtn;

    @InjectView(id = R.id.home_search_area_down)
    LinearLayout searchBtnDown;

    @InjectView(id = R.id.find_view_bean_mall)
    ImageView mallBtn;

    @InjectView(id = R.id.iv_roll_top)
    ImageView rollToTopBtn;

    @InjectView(id = R.id.find_view_hot_btn)
    ImageView hotBtn;

    @InjectView(id = R.id.find_release_btn)
    ImageView releaseBtn;

    @InjectView(id = R.id.ll_boxing_bb)
    LinearLayout boxingBB;

    @InjectView(id = R.id.tv_chat_room_news)
    TextView boxingBBNews;

    /**
     * Adapter and page list are built in setupListeners; list order is the tab order, so
     * list.get(i) is the page under tab i.
     */
    private FragmentAdapter fAdapter;
    private ArrayList<AppBaseFragment> list;
    /**
     * Stays null until the first banner request succeeds; initBanner does nothing while it is null
     * or empty.
     */
    private BannerResult bannerResult = null;

    /**
     * Where the current gesture went down, recorded on ACTION_DOWN and compared against the
     * ACTION_UP position to measure a vertical swipe.
     */
    private float downX;
    private float downY;

    //是否正在触摸
    private boolean isTouching = false;

    /**
     * Shared by all three custom tab views; each view carries its page index as its tag.
     */
    private View.OnClickListener tabListener;

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.tab_find_fragment, null);
        setupViews();
        setupListeners();
        setupData();
        return mContentView;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Fields must be injected before initBanner or setupRefreshLayout touch any view.
        autoInjectAllFields();
        // On this first call bannerResult is still null, so this returns without setting pages;
        // the real setup happens after getBanner succeeds.
        initBanner();
        refreshLayout = setupRefreshLayout(false, this);
        refreshLayout.setNestedScrollingEnabled(true);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                SearchBeforeVC.startVC(getActivity());
            }
        });

        searchBtnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unlike the upper search area, this collapsed-bar search button sends logged-out
                // users to login first.
                if (UserAccountVO.sharedInstance().isLogin()) {
                    SearchBeforeVC.startVC(getActivity());
                } else {
                    LoginEntryVC.startActivity(getActivity());
                }
            }
        });

        releaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ReleaseDynamicVC.startVC(getActivity());
            }
        });

        tabListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The tag was set to the loop index when the tab view was created, so tapping the
                // second title gives index 1 and refreshes list.get(1).
                int index = (int) v.getTag();
                fPager.setCurrentItem(index);
                rollToTopBtn.setVisibility(View.GONE);
                list.get(index).refresh();
            }
        };

        list = new ArrayList<AppBaseFragment>();
        // Pages are created with arguments 2, 0, 1; their position here, not the argument, decides
        // which title ("最新", "关注", "热门") they sit under.
        list.add(FindInnerFragment.getFragment(2));
        list.add(FindInnerFragment.getFragment(0));
        list.add(FindInnerFragment.getFragment(1));

        fAdapter = new FragmentAdapter(getChildFragmentManager(), list);

        fPager.setAdapter(fAdapter);

        // Keeps all three pages alive, so switching tabs does not recreate them or lose their
        // scroll position.
        fPager.setOffscreenPageLimit(3);//预加载3个页面

        titleTab.setupWithViewPager(fPager);
        String[] title = {"最新", "关注", "热门"};
        for (int i = 0; i < fAdapter.getCount(); i++) {
            TabLayout.Tab tab = titleTab.getTabAt(i);
            if (tab != null) {
                // The custom view replaces the default tab label; only tab 0 starts highlighted,
                // matching the pager's initial page.
                tab.setCustomView(new OrderTitleItem(getActivity()));
                OrderTitleItem item = (OrderTitleItem) tab.getCustomView();
                item.setTag(i);
                item.setOnClickListener(tabListener);
                if (item != null) {
                    item.setTitle(title[i]);
                    if (i == 0)
                        item.setClick(true);
                    else
                        item.setClick(false);
                }
            }

            // Moves the highlight: the newly selected tab's view is marked clicked, the previous
            // one cleared, and the pager follows the tab.
            titleTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {//设置高亮
                    OrderTitleItem item = (OrderTitleItem) tab.getCustomView();
                    if (item != null) {
                        item.setClick(true);
                    }
                    fPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {//设置普通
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

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                appbar.setExpanded(true);
            }
        });

        // Keeps the shared flag in step with the bar: true once fully expanded, false once fully
        // collapsed; intermediate states leave it unchanged.
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                if (state == State.EXPANDED) {

                    AppBarConstant.findAppBarShow = true;
                } else if (state == State.COLLAPSED) {

                    AppBarConstant.findAppBarShow = false;
                }
            }
        });

        mallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                BoxingMallVC.startVC(getActivity());
            }
        });

        hotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A positive id means the official hot-video id is known and the video opens; zero
                // or less falls back to getOfficialUserId() and nothing opens on this tap.
                int hotVideoId = OfficialUserId.getInstance().getOfficialUerId().hot_video;
                if (hotVideoId > 0) {
                    HotVideoVC.startVC(getContext(), hotVideoId);
                } else {
                    getOfficialUserId();
                }
            }
        });

        boxingBB.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Three cases: logged out goes to login; logged in without room info only starts
                // loading it, so a later tap is needed; otherwise the room is joined before the
                // chat screen opens.
                if (!UserAccountVO.sharedInstance().isLogin()) {
                    LoginEntryVC.startActivity(getContext());
                } else if (ChatRoomVO.getInstance().getChatRoomInfo() == null) {
                    ChatRoomVO.getInstance().init();
                } else {
                    ChatRoomVO.getInstance().join(new EMValueCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            MySingleChatVC.startChatRoomChatVC(getContext());
                            ChatRoomVO.getInstance().update();
                        }

                        @Override
                        public void onError(int i, String s) {
                            // The error callback may arrive after the fragment is detached; with
                            // no activity the toast is skipped, and otherwise it is posted to the
                            // UI thread.
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("加入聊天室失败:" + s);
                                }
                            });
                        }
                    });
                }
            }
        });

        rollToTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                rollToTopBtn.setVisibility(View.GONE);
                int current = fPager.getCurrentItem();
                // Only the current page is scrolled; the cast holds because every entry of list is
                // a FindInnerFragment.
                FindInnerFragment f = (FindInnerFragment) list.get(current);
                f.scrollToTop();
            }
        });
    }

    /**
     * Source of the names shown in the chat-room ticker text; one is picked at random on each
     * resume and on each chat-room info load.
     */
    private static final String[] fakeNews = {"夏日拳坛", "林小明", "高远", "跑酷", "周明亮", "拳评小站", "快乐小拳", "ISKA", "MMA陈志强"};

    private void setupData() {
        if (UserAccountVO.sharedInstance().isLogin()) {
            ChatRoomVO.getInstance().init();
        }

        boxingBBNews.setText(chatRoomName);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isMovingToWindow is cleared after the first pass, so later resumes do not refetch the
        // banner; pull-to-refresh still does.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            getBanner();
        }

        boxingBBNews.setText(fakeNews[new Random().nextInt(fakeNews.length)] + "进入了聊天室");

        // The guard avoids registering twice; registration pairs with the unregister in onPause,
        // so events are only handled while resumed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
    }

    private void initBanner() {
        if (bannerResult == null || bannerResult.results == null || bannerResult.results.size() == 0) {
            return;
        }

        // Each banner page is a NetworkImageHolderView bound to one entry of bannerResult.results;
        // the two mipmaps are the inactive and active indicator dots.
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, bannerResult.results).setPageIndicator(new int[]{R.mipmap.tuotian_billboard_circle_gray, R.mipmap.tuotian_billboard_circle_light});

        // A single page is left static; two or more auto-advance every 3000 ms.
        if (bannerResult.results.size() == 1) {
            convenientBanner.stopTurning();
        } else {
            convenientBanner.startTurning(3000);
        }

    }

    private void getBanner() {


        BannerService service = new BannerService();
        // Tags the request with this fragment's hash code as its group.
        service.groupTag = this.hashCode();
        service.param = new NoParamsParam();

        service.getBanner(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                // The result is stored before initBanner because initBanner reads only the field.
                bannerResult = (BannerResult) result;
                initBanner();
                requestFinish(true);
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
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh reloads both the banner and the visible page only; off-screen pages keep
        // their data until their tab is tapped.
        getBanner();

        //通知Fragment取获取内容
        if (list != null && list.size() > 0) {
            // The index check keeps get() within bounds if the pager index ever exceeds the list.
            if (fPager.getCurrentItem() < list.size()) {
                list.get(fPager.getCurrentItem()).refresh();
            }
        }
    }

    @Subscribe
    public void onFindFragmentSelectEvent(FindFragmentSelectEvent event) {
        if (event != null) {
            // Negative selections are ignored; valid ones switch pages with a smooth scroll.
            if (event.select >= 0) {
                fPager.setCurrentItem(event.select, true);
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        FragmentDispatchTouchEventimpl dispatchTouchEventimpl = new FragmentDispatchTouchEventimpl() {
            @Override
            public boolean dispatchTouchEven(MotionEvent event) {
                float moveX = event.getX();
                float moveY = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = moveX;
                        downY = moveY;

                        isTouching = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        isTouching = false;

                        // Positive when the finger moved up: down at y=500 and up at y=430 give
                        // 70, over the 40 px threshold, so an expanded bar collapses and the event
                        // is consumed.
                        float offsetY = downY - moveY;
                        if (offsetY > 40) {
                            if (AppBarConstant.findAppBarShow) {
                                appbar.setExpanded(false);
                                searchBtnDown.setVisibility(View.VISIBLE);
                                return true;
                            }
                        } else if (moveY - downY > 40) {
                            if (list != null && list.size() > 0 && fPager.getCurrentItem() >= 0) {
                                FindInnerFragment innerFragment = (FindInnerFragment) list.get(fPager.getCurrentItem());
                                int listIndex = innerFragment.oldVisibleItem;
                                if (listIndex == 0) {
                                    searchBtnDown.setVisibility(View.GONE);
                                    appbar.setExpanded(true);
                                }
                            }
                        }

                        break;
                    default:
                        break;
                }
                // Every other case returns false so MainVC keeps dispatching the event normally.
                return false;
            }
        };

        // Without an activity no hook is installed and swipes never move the app bar.
        if (getActivity() != null) {
            ((MainVC) getActivity()).setDispatchKeyEvent(dispatchTouchEventimpl);
        }

    }

    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onListScrolled(FindListScrolledEvent event) {

        // Direction 0 hides the post and roll-to-top buttons; direction 1 shows posting, plus
        // roll-to-top once more than 20 rows are scrolled past (firstVisible 25 shows it, 15 does
        // not). Other values change nothing.
        switch (event.direction) {
            case 0:
                releaseBtn.setVisibility(View.INVISIBLE);
                rollToTopBtn.setVisibility(View.INVISIBLE);
                break;
            case 1:
                releaseBtn.setVisibility(View.VISIBLE);
                if (event.firstVisible > 20) {
                    rollToTopBtn.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private String chatRoomName = "";

    @Subscribe
    public void onMemberJoinChatRoom(UserJoinChatRoomEvent event) {
        String user = event.getUser();
        // Cached users give the nickname at once; unknown ids are fetched and cached by
        // getPersonalInfo before the text is updated.
        ChatUserVO vo = ChatInfoVO.sharedInstance().getUser(user);

        if (vo != null) {
            setMessage(vo.nick_name);
        } else {
            getPersonalInfo(user);
        }
    }

    private void setMessage(final String user) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Subscribers without a thread mode may run off the main thread, so the text change is
        // posted to the UI thread; a detached fragment skips it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boxingBBNews.setText(user + "进入了聊天室");
            }
        });
    }

    private void getPersonalInfo(String userId) {
        UerInfoService service = new UerInfoService();
        service.param = new NoParamsParam();
        service.getOrdinaryUerInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                SpecialUerInfoResult userResult = (SpecialUerInfoResult) result;

                // The fetched profile is cached in ChatInfoVO, so the next join by the same user
                // skips the request.
                ChatUserVO VO = new ChatUserVO("" + userResult.user_id, userResult.nick_name, userResult.avatar, userResult.getIdentity(), userResult.user_type, userResult.title);
                ChatInfoVO.sharedInstance().addUser(VO);
                setMessage(VO.nick_name);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {

            }
        }, Integer.parseInt(userId));
    }

    /**
     * Runs on the main thread, so the TextView is set directly without runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatRoomGet(ChatRoomInfoLoadedEvent event) {
        chatRoomName = ChatRoomVO.getInstance().getChatRoomInfo().name;

        if (boxingBBNews != null)
            boxingBBNews.setText(fakeNews[new Random().nextInt(fakeNews.length)] + "进入了聊天室");
    }
}
