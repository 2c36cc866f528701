/*
 * Loads an article's comments page by page and posts new comments through the shared network
 * service, then reports each result to the view. Requests run on the io scheduler and results come
 * back on the Android main thread, so the view callbacks can update widgets directly. The page
 * offset is the view's current item count. A successful post is reported with a fixed message, and
 * the activity reloads when it sees that message.
 */
package com.dramelor.boxing.ui.component.articledetail.articlecomment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.AddCommentReqDto;
import com.dramelor.boxing.common.network.model.request.CommentRequestDto;
import com.dramelor.boxing.common.network.model.response.CommentResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticleCommentPresenter implements ArticleCommentContract.Presenter {
    private final ArticleCommentContract.View articleView;
    private List<CommentResponseDto.ListBean> list;

    public ArticleCommentPresenter(@NonNull ArticleCommentContract.View articleView) {
        // Guava's checkNotNull throws NullPointerException with this message when no view is
        // given.
        this.articleView = Preconditions.checkNotNull(articleView, "articleView cannot be null");
    }

    @Override
    public void getInitData(String id, final boolean isRefresh) {
        CommentRequestDto commentRequestDto = new CommentRequestDto();
        // A refresh always asks for offset 0, while a next-page request starts at the number of
        // items already shown, for example 20.
        if (isRefresh) {
            commentRequestDto.setStart(0);
        } else {
            commentRequestDto.setStart(articleView.getmDataSize());
        }
        commentRequestDto.setAid(id);
        // subscribeOn moves the network call to the io scheduler, and observeOn brings the
        // callbacks back to the main thread.
        OkHttpUtils.getInstance().getSERVICE().commentList(commentRequestDto).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ResponseSubscriber<CommentResponseDto>(articleView.getBaseActivity(), false) {
            @Override
            public void onSuccess(CommentResponseDto commentResponseDto) throws Exception {
                super.onSuccess(commentResponseDto);
                // The same flag that chose the offset decides here whether the page replaces the
                // list or is appended to it.
                if (isRefresh) {
                    articleView.refresh(commentResponseDto.getList());
                } else {
                    articleView.loadMore(commentResponseDto.getList());
                }
            }

            @Override
            public void onFailure(int code, String message) throws Exception {
                super.onFailure(code, message);
                // On failure the server's message is shown and the list stays unchanged.
                articleView.showResultToast(message);
            }
        });

    }


    @Override
    public RcyCommonAdapter<CommentResponseDto.ListBean> getAdapter(RecyclerView rvComment) {
        // The adapter starts with an empty list, and items reach it only through the activity's
        // refresh and loadMore.
        return new RcyCommonAdapter<CommentResponseDto.ListBean>(articleView.getBaseActivity(), new ArrayList<CommentResponseDto.ListBean>(), true, rvComment) {
            @Override
            public void convert(RcyViewHolder holder, CommentResponseDto.ListBean listBean, int position) {
                ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon_comment);
                TextView tvNickname = (TextView) holder.getView(R.id.tv_nickname_comment);
                TextView tvTime = (TextView) holder.getView(R.id.tv_time_comment);
                TextView tvComment = (TextView) holder.getView(R.id.tv_comment);
                // The avatar is resolved to a full path and shown as a circle, with
                // R.mipmap.icon_default_boy passed as the default image.
                ImageLoader.getInstance().displayCircleImage(StringUtils.getResourcePath(listBean.getAvatar()), ivIcon, R.mipmap.icon_default_boy);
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

    }

    @Override
    public void addComment(String id, String text) {
        AddCommentReqDto addCommentReqDto = new AddCommentReqDto();
        addCommentReqDto.setAid(id);
        addCommentReqDto.setContent(text);

        OkHttpUtils.getInstance().getSERVICE().addComment(addCommentReqDto).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ResponseSubscriber<Object>(articleView.getBaseActivity(), true) {
            @Override
            public void onSuccess(Object object) throws Exception {
                super.onSuccess(object);
                // This exact text is what the activity checks for before reloading the list, so it
                // must match the string there.
                articleView.showResultToast("评论成功");
            }

            @Override
            public void onFailure(int code, String message) throws Exception {
                super.onFailure(code, message);
                // The error message goes to the same toast path. It never matches the success
                // text, so no reload happens.
                articleView.showResultToast(message);
            }
        });
    }
}
