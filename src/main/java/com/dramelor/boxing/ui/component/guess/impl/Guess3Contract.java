/*
 * Contract for a paged match-guess list: the presenter builds the list adapter and loads pages by
 * page index and type id, and the view takes refreshed or appended records with a load size and
 * shows messages.
 */
package com.dramelor.boxing.ui.component.guess.impl;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.guess.vo.G3VO;

import java.util.List;

public interface Guess3Contract {
    interface Presenter extends BasePresenter {
        RcyCommonAdapter<G3VO> getAdapter(RecyclerView rvMain);

        void getIntiInfo(int pageIndex, int id, boolean isRefresh);
    }

    interface View {
        /**
         * loadSize is computed by the presenter from the server's paging fields, not just the list
         * length.
         */
        void toRefresh(List<G3VO> bean, int loadSize);

        void toLoadMore(List<G3VO> bean, int loadSize);

        int getmDatasSize();

        void showResultToast(String message);

        Activity getBaseActivity();
    }
}
