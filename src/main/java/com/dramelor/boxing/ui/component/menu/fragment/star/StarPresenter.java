/*
 * Presenter for a StarContract view whose constructor rejects a null view and then hands itself to
 * that view through setPresenter, so building it is enough to connect the two.
 */
package com.dramelor.boxing.ui.component.menu.fragment.star;

import android.support.annotation.NonNull;

import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.google.common.base.Preconditions;

public class StarPresenter implements StarContract.Presenter {


    private final StarContract.View starView;

    public StarPresenter(@NonNull StarContract.View starView) {
        this.starView = Preconditions.checkNotNull(starView, "startview cannot be null");
        this.starView.setPresenter(this);
    }


    @Override
    public void getIntiInfo(BaseActivity bActivity, Object data, boolean isRefresh) {

    }

}
