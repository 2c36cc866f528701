/*
 * Contract for a list of head-to-head guess items: the presenter supplies the RecyclerView
 * adapter, and the view takes refreshed or appended records with a load size and exposes its
 * hosting Activity.
 */
package com.dramelor.boxing.ui.component.guess.impl;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.guess.result.GuessListDto;

import java.util.List;

public interface GuessVictoryContract {
    interface Presenter extends BasePresenter {
        RcyCommonAdapter<GuessListDto.GuessListVO> getAdapter(RecyclerView rvMain);
    }

    interface View {
        void toRefresh(List<GuessListDto.GuessListVO> bean, int loadSize);

        void toLoadMore(List<GuessListDto.GuessListVO> bean, int loadSize);

        Activity getBaseActivity();
    }
}
