/*
 * Pairs the event detail screen with its presenter. The View supplies its Activity for network
 * callbacks and displays the comment count and result messages. The Presenter fetches the count
 * for an event id and posts new comments.
 */
package com.dramelor.boxing.ui.component.event.eventdetail;

import android.app.Activity;

import com.dramelor.boxing.common.network.model.response.ArticleDetailResponseDto;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

import java.util.List;

public interface EventDetailContract {
    interface View extends BaseView<Presenter>{

        Activity getActivity();

        void showBottomData(int count, List<ArticleDetailResponseDto.ListBean> list);

        void showResultToast(String msg);

    }

    interface Presenter extends BasePresenter{

        void getBottomData(String id);

        void addComment(String id, String text);

    }
}
