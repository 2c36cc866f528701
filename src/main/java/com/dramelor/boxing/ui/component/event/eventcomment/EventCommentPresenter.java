/*
 * Loads an event's comments page by page, posts new ones and passes results back to the view. Both
 * requests run on an IO thread and report on the main thread through ResponseSubscriber callbacks.
 * getInitData uses its isRefresh flag twice: to choose the start offset and to decide whether the
 * result replaces the list or is appended to it. addComment reports success with a fixed message
 * that the view recognises and answers with a full reload.
 */
package com.dramelor.boxing.ui.component.event.eventcomment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.AddEventCommRequestDto;
import com.dramelor.boxing.common.network.model.request.EventCommentRequestDto;
import com.dramelor.boxing.common.network.model.request.EventCommentResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EventCommentPresenter implements EventCommentContract.Presenter {

    private List<EventCommentResponseDto.ViewListBean> viewList;
    private final EventCommentContract.View eventCommentView;

    public EventCommentPresenter(@NonNull EventCommentContract.View eventCommentView) {
        // The view is required because every callback, and the adapter's context, go through it.
        this.eventCommentView = Preconditions.checkNotNull(eventCommentView, "eventCommentView cannot be null");
    }

    @Override
    public void getInitData(String id, final boolean isRefresh) {

        EventCommentRequestDto commentRequestDto = new EventCommentRequestDto();
        // A refresh always starts at offset 0. A further page starts after the rows already held,
        // so 30 loaded rows give start 30.
        if (isRefresh) {
            commentRequestDto.setStart(0);
        } else {
            commentRequestDto.setStart(eventCommentView.getmDataSize());
        }
        commentRequestDto.setOid(id);
        // The request is subscribed on the IO scheduler and observed on the main thread, so the
        // view methods called below may update widgets.
        OkHttpUtils.getInstance().getSERVICE().eventCommentList(commentRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<EventCommentResponseDto>(eventCommentView.getBaseActivity(), false) {
                    @Override
                    public void onSuccess(EventCommentResponseDto commentResponseDto) throws Exception {
                        super.onSuccess(commentResponseDto);
                        // This is the same flag that chose the offset, so a page fetched from 0
                        // replaces the list and any later page is appended.
                        if (isRefresh) {
                            eventCommentView.refresh(commentResponseDto.getViewList());
                        } else {
                            eventCommentView.loadMore(commentResponseDto.getViewList());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // The view shows failure messages as toasts.
                        eventCommentView.showResultToast(message);

                    }
                });
    }

    @Override
    public RcyCommonAdapter<EventCommentResponseDto.ViewListBean> getAdapter(RecyclerView rvComment) {

        // Starts with an empty list; rows arrive later through the view's refresh and loadMore.
        RcyCommonAdapter<EventCommentResponseDto.ViewListBean> adapter = new RcyCommonAdapter<EventCommentResponseDto.ViewListBean>(eventCommentView.getBaseActivity(), new ArrayList<>(), true, rvComment) {
            @Override
            public void convert(RcyViewHolder holder, EventCommentResponseDto.ViewListBean listBean, int position) {
                ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon_comment);
                TextView tvNickname = (TextView) holder.getView(R.id.tv_nickname_comment);
                TextView tvTime = (TextView) holder.getView(R.id.tv_time_comment);
                TextView tvComment = (TextView) holder.getView(R.id.tv_comment);

                // The avatar path is resolved through StringUtils.getResourcePath, and the default
                // circle icon is passed to the image loader as the placeholder.
                ImageLoader.getInstance().displayCircleImage(StringUtils.getResourcePath(listBean.getAvatar()), ivIcon, R.mipmap.icon_default_boy_circle);
                tvNickname.setText(listBean.getNickName());
                tvTime.setText(listBean.getTime());
                tvComment.setText(listBean.getContent());
            }

            @Override
            public int getLayoutId(int position) {
                // Every row uses the same layout, whatever its position.
                return R.layout.item_comment;
            }
        };
        return adapter;
    }

    @Override
    public void addComment(String id, String text) {

        AddEventCommRequestDto addEventCommRequestDto = new AddEventCommRequestDto();
        addEventCommRequestDto.setOid(id);
        addEventCommRequestDto.setComment(text);
        OkHttpUtils.getInstance().getSERVICE().addEventComment(addEventCommRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(eventCommentView.getBaseActivity(), true) {
                    @Override
                    public void onSuccess(Object object) throws Exception {
                        super.onSuccess(object);
                        // This text must stay identical to the one
                        // EventCommentActivity.showResultToast compares against, or a posted
                        // comment will no longer reload the list.
                        eventCommentView.showResultToast("评论成功");
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // Failures go to the same view method, so they are shown as a toast and do
                        // not reload the list.
                        eventCommentView.showResultToast(message);

                    }
                });
    }


}
