/*
 * Drives an article detail screen by sending network requests through the shared OkHttpUtils
 * service and handing the results to the view the presenter holds. Each public method builds a
 * request object from the article id where one is needed. It runs the call on the RxJava io
 * scheduler and delivers callbacks on the Android main thread, so the view is only touched from
 * the UI thread. A success goes to a view method such as showData, onMatchIdResult or
 * onChangeResult, and a failure shows the server message as a toast. The calls are independent and
 * share no state besides the view.
 */
package com.dramelor.boxing.ui.component.articledetail;

import android.support.annotation.NonNull;

import com.dramelor.boxing.common.e.E_Platform;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.AddCommentReqDto;
import com.dramelor.boxing.common.network.model.request.ArticleToMatchIdReqDto;
import com.dramelor.boxing.common.network.model.request.StoreArticleReqDto;
import com.dramelor.boxing.common.network.model.response.ArticleDetailResponseDto;
import com.dramelor.boxing.common.network.model.response.ArticleToMatchIdResponseDto;
import com.dramelor.boxing.common.network.model.response.BaseResponse;
import com.dramelor.boxing.common.network.model.response.StoreStatusResponseDto;
import com.google.common.base.Preconditions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticleDetailPresenter implements ArticleDetailContract.Presenter {

    /**
     * The single view that receives every result; most subscribers below also ask it for its
     * activity.
     */
    private final ArticleDetailContract.View articleView;

    public ArticleDetailPresenter(@NonNull ArticleDetailContract.View articleView) {
        // Rejects a null view at construction, so later callbacks can use it without checks.
        this.articleView = Preconditions.checkNotNull(articleView, "articleView cannot be null");
    }

    @Override
    public void getInitData(String aid) {
        // Passes the id straight to the service with no request object, unlike the other calls;
        // the whole response goes to showData.
        OkHttpUtils.getInstance().getSERVICE().getArticleDetailBottom(aid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<ArticleDetailResponseDto>(articleView.getActivity(), true) {
                    @Override
                    public void onSuccess(ArticleDetailResponseDto response) throws Exception {
                        super.onSuccess(response);
                        articleView.showData(response);
                    }

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        // Each failure handler runs the base handling first, then shows msg as a
                        // toast; the same pattern repeats in every call below.
                        super.onFailure(code, msg);
                        articleView.showResultToast(msg);
                    }
                });
    }

    @Override
    public void addComment(String aid, String content) {

        // The id and the comment text travel together in one request body; content is sent as
        // given, with no emptiness check here.
        AddCommentReqDto addCommentReqDto = new AddCommentReqDto();
        addCommentReqDto.setAid(aid);
        addCommentReqDto.setContent(content);

        OkHttpUtils.getInstance().getSERVICE().addComment(addCommentReqDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(articleView.getActivity(), true) {
                    @Override
                    public void onSuccess(Object object) throws Exception {
                        super.onSuccess(object);
                        // Only a fixed success toast is shown; the view gets no data back, so any
                        // refresh of the comment list is left to it.
                        articleView.showResultToast("评论成功");
                    }

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        super.onFailure(code, msg);
                        articleView.showResultToast(msg);
                    }
                });
    }

    @Override
    public void shareArticle(String aid, E_Platform best) {

    }

    @Override
    public void getMatchId(String newsId) {
        // newsId is sent in the aid field, and the oid from the response goes to onMatchIdResult.
        ArticleToMatchIdReqDto articleToMatchIdReqDto = new ArticleToMatchIdReqDto();
        articleToMatchIdReqDto.setAid(newsId);
        OkHttpUtils.getInstance().getSERVICE().aidToMatchId(articleToMatchIdReqDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<ArticleToMatchIdResponseDto>(articleView.getActivity(), true) {
                    @Override
                    public void onSuccess(ArticleToMatchIdResponseDto object) throws Exception {
                        super.onSuccess(object);
                        articleView.onMatchIdResult(object.getOid());
                    }

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        super.onFailure(code, msg);
                        articleView.showResultToast(msg);
                    }
                });
    }


    @Override
    public void changeStoreStatus(final boolean store, String aid) {
        StoreArticleReqDto storeArticleReqDto = new StoreArticleReqDto();
        storeArticleReqDto.setAid(aid);
        // store describes the current state, so true selects the uncollect call and false the
        // collect call; both branches assign a value, so the null start value never reaches the
        // subscribe below.
        Observable<BaseResponse<Object>> observable = null;


        //store 是否是已收藏

        if (store) {
            observable = OkHttpUtils.getInstance().getSERVICE().unCollectArticle(storeArticleReqDto);
        } else {
            observable = OkHttpUtils.getInstance().getSERVICE().collectArticle(storeArticleReqDto);
        }

        // subscribeOn puts the request on the io scheduler wherever it sits in the chain, while
        // observeOn moves the callbacks to the main thread.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(articleView.getActivity(), true) {
                    @Override
                    public void onSuccess(Object object) throws Exception {
                        super.onSuccess(object);
                        if (store)
                            articleView.showResultToast("取消收藏成功");
                        else
                            articleView.showResultToast("收藏成功");

                        // Reports the flipped state: when store is true the article was just
                        // uncollected, so the view receives false, after the cancellation toast.
                        articleView.onChangeResult(!store);
                    }

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        super.onFailure(code, msg);
                        articleView.showResultToast(msg);
                    }
                });
    }

    @Override
    public void getStoreStatus(String aid) {
        StoreArticleReqDto storeArticleReqDto = new StoreArticleReqDto();
        storeArticleReqDto.setAid(aid);
        // Uses the no-argument subscriber constructor, unlike the other calls, which pass the
        // activity and true.
        OkHttpUtils.getInstance().getSERVICE().getStoreArticleStatus(storeArticleReqDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<StoreStatusResponseDto>() {
                    @Override
                    public void onSuccess(StoreStatusResponseDto object) throws Exception {
                        super.onSuccess(object);
                        // Reuses onChangeResult, so the view sets its collected state from the
                        // server value the same way it does after a toggle.
                        articleView.onChangeResult(object.isConnect());
                    }

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        super.onFailure(code, msg);
                        articleView.showResultToast(msg);
                    }
                });
    }
}
