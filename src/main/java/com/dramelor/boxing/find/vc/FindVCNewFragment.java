/*
 * Hosts the find screen: a header with a rotating banner and a search bar that shrinks as the
 * content scrolls, above a three-tab ViewPager of FindNewInnerFragment pages. The pages report
 * scroll offsets through onScroll, and the host translates the header and resizes the floating
 * search bar to match. On page switches, onPageScrolled and onPageSelected call adjustScroll so
 * the incoming page lines up with the header's current position. Pull-to-refresh and load-more go
 * to the current page, and its loadFinish callback sets the footer's no-more-data state. EventBus
 * events, received only while resumed, update the chat-room news line.
 */
package com.dramelor.boxing.find.vc;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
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
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.eventbus.ChatRoomInfoLoadedEvent;
import com.dramelor.boxing.eventbus.CloseVideoPlayerEvent;
import com.dramelor.boxing.eventbus.UserJoinChatRoomEvent;
import com.dramelor.boxing.find.listener.LoadListener;
import com.dramelor.boxing.find.listener.OnScrollListener;
import com.dramelor.boxing.find.result.BannerResult;
import com.dramelor.boxing.find.service.BannerService;
import com.dramelor.boxing.appointment.view.OrderTitleItem;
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
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindVCNewFragment extends AppBaseFragment implements OnScrollListener, TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, LoadListener {

    /**
     * Indexed by tab position in setupTabTitles, so it needs at least as many entries as
     * mFragments.
     */
    private static final String[] titles = new String[] {"最新", "关注", "热门"};  //标签的标题
    /**
     * One entry is picked at random in onChatRoomGet to fill the chat-room news line.
     */
    private static final String[] fakeNews = new String[] {"秋日拳馆", "李小明", "张伟", "跑酷", "王强", "拳迷日记", "快乐拳手", "ISKA", "MMA赵云飞"};  //假的用户昵称
    /**
     * Static, so one value per process, recomputed by every setupData call; onScroll clamps
     * offsets to it.
     */
    public static int mMaxOffset;             //嵌套滑动的最大距离

    /**
     * Height the floating search bar reaches when the offset equals mMaxOffset; animateSearchBar
     * scales it linearly with the offset.
     */
    private static final int SEARCH_BAR_MAX_HEIGHT = PhoneHelper.dip2px(75f); //嵌套顶部搜索栏的最大高度
    /**
     * Offset threshold: below it the nested search button is hidden, above it the button fades in.
     */
    private static final int SEARCH_BAR_HOLDER_HEIGHT = PhoneHelper.dip2px(40f); //顶部占位搜索栏显示的最大高度

    @InjectView(id = R.id.tl_tab)
    private TabLayout mPagerTab;              //标签

    @InjectView(id = R.id.iv_hot_video)
    private ImageView mHotVideoButton;        //热门视频

    @InjectView(id = R.id.iv_shop)
    private ImageView mShopButton;            //拳击商城

    @InjectView(id = R.id.ll_fixed_search_area)
    private LinearLayout mFixedSearchArea;    //固定的搜索区域

    @InjectView(id = R.id.ll_search_button)
    private LinearLayout mDownSearchButton;   //顶部嵌套的搜索按钮

    @InjectView(id = R.id.iv_scroll_to_top)
    private ImageView mScrollTopButton;       //返回顶部按钮

    @InjectView(id = R.id.iv_release)
    private ImageView mReleaseButton;         //发布按钮

    @InjectView(id = R.id.cl_header)
    private ConstraintLayout mHeaderArea;     //头部的区域

    @InjectView(id = R.id.ll_float_search_area)
    private LinearLayout mFloatSearchArea;    //顶部的浮动搜索栏

    @InjectView(id = R.id.cb_banner)
    private ConvenientBanner mBanner;         //轮播

    @InjectView(id = R.id.vp_pager)
    private ViewPager mFragmentPager;         //主界面的ViewPager


    @InjectView(id = R.id.cl_boxing_bb)
    private ConstraintLayout boxingBB;

    @InjectView(id = R.id.tv_chat_room_news)
    private TextView boxingBBNews;

    // 保存所有内嵌碎片的数组
    private List<AppBaseFragment> mFragments;

    // 内嵌碎片的Pager适配器
    private FragmentAdapter mFragmentAdapter;

    private BannerResult mBannerResult;

    private String chatRoomName;

    @Override
    public View createView() {
        // setupData must run before setupViews because setupViews gives the pager the adapter that
        // setupData builds. setupListeners runs last because it uses views injected in setupViews.
        mContentView = View.inflate(getActivity(), R.layout.tab_new_find_fragment, null);
        setupData();
        setupViews();
        setupListeners();
        return mContentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events are received only while the fragment is resumed. The isRegistered checks keep
        // EventBus from getting a second register, which it rejects.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void setupData() {
        //计算滚动的最大距离
        mMaxOffset = PhoneHelper.getScreenWidth(getActivity())*43/75 + PhoneHelper.dip2px(4f);
        //初始化Fragment
        mFragments = new ArrayList<>();
        // The first argument equals the page's position in this list. The list order matches the
        // titles array (latest, following, hot). Both listener arguments are this fragment, which
        // receives scroll and load callbacks.
        mFragments.add(FindNewInnerFragment.getFragment(0, 2, this, this));
        mFragments.add(FindNewInnerFragment.getFragment(1, 0, this, this));
        mFragments.add(FindNewInnerFragment.getFragment(2, 1, this, this));

        //初始化Pager适配器
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragments);

        BannerService bannerService = new BannerService();
        bannerService.getBanner(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                // Passes the result to the base class first, then keeps it and builds the banner.
                // initBanner checks for a null or empty result itself.
                FindVCNewFragment.super.serviceSuccess(service,result);

                mBannerResult = (BannerResult) result;

                initBanner();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse error) {
                FindVCNewFragment.super.serviceFailed(service,error);
            }
        },getActivity());
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Fills the @InjectView fields. Every later use of those views depends on this call.
        autoInjectAllFields();

        refreshLayout = setupRefreshLayout(true, this);

        //关联标签与ViewPager
        mPagerTab.setupWithViewPager(mFragmentPager);
        //设置显示内容
        mFragmentPager.setAdapter(mFragmentAdapter);
        // With three pages, a limit of 2 keeps all pages alive. adjustScroll and getNext can then
        // be called on any entry of mFragments.
        mFragmentPager.setOffscreenPageLimit(2);

        //tab的标题
        setupTabTitles();
    }

    /**
     * Installs one title view per tab and highlights only tab 0. onPageSelected casts these custom
     * views back, so they must exist before any page change.
     */
    private void setupTabTitles() {
        for (int i = 0; i < mFragmentAdapter.getCount(); i++) {
            OrderTitleItem customView = new OrderTitleItem(getActivity());
            customView.setTitle(titles[i]);
            customView.setClick(i==0);
            mPagerTab.getTabAt(i).setCustomView(customView);
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        mFragmentPager.addOnPageChangeListener(this);

        //热门视频按钮
        mHotVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Each click handler reports the click to VdsAgent before acting.
                VdsAgent.onClick(this, v);
                HotVideoVC.startVC(getActivity(), OfficialUserId.getInstance().getOfficialUerId().hot_video);
            }
        });

        //商城入口
        mShopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                BoxingMallVC.startVC(getActivity());
            }
        });

        mFixedSearchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                SearchBeforeVC.startVC(getActivity());
            }
        });

        mFloatSearchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                SearchBeforeVC.startVC(getActivity());
            }
        });

        //点击跳转到发布动态页面
        mReleaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ReleaseDynamicVC.startVC(getActivity());
            }
        });

        //点击隐藏自身，并且滚回顶部
        mScrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only the visible page is scrolled; the button is hidden right away, and
                // updateButtons can show it again on a later upward scroll.
                FindNewInnerFragment f = ((FindNewInnerFragment)mFragments.get(mFragmentPager.getCurrentItem()));
                f.scrollToTop();
                mScrollTopButton.setVisibility(View.GONE);
            }
        });

        boxingBB.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Users who are not logged in go to login, and nothing else happens.
                if(!UserAccountVO.sharedInstance().isLogin()){
                    LoginEntryVC.startActivity(getContext());
                    return;
                }

                // With no room info loaded yet, this click only calls init and does not open the
                // chat. A later click joins.
                if(ChatRoomVO.getInstance().getChatRoomInfo() == null){
                    ChatRoomVO.getInstance().init(getActivity());
                }else {
                    ChatRoomVO.getInstance().join(new EMValueCallBack() {
                        @Override
                        public void onSuccess(Object value) {
                            MySingleChatVC.startChatRoomChatVC(getContext());
                            ChatRoomVO.getInstance().update(getActivity());
                        }

                        @Override
                        public void onError(int error, String errorMsg) {
                            // runOnUiThread makes sure the toast is shown on the main thread,
                            // whatever thread the callback arrives on.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("加入聊天室失败:"+errorMsg);
                                }
                            });
                        }
                    },getContext());
                }
            }
        });
    }

    private void initBanner() {
        // Leaves the banner untouched when the request returned nothing usable.
        if(mBannerResult==null||mBannerResult.results==null||mBannerResult.results.size()==0)
            return;

        mBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, mBannerResult.results)
        .setPageIndicator(new int[]{R.mipmap.tuotian_billboard_circle_gray, R.mipmap.tuotian_billboard_circle_light});
        // One image is kept static; two or more rotate every 3000 ms.
        if(mBannerResult.results.size()==1){
            mBanner.stopTurning();
        }else {
            mBanner.startTurning(3000);//轮播切换的时间
        }
    }

    @Override
    public void onScroll(int offset, int dy, int index) {
        // Only the visible page drives the header, so scrolls reported by offscreen pages are
        // ignored. The offset is clamped to mMaxOffset before it is used.
        if (index == mFragmentPager.getCurrentItem()) {
            offset = offset < mMaxOffset ? offset : mMaxOffset;
            animateSearchBar(offset);
            updateButtons(dy);
        }
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The header's translationY is zero or negative, and the float bar height is added to it.
        // Negating the sum gives the scroll position the incoming page needs so its content starts
        // under the header where it now sits.
        int offset = (int) mHeaderArea.getTranslationY() + mFloatSearchArea.getLayoutParams().height;

        int currPos = mFragmentPager.getCurrentItem();
        int nextPos = position;
        // While dragging toward the next page, position equals the current item, so the target is
        // the page to the right. Otherwise position is already the page to the left. The bound
        // check skips the call past the last page.
        if (nextPos == currPos) nextPos++;
        if (nextPos < mFragmentAdapter.getCount()) {
            FindNewInnerFragment f = ((FindNewInnerFragment)mFragments.get(nextPos));
            f.adjustScroll(-offset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Leaving a page posts CloseVideoPlayerEvent, for subscribers to stop any playing video.
        EventBus.getDefault().post(new CloseVideoPlayerEvent(getActivity()));
        //更新所有标签项
        for (int i = 0; i < mFragmentAdapter.getCount(); i++) {
            OrderTitleItem customView = ((OrderTitleItem) mPagerTab.getTabAt(i).getCustomView());
            customView.setClick(i == position);
        }

        int offset = (int) mHeaderArea.getTranslationY() + mFloatSearchArea.getLayoutParams().height;
        FindNewInnerFragment f = ((FindNewInnerFragment)mFragments.get(position));
        f.adjustScroll(-offset);

        boolean next = f.getNext();
        // Sets the footer's no-more-data flag from the newly selected page's getNext with no
        // delay, so a finished state is not carried over from the previous page.
        refreshLayout.finishLoadMore(0, true, !next);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        //加载更多分页
        int current = mFragmentPager.getCurrentItem();
        FindNewInnerFragment fragment = ((FindNewInnerFragment)mFragments.get(current));
        fragment.onLoadMore();
    }

    @Override
    protected void onRefreshView() {
        // Guards calls made before the views exist.
        if(mFragmentPager != null) {
            int current = mFragmentPager.getCurrentItem();
            FindNewInnerFragment fragment = ((FindNewInnerFragment)mFragments.get(current));
            fragment.onRefreshView();
            mScrollTopButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadFinish(boolean success) {
        if(success){
            // Ends the request with the page's result, then updateNext sets the footer from the
            // current page.
            requestFinish(true);
        }else{
            requestFinish(false);
        }
        updateNext(success);
    }

    /**
     * 关联搜索栏及当前滑动状态，只能在主线程执行
     */
    private void animateSearchBar(int offset) {
        // 顶部搜索栏滚动逻辑
        float ratio = 1.0f * offset / mMaxOffset;
        // Example with mMaxOffset 631, SEARCH_BAR_MAX_HEIGHT 225 and SEARCH_BAR_HOLDER_HEIGHT 120:
        // offset 315 gives ratio 0.499 and destH about 112.
        float destH = ratio * SEARCH_BAR_MAX_HEIGHT;
        ViewGroup.LayoutParams params = mFloatSearchArea.getLayoutParams();
        if(params == null) {
            // Covers a bar that has no layout params yet, so the height assignment below always
            // has a target.
            params = new ViewGroup.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, (int) destH);
        }
        if (offset > SEARCH_BAR_HOLDER_HEIGHT) {
            // With the same numbers, alpha = (315-120)/(631-120) = 195/511, about 0.38. It reaches
            // 1 at the maximum offset.
            float alpha = (float) (offset -SEARCH_BAR_HOLDER_HEIGHT) / (mMaxOffset - SEARCH_BAR_HOLDER_HEIGHT);
            mDownSearchButton.setVisibility(View.VISIBLE);
            mDownSearchButton.setAlpha(alpha);
        } else {
            mDownSearchButton.setVisibility(View.GONE);
        }
        params.height = (int) destH;
        mFloatSearchArea.setLayoutParams(params);

        // Moves the header up by the scroll offset plus the bar height, e.g. -315-112 = -427 px.
        mHeaderArea.setTranslationY(-offset - destH);
    }

    /**
     * 关联是否有下一页数据
     * @param success 加载是否成功
     */
    private void updateNext(boolean success) {
        //如果内部分页状态为false，则通知刷新控件已达到尽头
        int current = mFragmentPager.getCurrentItem();
        FindNewInnerFragment fragment = ((FindNewInnerFragment)mFragments.get(current));
        boolean hasNext = fragment.getNext();
        // The 300 ms delay finishes the footer after the load completes. Its no-more-data flag is
        // the negation of the current page's getNext.
        refreshLayout.finishLoadMore(300, success, !hasNext);
    }

    /**
     * 关联返回顶部按钮及最后可见子项
     * @param dy 当前滑动的dy值
     */
    private void updateButtons(int dy) {
        // Positive dy hides both floating buttons. Otherwise the release button returns, and the
        // scroll-to-top button shows once the last visible item index passes 20. It is not hidden
        // again here when the index drops.
        if (dy > 0) {
            mScrollTopButton.setVisibility(View.INVISIBLE);
            mReleaseButton.setVisibility(View.INVISIBLE);
        } else {
            mReleaseButton.setVisibility(View.VISIBLE);
            FindNewInnerFragment f = ((FindNewInnerFragment)mFragments.get(mFragmentPager.getCurrentItem()));
            if(f.getLastVisible() > 20) {
                mScrollTopButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Default thread mode delivers on the posting thread, which is why setMessage switches to the
     * UI thread. Cached users are shown at once, and unknown ones are fetched first.
     */
    @Subscribe
    public void onMemberJoinChatRoom(UserJoinChatRoomEvent event){
        ChatUserVO VO = ChatInfoVO.sharedInstance().getUser(event.getUser());
        if(VO != null){
            setMessage(VO.nick_name);
        }else{
            getPersonalInfo(event.getUser());
        }
    }

    private void setMessage(final String user){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boxingBBNews.setText(user + "进入了聊天室");
            }
        });
    }

    /**
     * userId must be numeric text, since Integer.parseInt throws otherwise. On success the user is
     * cached in ChatInfoVO, so later joins by the same user skip the request. Failures are ignored
     * and nothing is shown.
     */
    private void getPersonalInfo(String userId){
        UerInfoService service = new UerInfoService();
        service.param = new NoParamsParam();
        service.getOrdinaryUerInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                SpecialUerInfoResult userResult = (SpecialUerInfoResult)result;

                ChatUserVO VO = new ChatUserVO(userResult.user_id+"", userResult.nick_name, userResult.avatar, userResult.getIdentity(), userResult.user_type,userResult.title);
                ChatInfoVO.sharedInstance().addUser(VO);
                setMessage(VO.nick_name);

            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {

            }
        },Integer.parseInt(userId),getActivity());
    }

    /**
     * Runs on the main thread, so the text can be set directly. The null check covers events that
     * arrive before the views are injected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatRoomGet(ChatRoomInfoLoadedEvent event){
        chatRoomName = ChatRoomVO.getInstance().getChatRoomInfo().name;
        if(boxingBBNews != null){
            boxingBBNews.setText(fakeNews[new Random().nextInt(fakeNews.length)] + "进入了聊天室");
        }
    }
}
