/*
 * Shows the home feed: an ad banner, an optional pop-up ad or vote dialog, and a list whose first
 * row is a match header followed by articles. Loading is a chain driven by the presenter's
 * callbacks. The ad list arrives in showAdsList, which requests the match list. showBigMatchList
 * then rebuilds the article adapter and requests the first article page, and toRefresh fills the
 * list. Pull-to-refresh restarts the whole chain, while scrolling to the end and an EventBus
 * article event request only articles. Row 0 is always a placeholder bean, which is why the
 * load-more offset subtracts one.
 */
package com.dramelor.boxing.ui.component.menu.fragment.info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.response.AdsListResponseDto;
import com.dramelor.boxing.common.network.model.response.ArticleListResponseDto;
import com.dramelor.boxing.common.network.model.response.BigMatchTypeResDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.adapter.base.OnRecyclerScrollListener;
import com.dramelor.boxing.ui.adapter.base.RcyHomeTopViewHolder;
import com.dramelor.boxing.ui.adapter.base.RcyMultCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.WebViewActivity;
import com.dramelor.boxing.ui.component.applymatch.AuditionSignUpListVC;
import com.dramelor.boxing.ui.component.articledetail.ArticleDetailActivity;
import com.dramelor.boxing.ui.component.articledetail.ArticleVoteDetailActivity;
import com.dramelor.boxing.ui.component.base.BaseFragment;
import com.dramelor.boxing.ui.component.event.eventlist.EventListActivity;
import com.dramelor.boxing.ui.component.menu.fragment.info.adapter.HomeViewPagerAdapter;
import com.dramelor.boxing.ui.component.menu.fragment.info.vote.EventArticalVO;
import com.dramelor.boxing.ui.component.uservideo.UserVideoActivity;
import com.dramelor.boxing.ui.dialog.AdsDialog;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;
import com.dramelor.boxing.ui.dialog.VoteDialog;
import com.dramelor.boxing.ui.widghts.banner.AdImagePagerAdapter;
import com.dramelor.boxing.ui.widghts.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment implements InfoContract.View, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Filled by ButterKnife.bind in onCreateView each time the view is created or reused.
     */
    @BindView(R.id.banner_view)
    BannerView bannerView;
    @BindView(R.id.rv_info_article_list)
    RecyclerView recyclerView;
    /**
     * Public so code outside this fragment can reach the spinner; toRefresh, toLoadMore and
     * showFailure all stop it.
     */
    @BindView(R.id.srl_main)
    public SwipeRefreshLayout srlMain;

    @BindView(R.id.vote_in_icon)
    ImageView voteImg;

    /**
     * Replaced by initArticleList on every match-list response; after toRefresh its first item is
     * the header placeholder, not an article.
     */
    private RcyMultCommonAdapter<ArticleListResponseDto.ArticleListBean> adapter;
    /**
     * Cached root view, inflated once and reused when the fragment's view is recreated, so the
     * initial load runs only on first creation.
     */
    private View mRootView;
    private List<AdsListResponseDto.AdsListBean> adsList;
    /**
     * Latest match list; the header row's ViewPager adapter reads it whenever row 0 is bound.
     */
    private List<BigMatchTypeResDto.MatchListBean> matchList;
    /**
     * Created once and kept, so the same layout manager survives view recreation and is shared
     * with the scroll listener.
     */
    private LinearLayoutManager llManager;
    /**
     * Kept so initArticleList can remove the previous listener before adding a new one; otherwise
     * each refresh would stack another load-more trigger.
     */
    private RecyclerView.OnScrollListener articleScrollListener;

    private InfoContract.Presenter presenter;

    /**
     * Stops the pull-to-refresh spinner; the null check covers calls made while the views are not
     * bound.
     */
    public void hasRefresh() {
        if (srlMain != null)
            srlMain.setRefreshing(false);
    }

    @Override
    public void showFailure(int code, String message, int failNum) {
        // Code and message are joined with no separator, e.g. code 500 and "timeout" show
        // "500timeout".
        bActivity.showToast(code + message);
        srlMain.setRefreshing(false); // 停止刷新
        // failNum says which request failed, and the chain carries on past it: 1 (ads) still
        // requests the match list, 3 (match list) still requests the first article page, and 4
        // (articles) matches no case, so loading stops there.
        switch (failNum) {
            case 1:
                presenter.getBigMatchList(bActivity);
                break;
            case 2:
                break;
            case 3:
                presenter.getArticleList(bActivity, "0", true);
            default:
                break;
        }

    }

    @Override
    public void showAdsList(List<AdsListResponseDto.AdsListBean> adsList) {
        // Stored before initData, which splits it into banner ads and the dialog ad.
        this.adsList = adsList;
        // Requests the match list next; its callback is delivered on the main thread, so it runs
        // only after this method and initData below have finished.
        presenter.getBigMatchList(bActivity);
        initData();
        Log.e("TTTTT", "false/" + AppDef.getAPIServerAddress() + "/" + AppDef.getAPIServerAddress());
    }


    /**
     * Second link of the chain. The adapter is rebuilt here on every refresh, so each refresh
     * replaces the list and its scroll listener.
     */
    @Override
    public void showBigMatchList(List<BigMatchTypeResDto.MatchListBean> matchList) {
        this.matchList = matchList;
        // Swaps in a fresh, empty adapter and a matching scroll listener before anything is added.
        initArticleList();
        // With matches, the header placeholder shows at once; with none, the list stays empty
        // until the article page arrives.
        if (matchList != null && matchList.size() > 0) {
            ArticleListResponseDto.ArticleListBean matchVideo = new ArticleListResponseDto.ArticleListBean();
            matchVideo.isFirst = true;
            ArrayList<ArticleListResponseDto.ArticleListBean> listBeen = new ArrayList<>();
            listBeen.add(matchVideo);
            adapter.refresh(listBeen);
        }
        // Always loads the first article page from offset "0", whatever the match result.
        presenter.getArticleList(bActivity, "0", true);
    }

    @Override
    public void setPresenter(InfoContract.Presenter presenter) {
        // Also called from InfoPresenter's constructor, so creating the presenter in onCreateView
        // sets this field as well.
        this.presenter = presenter;

    }


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Only the first call inflates the view and starts the load chain; later calls reuse the
        // cached view and keep the data already shown.
        if (mRootView == null) {
            mRootView = bActivity.getLayoutInflater().inflate(R.layout.fragment_info, null);
            if (presenter == null)
                presenter = new InfoPresenter(this);
            // Re-arms the one-time pop-up dialog for the first ad response.
            showDialog = true;
            // Starts the chain: ads, then match list, then articles.
            presenter.getAdsList(bActivity);
        }
        // A cached view may still be attached to its old container, and Android throws when a view
        // that has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        // Rebinds the fields to the cached view on every call and keeps the returned unbinder in
        // unbind.
        unbind = ButterKnife.bind(this, mRootView);
        // Registered on every view creation and unregistered in onDestroyView, which keeps the two
        // calls balanced.
        EventBus.getDefault().register(this);
        return mRootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the bound views are available here.
        ViewUtils.setSwipeRefreshLayoutSchemeResources(srlMain);
        srlMain.setOnRefreshListener(this);
        srlMain.setRefreshing(false);
        voteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoteListVC.startActivity(getContext(),"dd");
            }
        });

        // The layout manager is created only once; initArticleList hands this same instance to
        // each new scroll listener.
        if (llManager == null)
            llManager = new LinearLayoutManager(bActivity);
        recyclerView.setLayoutManager(llManager);

    }

    /**
     * Makes the pop-up ad or vote dialog appear at most once per root-view creation; initData
     * clears it after the first ad response, whether or not a dialog ad was found.
     */
    private boolean showDialog = true;

    /**
     * Splits the ads, shows at most one dialog and rebuilds the banner with auto-scroll.
     */
    private void initData() {

        final ArrayList<AdsListResponseDto.AdsListBean> newList = new ArrayList<>();
        AdsListResponseDto.AdsListBean dialogBean = null;
        // Ads with showType 2 are dialog ads. If several are present, the last one wins, and none
        // of them goes into the banner. For example, types 1, 2, 1 give two banner ads and one
        // dialog ad.
        for (AdsListResponseDto.AdsListBean adsListBean : adsList) {
            if (adsListBean.getShowType() == 2) {
                dialogBean = adsListBean;
            } else {
                newList.add(adsListBean);
            }
        }
        if (dialogBean != null && showDialog) {
            // A VOTE_LIST dialog ad shows the vote dialog instead of the ad dialog. Dismissing it
            // reveals the vote icon and opens the vote list, while cancelling only reveals the
            // icon.
            if("VOTE_LIST".equalsIgnoreCase(dialogBean.getPageType())){
                final VoteDialog  dialog = new VoteDialog(getContext(), new DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        voteImg.setVisibility(View.VISIBLE);
                        VoteListVC.startActivity(getContext(),"dd");
                    }

                    @Override
                    public void onCancel() {
                        voteImg.setVisibility(View.VISIBLE);
                    }
                });
                dialog.show();
            }else {
                new AdsDialog(bActivity, dialogBean).show();
            }
        }
        showDialog = false;
        // The page count passed is the banner list size, and clicks look up the ad by position in
        // that same list.
        bannerView.setBannerAdapter(new AdImagePagerAdapter(bActivity, newList) {
            @Override
            public void pageClick(int position) {
                final AdsListResponseDto.AdsListBean ad = newList.get(position);
                // Dispatch order is page type VOTE_LIST, then MATCH_ID, then skip type 2 (in-app
                // pages picked by local skip type 3, 4 or any other), then skip type 1 (web page).
                // Any other ad does nothing on click.
                if("VOTE_LIST".equalsIgnoreCase(ad.getPageType())){
                    VoteListVC.startActivity(getContext(),"dd");
                }
                else if ("MATCH_ID".equalsIgnoreCase(ad.getPageType())) {
                    EventListActivity.startMethod(bActivity, ad.getSkipId() + "", ad.getImageUrl());
                }else if (ad.getSkipType() == 2) {
                    if (ad.getLocalSkipType() == 3) {
                        // 用户视频页面
                        UserVideoActivity.startMethod(bActivity, ad.getSkipId(), 0);
                    } else if (ad.getLocalSkipType() == 4) {
                        // 投票详情页面
                        ArticleVoteDetailActivity.startMethod(bActivity, ad.getSkipId());

                    } else {
                        ArticleDetailActivity.startMethod(bActivity, ad.getSkipId() + "", ad.getName(), ad.getDiscription(), ad.getImageUrl(), ad.getLocalSkipType() + "");
                    }
                } else if (ad.getSkipType() == 1) {
                    WebViewActivity.startVC(bActivity, ad.getSkipUrl(), ad.getName(), ad.getDiscription(), ad.getImageUrl(), true);
                }
            }
        }, newList.size());
        bannerView.startAutoScroll(3 * 1000);
    }


    private void initArticleList() {
        // Each call creates a new empty adapter, so the previous rows are dropped entirely.
        adapter = getAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        if (articleScrollListener != null)
            recyclerView.removeOnScrollListener(articleScrollListener);
        // The listener gets the adapter, spinner and layout manager. Its loadMore passes isRefresh
        // false, so InfoPresenter reads the start from getmDatasSize and sends the result to
        // toLoadMore.
        articleScrollListener = new OnRecyclerScrollListener(adapter, srlMain, llManager) {
            @Override
            public void loadMore() {
                // Load-more requests the next page. The offset comes from getmDatasSize, meaning
                // the current article count.
                if (!adapter.isLoadFinish())
                    presenter.getArticleList(bActivity, "0", false);
            }
        };
        recyclerView.addOnScrollListener(articleScrollListener);
    }


    /**
     * Factory that stores the given id in the arguments under the key "id".
     */
    public static HomeFragment getFragment(String id) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {
        // Shows the spinner explicitly when the layout is not currently shown.
        if (!srlMain.isShown()) {
            srlMain.setRefreshing(true);
        }
        if (presenter != null) {
            // Restarts the full chain from ads, so the banner, match header and first article page
            // all reload; the dialog stays hidden because showDialog is already false.
            presenter.getAdsList(bActivity);
        }
    }

    @Override
    public void onDestroyView() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        // Balances the register call in onCreateView; the cached root view survives and is reused
        // by the next onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Any non-null article event reloads only the first article page, leaving banner and matches
     * as they are. Under EventBus's default thread mode it runs on the posting thread.
     */
    @Subscribe
    public void eventArtical(EventArticalVO vo) {
        if (vo != null) {
            if (presenter != null) {
                presenter.getArticleList(bActivity, "0", true);
            }
        }
    }

    /**
     * Builds the multi-type list adapter: position 0 uses the header layout and every other
     * position the article layout, and convert fills a row according to its holder type.
     */
    public RcyMultCommonAdapter<ArticleListResponseDto.ArticleListBean> getAdapter(RecyclerView rvMain) {
        return new RcyMultCommonAdapter<ArticleListResponseDto.ArticleListBean>(getActivity(), new ArrayList<ArticleListResponseDto.ArticleListBean>(), true, rvMain) {
            @Override
            public void convert(RecyclerView.ViewHolder holder, ArticleListResponseDto.ArticleListBean bean, int position) {
                if (holder instanceof RcyViewHolder) {
                    ImageView ivTopArticle = ((RcyViewHolder) holder).getView(R.id.iv_top_article);
                    ImageView ivArticle = ((RcyViewHolder) holder).getView(R.id.iv_article_item);
                    TextView tvTitle = ((RcyViewHolder) holder).getView(R.id.tv_title_article);
                    TextView tvTime = ((RcyViewHolder) holder).getView(R.id.tv_time_article);
                    TextView tvRead = ((RcyViewHolder) holder).getView(R.id.tv_read_article);
                    // Pinned articles (isToTop above zero) show the top marker. Visibility is set
                    // in both cases because recycled holders keep their old state.
                    if (bean.getIsToTop() > 0) {
                        ivTopArticle.setVisibility(View.VISIBLE);
                    } else {
                        ivTopArticle.setVisibility(View.GONE);
                    }
                    ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(bean.getCover()), ivArticle, 0, 2);
                    tvTitle.setText(bean.getTitle());
                    tvTime.setText(bean.getTime());
                    tvRead.setText(bean.getReadNum());
                } else if (holder instanceof RcyHomeTopViewHolder) {
                    final TextView signUpBtn = ((RcyHomeTopViewHolder) holder).getView(R.id.home_match_sign_up);
                    ViewPager viewPager = ((RcyHomeTopViewHolder) holder).getView(R.id.home_view_pager_video);
                    // The header pager gets a new adapter over the current matchList each time row
                    // 0 is bound, so a newer match list appears on the next rebind.
                    HomeViewPagerAdapter dd = new HomeViewPagerAdapter(getContext(), matchList);
                    viewPager.setAdapter(dd);
                    signUpBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sign-up opens only when isLoginNeedBack returns true for the current
                            // user.
                            if (UserInfo.getInstance().isLoginNeedBack(bActivity)) {
                                AuditionSignUpListVC.startActivity(bActivity);
                            }

                        }
                    });
                }
            }

            @Override
            public int getLayoutId(int position) {
                return position == 0 ? R.layout.home_fragment_info_layout : R.layout.item_article_list;
            }


            @Override
            public void onItemClickListener(int position) {
                super.onItemClickListener(position);
                final ArticleListResponseDto.ArticleListBean bean = mDatas.get(position);
                // Content type "3" opens the user video when vid is non-zero and otherwise shows a
                // long toast saying the video was deleted. Type "4" opens the vote detail, and any
                // other type opens the article detail with title, subtitle, cover and type.
                if ("3".equals(bean.getContentType())) {

                    if (bean.getVid() != 0) {
                        UserVideoActivity.startMethod(getActivity(), bean.getVid(), 0);
                    } else {
                        Toast.makeText(getActivity(), "该视频已被删除", Toast.LENGTH_LONG).show();
                    }
                } else if ("4".equals(bean.getContentType())) {
                    ArticleVoteDetailActivity.startMethod(getActivity(), bean.getId());
                } else {
                    ArticleDetailActivity.startMethod(getActivity(), "" + bean.getId(), bean.getTitle(), bean.getSubTitle(), bean.getCover(), bean.getContentType());
                }
            }
        };
    }

    /**
     * Used as the start offset for load-more: the articles shown, without the header row, e.g.
     * 1 header + 10 articles gives "10".
     */
    @Override
    public String getmDatasSize() {
        return "" + (adapter.getmDatas().size() - 1);
    }

    @Override
    public void toRefresh(List<ArticleListResponseDto.ArticleListBean> articleList) {
        ArticleListResponseDto.ArticleListBean matchVideo = new ArticleListResponseDto.ArticleListBean();
        matchVideo.isFirst = true;
        // A null page still yields a list, so the header row is kept.
        if (articleList == null) {
            articleList = new ArrayList<>();
        }
        // The header placeholder is inserted at the front of the received list itself, e.g. 10
        // articles become 11 rows, which getmDatasSize turns back into "10".
        articleList.add(0, matchVideo);
        adapter.refresh(articleList);
        srlMain.setRefreshing(false);
    }

    @Override
    public void toLoadMore(List<ArticleListResponseDto.ArticleListBean> articleList) {
        // Appends after the existing rows, so the header stays at index 0.
        adapter.loadMore(articleList);
        srlMain.setRefreshing(false);



    }

    /**
     * Shows msg through the host activity's toast.
     */
    public void showResultToast(String msg) {
        bActivity.showToast(msg);
    }
}
