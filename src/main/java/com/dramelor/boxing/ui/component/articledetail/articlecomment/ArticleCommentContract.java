/*
 * Defines the two sides of the article comment screen. View, implemented by
 * ArticleCommentActivity, receives loaded pages and messages. Presenter, implemented by
 * ArticleCommentPresenter, loads and posts comments for an article id and builds the list adapter.
 */
package com.dramelor.boxing.ui.component.articledetail.articlecomment;

import android.support.v7.widget.RecyclerView;

import com.dramelor.boxing.common.network.model.response.CommentResponseDto;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.base.BasePresenter;

import java.util.List;

public interface ArticleCommentContract {
    interface View {
        void showResultToast(String msg);

        BaseActivity getBaseActivity();

        void refresh(List<CommentResponseDto.ListBean> list);

        void loadMore(List<CommentResponseDto.ListBean> list);

        /**
         * Current number of items shown, which the presenter uses as the start offset for the next
         * page.
         */
        int getmDataSize();
    }

    interface Presenter extends BasePresenter {
        /**
         * A true isInit reloads from offset 0 and replaces the list; false fetches the next page
         * and appends it.
         */
        void getInitData(String id, boolean isInit);

        RcyCommonAdapter<CommentResponseDto.ListBean> getAdapter(RecyclerView rvComment);

        void addComment(String id, String text);
    }
}
