/*
 * Pairs the star screen's view with its presenter: the view is typed to this presenter, which adds
 * one load call taking an activity, data and a refresh flag.
 */
package com.dramelor.boxing.ui.component.menu.fragment.star;

import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

public interface StarContract {

    interface View extends BaseView<StarContract.Presenter>{
    }

    interface Presenter extends BasePresenter {

        void getIntiInfo(BaseActivity bActivity, Object object, boolean isRefresh);
    }
}
