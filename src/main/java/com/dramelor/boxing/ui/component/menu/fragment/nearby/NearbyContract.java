/*
 * Pairs the nearby screen's view with its presenter; the presenter's getIntiInfo takes the host
 * activity, an untyped argument and an update flag.
 */
package com.dramelor.boxing.ui.component.menu.fragment.nearby;

import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

public interface NearbyContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

        void getIntiInfo(final BaseActivity bActivity, final Object i, final boolean isUpData);
    }

}
