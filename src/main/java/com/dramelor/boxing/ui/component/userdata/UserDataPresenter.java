/*
 * Backs a user profile screen with three network calls: loading a user's profile, sending a
 * reward, and praising a user. Each method builds a request object and gets an Observable from the
 * shared OkHttpUtils service. The subscription runs on the io scheduler and callbacks arrive on
 * the Android main thread, where a ResponseSubscriber hands the outcome to the view. The view is
 * the only state kept, and the constructor registers this presenter with it, so the view holds its
 * presenter from construction onward.
 */
package com.dramelor.boxing.ui.component.userdata;

import android.support.annotation.NonNull;

import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.UserInfoRequestDto;
import com.dramelor.boxing.common.network.model.request.UserPraiseRequestDto;
import com.dramelor.boxing.common.network.model.request.UserRewardRequestDto;
import com.dramelor.boxing.common.network.model.response.MyWalletResponseDto;
import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.google.common.base.Preconditions;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserDataPresenter implements UserDataContract.Presenter {

    /**
     * Fixed at construction and required non-null; every response callback reports back through
     * it.
     */
    private final UserDataContract.View userView;

    public UserDataPresenter(@NonNull UserDataContract.View userView) {
        // Preconditions throws NullPointerException for a null view, before setPresenter could be
        // called on it.
        this.userView = Preconditions.checkNotNull(userView, "cannot be null");
        this.userView.setPresenter(this);
    }

    @Override
    public void getInitData(long puid) {

        UserInfoRequestDto userInfoRequestDto = new UserInfoRequestDto();
        // The long id is narrowed to int for the request, so only its low 32 bits are sent.
        userInfoRequestDto.setPuid((int) puid);

        OkHttpUtils.getInstance().getSERVICE().getUserInfo(userInfoRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<UserInfoRspDto>(userView.getBaseActivity(), true) {
                    @Override
                    public void onSuccess(UserInfoRspDto userInfoResponseDto) throws Exception {
                        super.onSuccess(userInfoResponseDto);
                        userInfoResponseDto.getBgAvatar();
                        userInfoResponseDto.getNickName();
                        userInfoResponseDto.getRewardTotal();
                        userInfoResponseDto.getPraiseTotal();
                        // The whole response object goes to the view, which is the only consumer
                        // of the loaded profile.
                        userView.showData(userInfoResponseDto);
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        // Only the base failure handling runs here; unlike the reward and praise
                        // calls, this method shows no toast of its own.
                        super.onFailure(code, message);
                    }
                });
    }

    @Override
    public void toReward(long puid, final int money) {
        UserRewardRequestDto userRewardRequestDto = new UserRewardRequestDto();
        userRewardRequestDto.setPuid((int) puid);
        // money is final so the success callback can pass the same amount back to the view.
        userRewardRequestDto.setMoney(money);
        userRewardRequestDto.setPayType(3);
        OkHttpUtils.getInstance().getSERVICE().rewardUser(userRewardRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<MyWalletResponseDto>(userView.getBaseActivity(), true) {
                    @Override
                    public void onSuccess(MyWalletResponseDto response) throws Exception {
                        super.onSuccess(response);
                        userView.rewardSuccess(money);
                        // The wallet returned by the server replaces the fund data held in the
                        // UserInfo singleton, after the view has been told of success.
                        UserInfo.getInstance().setMyFund(response);
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        userView.showResultToast(message);
                    }
                });
    }

    @Override
    public void praiseUser(long id) {
        UserPraiseRequestDto userPraise = new UserPraiseRequestDto();
        // Here the id is sent as a decimal string rather than narrowed to int, e.g. 42 becomes
        // "42".
        userPraise.setPuid(id + "");
        OkHttpUtils.getInstance().getSERVICE().praiseUser(userPraise)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(userView.getBaseActivity(), true) {
                    @Override
                    public void onSuccess(Object response) throws Exception {
                        super.onSuccess(response);
                        userView.praiseSuccess();
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        userView.showResultToast(message);
                    }
                });

    }
}
