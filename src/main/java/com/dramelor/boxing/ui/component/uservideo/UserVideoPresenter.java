/*
 * Implements the user-video presenter: each action builds a request DTO and calls the shared
 * service from OkHttpUtils. The request runs on the io scheduler, and its result reaches a
 * ResponseSubscriber on the Android main thread. Successes go back to the single view given at
 * construction, and every failure shows the server message through showMessage. The view is the
 * only state the presenter holds, and each request reads its activity. Apart from the network
 * calls, isMyVideo checks ownership against the logged-in UserInfo, and sendEventBus posts a
 * sticky VideoOperateEvent for EventBus subscribers.
 */
package com.dramelor.boxing.ui.component.uservideo;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.e.E_Platform;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.eventBus.VideoOperateEvent;
import com.dramelor.boxing.common.network.model.request.ReportVideoRequestDto;
import com.dramelor.boxing.common.network.model.request.ShareVideoSuccessRequestDto;
import com.dramelor.boxing.common.network.model.request.UserVideoRequestDto;
import com.dramelor.boxing.common.network.model.request.VideoOperateRequestDto;
import com.dramelor.boxing.common.network.model.request.VideoRewardReqDto;
import com.dramelor.boxing.common.network.model.request.VideoZanRequestDto;
import com.dramelor.boxing.common.network.model.response.BaseResponse;
import com.dramelor.boxing.common.network.model.response.MyWalletResponseDto;
import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.common.network.model.response.UserVideoResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.google.common.base.Preconditions;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserVideoPresenter implements UserVideoContract.Presenter {

    /**
     * This view receives every result, and its activity is handed to each ResponseSubscriber.
     */
    private final UserVideoContract.View userVideoView;

    public UserVideoPresenter(@NonNull UserVideoContract.View  userVideoView) {
        // checkNotNull throws NullPointerException with this message on a null view, so no
        // presenter exists without one; setPresenter then links the view back while this
        // constructor is still running.
        this.userVideoView = Preconditions.checkNotNull(userVideoView, "UserVideoView cannot be null");
        this.userVideoView.setPresenter(this);
    }

    /**
     * Loads one video's details and reports them through onPageDateResult, passing fresh to both
     * the subscriber and the view.
     */
    @Override
    public void getPageDate(final boolean fresh, VideoOperateRequestDto requestDto) {
        // There are three thread hops: the request runs on io, the cover decode in map runs on a
        // new thread, and the callbacks run on the main thread, so the synchronous image load
        // blocks neither io nor main.
        OkHttpUtils.getInstance().getSERVICE().getVideoById(requestDto)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .map(new Func1<BaseResponse<UserVideoResponseDto>, BaseResponse<UserVideoResponseDto>>() {
                    @Override
                    public BaseResponse<UserVideoResponseDto> call(BaseResponse<UserVideoResponseDto> game) {
                        // 在后台线程加载封面，记录其宽高
                        if(game.getData() != null && !StringUtils.isEmpty(game.getData().getCoverPath())){
                            ImageLoader imageLoader = ImageLoader.getInstance();
                            Bitmap bitmap =  imageLoader.load(MyApplication.getAppInstance(), StringUtils.getResourcePath(game.getData().getCoverPath()));
                            if(bitmap!=null){
                                game.getData().setWidth(bitmap.getWidth());
                                game.getData().setHeight(bitmap.getHeight());
                            }
                        }
                        // The same response object is returned, changed in place, so no new
                        // wrapper is built.
                        return game;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<UserVideoResponseDto>(userVideoView.getActivity(), fresh) {
                    @Override
                    public void onSuccess(UserVideoResponseDto data) throws Exception {
                        super.onSuccess(data);
                        // A successful response with null data is dropped: the view gets neither a
                        // result nor a message.
                        if(data != null){
                            userVideoView.onPageDateResult(fresh,data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        super.onFailure(code, msg);
                        userVideoView.showMessage(msg);
                    }
                });
    }

    /**
     * Sends the edits, then on success patches the view's cached video instead of reloading it.
     */
    @Override
    public void editVideo(long id, final String title, final String dis) {
        UserVideoRequestDto requestDto = new UserVideoRequestDto();
        requestDto.setTitle(title);
        requestDto.setVideoDiscription(dis);
        requestDto.setId(id);
        OkHttpUtils.getInstance().getSERVICE().editVideo(requestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(userVideoView.getActivity(), true) {
                    @Override
                    public void onSuccess(Object m) throws Exception {
                        super.onSuccess(m);
                        userVideoView.getActivity().showToast("修改成功");
                        // The cached video is read only after success, so a failed edit leaves it
                        // untouched, and a null cache skips the patch.
                        UserVideoResponseDto userVideoResponseDto = userVideoView.getUserVideoResponseDto();
                        if(userVideoResponseDto!=null){
                            // Only non-empty values overwrite the cached copy: a title of "" is
                            // still sent to the server, but the old local title stays.
                            if(!TextUtils.isEmpty(title)){
                                userVideoResponseDto.setTitle(title);
                            }
                            if(!TextUtils.isEmpty(dis)){
                                userVideoResponseDto.setVideoDiscription(dis);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        super.onFailure(code, msg);
                        userVideoView.showMessage(msg);
                    }
                });
    }

    /**
     * Reports one play of the video; a success reaches the view in no way, and only failures are
     * shown.
     */
    @Override
    public void playVideo(long id) {
        VideoOperateRequestDto requestDto = new VideoOperateRequestDto();
        // The request field is an int, so the long id is narrowed by this cast; favoriteVideo and
        // deleteVideo use the same cast.
        requestDto.setTargetVideoId((int)id);
        OkHttpUtils.getInstance().getSERVICE().playVideo(requestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(userVideoView.getActivity(), false) {
                    @Override
                    public void onSuccess(Object m) throws Exception {
                        super.onSuccess(m);
                    }

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        super.onFailure(code, msg);
                        userVideoView.showMessage(msg);
                    }
                });
    }

    @Override
    public void shareVideo(long id, E_Platform ePlatform) {
        ShareVideoSuccessRequestDto shareVideoSuccessRequestDto = new ShareVideoSuccessRequestDto();
        shareVideoSuccessRequestDto.setType(ePlatform.getCode());
        shareVideoSuccessRequestDto.setVid(id);
        OkHttpUtils.getInstance().getSERVICE().shareVideoSuccess(shareVideoSuccessRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(userVideoView.getActivity(), false) {
                    @Override
                    public void onSuccess(Object m) throws Exception {
                        super.onSuccess(m);
                    }

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        super.onFailure(code, msg);
                        userVideoView.showMessage(msg);
                    }
                });
    }

    @Override
    public void rewardVideo(long puid,long id, final int money) {
        VideoRewardReqDto requestDto = new VideoRewardReqDto();
        requestDto.setVid(id);
        requestDto.setMoney(money);
        requestDto.setPayType(3);
        requestDto.setPuid(puid);
        OkHttpUtils.getInstance().getSERVICE().rewardVideo(requestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<MyWalletResponseDto>(userVideoView.getActivity(), false) {
                    @Override
                    public void onSuccess(MyWalletResponseDto m) throws Exception {
                        super.onSuccess(m);
                        // The view gets the amount first, then the global UserInfo wallet is
                        // replaced with the returned one, then the message is shown; money is the
                        // captured argument, not a value from the response.
                        userVideoView.rewardSuccess(money);
                        UserInfo.getInstance().setMyFund(m);
                        userVideoView.showMessage("打赏成功");
                    }

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        super.onFailure(code, msg);
                        userVideoView.showMessage(msg);
                    }
                });
    }

    @Override
    public void favoriteVideo(long id, final int hasFavorite) {
        VideoOperateRequestDto requestDto = new VideoOperateRequestDto();
        requestDto.setTargetVideoId((int)id);
        if(hasFavorite==0){
            OkHttpUtils.getInstance().getSERVICE().favoriteVideo(requestDto)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResponseSubscriber<Object>(userVideoView.getActivity(), false) {
                        @Override
                        public void onSuccess(Object m) throws Exception {
                            super.onSuccess(m);

                            userVideoView.onFavoriteVideoResult(1);
                        }

                        @Override
                        public void onFailure(int code, String msg) throws Exception {
                            super.onFailure(code, msg);
                            userVideoView.showMessage(msg);
                        }
                    });
        }else{
            OkHttpUtils.getInstance().getSERVICE().unFavoriteVideo(requestDto)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResponseSubscriber<Object>(userVideoView.getActivity(), false) {
                        @Override
                        public void onSuccess(Object m) throws Exception {
                            super.onSuccess(m);
                            userVideoView.onFavoriteVideoResult(0);
                        }

                        @Override
                        public void onFailure(int code, String msg) throws Exception {
                            super.onFailure(code, msg);
                            userVideoView.showMessage(msg);
                        }
                    });
        }
    }

    @Override
    public void deleteVideo(long id) {
        VideoOperateRequestDto requestDto = new VideoOperateRequestDto();
        requestDto.setTargetVideoId((int)id);
        OkHttpUtils.getInstance().getSERVICE().deleteVideo(requestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(userVideoView.getActivity(), false) {
                    @Override
                    public void onSuccess(Object m) throws Exception {
                        super.onSuccess(m);
                        userVideoView.deleteVideoSuccess();
                        userVideoView.showMessage("删除成功");
                    }

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        super.onFailure(code, msg);
                        userVideoView.showMessage(msg);
                    }
                });
    }

    @Override
    public void reportVideo(long id, int index, String content) {
        ReportVideoRequestDto requestDto = new ReportVideoRequestDto();
        requestDto.setIndex(index);
        requestDto.setVid(id);
        OkHttpUtils.getInstance().getSERVICE().videoReport(requestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(userVideoView.getActivity(), false) {
                    @Override
                    public void onSuccess(Object m) throws Exception {
                        super.onSuccess(m);
                        userVideoView.showMessage("举报成功");
                    }

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        super.onFailure(code, msg);
                        userVideoView.showMessage(msg);
                    }
                });
    }

    @Override
    public void zanVideo(long vid, long uid) {
        VideoZanRequestDto requestDto = new VideoZanRequestDto();
        requestDto.setVid(vid);
        requestDto.setPuid(uid);
        OkHttpUtils.getInstance().getSERVICE().zanVideo(requestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(userVideoView.getActivity(), true) {
                    @Override
                    public void onSuccess(Object m) throws Exception {
                        super.onSuccess(m);
                        userVideoView.zanVideoSuccess();
                    }

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        super.onFailure(code, msg);
                        userVideoView.showMessage(msg);
                    }
                });
    }

    @Override
    public boolean isMyVideo(UserVideoResponseDto requestDto) {
        if (requestDto == null) return false;
        if (UserInfo.getInstance().getUid().equals(String.valueOf(requestDto.getUid()))) {
            return true;
        }
        return false;
    }

    @Override
    public void sendEventBus(UserVideoResponseDto responseDto, int eventType) {
        VideoOperateEvent event = new VideoOperateEvent();
        event.setOperate(eventType);
        event.setVideoView(new UserInfoRspDto.UserVideoView(responseDto));
        EventBus.getDefault().postSticky(event);
    }
}
