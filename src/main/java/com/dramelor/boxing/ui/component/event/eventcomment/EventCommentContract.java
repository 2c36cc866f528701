/*
 * Defines the two sides of the comment screen. The view shows whole or appended pages and
 * messages, and the presenter loads pages, supplies the list adapter and posts comments.
 */
package com.dramelor.boxing.ui.component.event.eventcomment;

import android.support.v7.widget.RecyclerView;

import com.dramelor.boxing.common.network.model.request.EventCommentResponseDto;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.base.BasePresenter;

import java.util.List;

public interface EventCommentContract {
    interface View{

        BaseActivity getBaseActivity();

        void refresh(List<EventCommentResponseDto.ViewListBean> viewList);

        void loadMore(List<EventCommentResponseDto.ViewListBean> viewList);

        void showResultToast(String message);

        /**
         * Current number of loaded rows, which the presenter uses as the start offset for the next
         * page.
         */
        int getmDataSize();
    }

    interface Presenter extends BasePresenter{

        void getInitData(String newsId, boolean isRefresh);

        RcyCommonAdapter<EventCommentResponseDto.ViewListBean> getAdapter(RecyclerView rvComment);

        void addComment(String id, String text);
    }
}
