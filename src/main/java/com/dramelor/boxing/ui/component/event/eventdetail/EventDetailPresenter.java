/*
 * Runs the two network calls for the event detail screen and reports results back through the
 * View. Each request runs on the io scheduler and is delivered on the main thread to a
 * ResponseSubscriber bound to the view's Activity. getBottomData passes the count and list to
 * showBottomData. addComment reports a fixed success string, which the view matches to reload the
 * count. Both calls pass server failure messages to showResultToast.
 */
package com.dramelor.boxing.ui.component.event.eventdetail;

import android.support.annotation.NonNull;

import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.AddEventCommRequestDto;
import com.dramelor.boxing.common.network.model.response.ArticleDetailResponseDto;
import com.google.common.base.Preconditions;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EventDetailPresenter implements EventDetailContract.Presenter{

    private final EventDetailContract.View eventView;

    public EventDetailPresenter(@NonNull EventDetailContract.View eventView){
        // Fails at construction if the view is null, so the callbacks below can use eventView
        // without checks.
        this.eventView = Preconditions.checkNotNull(eventView, "eventView cannot be null");
    }


    @Override
    public void getBottomData(String id) {
        // subscribeOn puts the request on the io scheduler wherever it appears in the chain, and
        // observeOn moves the callbacks onto the main thread so they can update views.
        OkHttpUtils.getInstance().getSERVICE()
                .getEventDetailBottom(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<ArticleDetailResponseDto>(eventView.getActivity(), true) {

                    @Override
                    public void onSuccess(ArticleDetailResponseDto articleDetailResponseDto) throws Exception {
                        // Runs the base subscriber's handling before the view is updated.
                        super.onSuccess(articleDetailResponseDto);
                        int count = articleDetailResponseDto.getCount();
                        List<ArticleDetailResponseDto.ListBean> list = articleDetailResponseDto.getList();
                        eventView.showBottomData(count, list);
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // The server message never equals the success string, so a failure shows a
                        // toast and does not reload the count.
                        eventView.showResultToast(message);
                    }
                });
    }

    @Override
    public void addComment(String id, String text) {
        AddEventCommRequestDto addEventCommRequestDto = new AddEventCommRequestDto();
        // The event id is sent in the oid field.
        addEventCommRequestDto.setOid(id);
        addEventCommRequestDto.setComment(text);
        OkHttpUtils.getInstance().getSERVICE().addEventComment(addEventCommRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(eventView.getActivity(), true) {
                    @Override
                    public void onSuccess(Object object) throws Exception {
                        super.onSuccess(object);
                        // showResultToast compares against this exact string to reload the count,
                        // so the two must change together.
                        eventView.showResultToast("评论成功");
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        eventView.showResultToast(message);
                    }
                });
    }
}
