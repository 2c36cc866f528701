/*
 * Pairs a view interface and a presenter interface for editing a user's profile. The presenter
 * accepts each edit, and the view renders the refreshed fields, shows toasts and reports upload
 * progress. The view is typed on its presenter so the two can be linked to each other.
 */
package com.dramelor.boxing.ui.component.communityinfo;

import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

public interface CommunityInfoContract {
    interface View extends BaseView<Presenter>{
        //昵称
        void setNickname();
        //渲染性别
        void setGender();
        //渲染生日
        void setBirthday();

        /**
         * Receives the avatar address the presenter committed to the service after a successful
         * upload.
         */
        void setHead(String headAddress);
        //保存简介成功
        void saveIntroduction(String resume);
        //点击提交的回调
        void showResultToast(String tip);
        //获取该acticity
        BaseActivity getBaseActivity();

        //上传进度
        void onRequestProgress(long bytesWritten, long contentLength, boolean done);
    }

    interface Presenter extends BasePresenter{

        //请求初始数据
        void getInitData();
        //修改昵称
        void updateNickname(String nickName);
        //修改性别
        void updateGender(String gender);
        //保存简介
        void updateResume(String resume);
        //更新生日
        void updateBirthday(long newBirthday);

        void updateHead(String newHead);

        /**
         * Takes a local image path, which the presenter compresses and uploads before committing
         * the returned address through the head update.
         */
        void upLoadHead(String path);

        void updateCity(String city);

    }

}
