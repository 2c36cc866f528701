/*
 * Pairs the guess-record list view with its presenter: the presenter fetches pages and builds the
 * adapter, and the view holds the rows and gets results back.
 */
package com.dramelor.boxing.ui.component.guess.gvfragments;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;
import com.dramelor.boxing.ui.component.guess.vo.GvRecordVO;

import java.util.List;

public interface GVrecordContract {
    interface Presenter extends BasePresenter {

        /**
         * With isRefresh true the request asks for page state; with false it asks for the page
         * after the last result, and state is not used.
         */
        void getInitData(boolean isRefresh, String type, int state);

        RcyCommonAdapter<GvRecordVO> getAdapter(RecyclerView rvStars);

    }

    interface View extends BaseView<GVrecordContract.Presenter> {
        List<GvRecordVO> getList();

        int getmDataSize();

        /**
         * size is the expected total row count, handed on to the adapter.
         */
        void refresh(List<GvRecordVO> userStar, int size);

        void loadMore(List<GvRecordVO> userStar, int size);

        Activity getBaseActivity();

        void showResultToast(String msg);

    }
}
