/*
 * Loads the home feed data through the network service and hands each result to the view. Every
 * request is built here and run on the io scheduler, and its callback is delivered on the Android
 * main thread, so view methods can touch widgets directly. The presenter keeps no data of its own.
 * Its only state is the view, which receives results and also supplies the offset for the next
 * article page. Which request runs next is decided by the view's callbacks, not here.
 */
package com.dramelor.boxing.ui.component.menu.fragment.info;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.ArticleListRequestDto;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.network.model.request.EventRequestDto;
import com.dramelor.boxing.common.network.model.response.AdsListResponseDto;
import com.dramelor.boxing.common.network.model.response.ArticleListResponseDto;
import com.dramelor.boxing.common.network.model.response.BigMatchTypeResDto;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.BaiDuVideoPlayActivity;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InfoPresenter implements InfoContract.Presenter {

    /**
     * Set once in the constructor and non-null because of the check there.
     */
    private InfoContract.View infoView;

    public InfoPresenter(@NonNull InfoContract.View menuView) {
        // checkNotNull throws NullPointerException with the given message for a null view, before
        // any wiring happens.
        infoView = Preconditions.checkNotNull(menuView, "tasksView cannot be null!");
        // Registers itself with the view, so callers only need to construct the presenter.
        infoView.setPresenter(this);

    }

    @Override
    public void getAdsList(Activity activity) {
        // Sends an empty base parameter; subscribeOn runs the request on the io scheduler and
        // observeOn brings the callbacks back to the main thread.
        OkHttpUtils.getInstance().getSERVICE().getAdsList(new BasePostParam())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<AdsListResponseDto>(activity, false) {

                    @Override
                    public void onSuccess(AdsListResponseDto adsListResponseDto) throws Exception {
                        super.onSuccess(adsListResponseDto);
                        List<AdsListResponseDto.AdsListBean> adsList = adsListResponseDto.getAdsList();
                        infoView.showAdsList(adsList);
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // Reports failNum 1, which makes the view still request the match list.
                        infoView.showFailure(code, message, 1);
                    }
                });
    }

    @Override
    public RcyCommonAdapter<Object> getAdapter(Activity bActivity, RecyclerView rvMain) {
        // A simple adapter whose rows all use one layout, bind nothing, and open the video play
        // screen on click; HomeFragment builds its own adapter instead of this one.
        return new RcyCommonAdapter<Object>(bActivity, new ArrayList<Object>(), true, rvMain) {
            @Override
            public void convert(RcyViewHolder holder, Object o, int position) {

            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_test;
            }

            @Override
            public void onItemClickListener(int position) {
                super.onItemClickListener(position);
                mContext.startActivity(new Intent(mContext, BaiDuVideoPlayActivity.class));
            }
        };
    }

    @Override
    public void getBigMatchList(BaseActivity bActivity) {
        EventRequestDto eventRequestDto = new EventRequestDto();
        // Always asks for matches from offset 0.
        eventRequestDto.setStart(0);
        OkHttpUtils.getInstance().getSERVICE().bigMatchList(eventRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<BigMatchTypeResDto>() {
                    @Override
                    public void onSuccess(BigMatchTypeResDto eventResponseDto) throws Exception {
                        super.onSuccess(eventResponseDto);
                        List<BigMatchTypeResDto.MatchListBean> matchList = eventResponseDto.getMatchList();
                        infoView.showBigMatchList(matchList);
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // Reports failNum 3, so the view still loads the first article page.
                        infoView.showFailure(code, message, 3);
                    }
                });
    }

    @Override
    public void getArticleList(BaseActivity activity, String id, final boolean isRefresh) {
        ArticleListRequestDto articleListRequestDto = new ArticleListRequestDto();
        // The id argument fills the request's type field; HomeFragment always passes "0".
        articleListRequestDto.setType(id);
        // The mode is read from the user singleton each time a request is built.
        articleListRequestDto.setMode(UserInfo.getInstance().getMode());
        // A refresh starts at "0", while load-more asks the view for its article count, e.g. "20"
        // when 1 header row and 20 articles are shown.
        if (isRefresh) {
            articleListRequestDto.setStart("0");
        } else {
            articleListRequestDto.setStart(infoView.getmDatasSize());
        }
        OkHttpUtils.getInstance().getSERVICE().getArticleList(articleListRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<ArticleListResponseDto>(activity, false) {
                    @Override
                    public void onSuccess(ArticleListResponseDto articleListResponseDto) throws Exception {
                        super.onSuccess(articleListResponseDto);
                        // isRefresh is final so the callback can read it; it routes the same
                        // response either to replace the list or to append to it.
                        if (isRefresh) {
                            infoView.toRefresh(articleListResponseDto.getArticleList());
                        } else {
                            infoView.toLoadMore(articleListResponseDto.getArticleList());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // Reports failNum 4, for which the view only shows the error and stops the
                        // spinner.
                        infoView.showFailure(code, message, 4);
                    }
                });
    }
}
