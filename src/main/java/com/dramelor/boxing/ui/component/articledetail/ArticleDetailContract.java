/*
 * MVP contract for the article detail screen. The View shows comment data, toasts, store state and
 * the resolved match id. The Presenter loads details, reads and toggles store status, posts
 * comments, records shares and looks up a match id.
 */
package com.dramelor.boxing.ui.component.articledetail;

import android.app.Activity;

import com.dramelor.boxing.common.e.E_Platform;
import com.dramelor.boxing.common.network.model.response.ArticleDetailResponseDto;
import com.dramelor.boxing.ui.component.base.BasePresenter;

public interface ArticleDetailContract {
    interface View {
        void showData(ArticleDetailResponseDto responseDto);

        void showResultToast(String msg);

        void onChangeResult(boolean hasStore);

        void onMatchIdResult(String id);

        Activity getActivity();
    }

    interface Presenter extends BasePresenter {
        void getInitData(String id);


        void changeStoreStatus(boolean hasStore, String articleId);

        void getStoreStatus(String articleId);

        void addComment(String id, String content);

        void shareArticle(String id, E_Platform platform);

        void getMatchId(String oid);
    }
}
