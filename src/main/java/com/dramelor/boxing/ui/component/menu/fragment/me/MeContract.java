/*
 * Pairs the profile screen's presenter and view: the presenter loads user data, renames the user
 * and uploads a cover image, and reports back through the view, which also lends its host activity
 * for dialogs.
 */
package com.dramelor.boxing.ui.component.menu.fragment.me;

import android.app.Activity;

import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

public interface MeContract {
    public interface Presenter extends BasePresenter {
        void getIntiInfo(Activity activity);
        void saveNickname(Activity activity, String newNickname);
        void upLoadTopCover(String path);
    }

    public interface View extends BaseView<Presenter> {
        void setNewNickname(String nickname);
        void showResultToast(String msg);

        BaseActivity getBaseActivity();
        void showData(UserInfoRspDto userInfoResponseDto);
    }
}
