/*
 * Loads a user's profile page by page, saves an edited introduction and reports both back to the
 * UserMainInfoContract view. It also builds the adapter that binds each video row. Network calls
 * take an Observable from the shared OkHttpUtils service, subscribe on the io scheduler and
 * deliver callbacks on the Android main thread. The save path pulls its text from the view rather
 * than taking it as a parameter, and it tells the view to show the new text only when the server
 * reports success.
 */
package com.dramelor.boxing.ui.component.userdata.usermaininfo;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.SaveIntroductionRequestDto;
import com.dramelor.boxing.common.network.model.request.UserInfoRequestDto;
import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.uservideo.UserVideoActivity;
import com.google.common.base.Preconditions;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserMainInfoPresenter implements UserMainInfoContract.Presenter {

    private final UserMainInfoContract.View mainView;

    public UserMainInfoPresenter(@NonNull UserMainInfoContract.View mainView) {
        // A null view fails here with NullPointerException; after that, the view is given this
        // presenter.
        this.mainView = Preconditions.checkNotNull(mainView, "mainView cannot be null");
        this.mainView.setPresenter(this);
    }

    @Override
    public RcyCommonAdapter<UserInfoRspDto.UserVideoView> getAdapter(Context context, List<UserInfoRspDto.UserVideoView> list, RecyclerView recyclerView, long puid) {
        // The anonymous adapter keeps a reference to mainView so that item clicks can open the
        // video screen from the view's activity.
        return new RcyCommonAdapter<UserInfoRspDto.UserVideoView>(context, list, true, recyclerView) {

            @Override
            public void convert(RcyViewHolder holder, UserInfoRspDto.UserVideoView item, int position) {
                TextView tvTitle = holder.getView(R.id.tv_title_video);
                TextView tvPlay = holder.getView(R.id.tv_play_num);
                TextView tvMoney = holder.getView(R.id.tv_money_num);
                TextView tvPraise = holder.getView(R.id.tv_praise_num);

                ImageView ivCoverVideo = holder.getView(R.id.iv_cover_video);

                // Each child is set only when holder.getView returned a non-null view.
                if (tvTitle != null)
                    tvTitle.setText(item.getTitle());

                if (ivCoverVideo != null)
                    ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(item.getCoverPath()), ivCoverVideo, 0, 0);

                // Counts are turned into strings first and then formatted by
                // StringUtils.getCountByWan for display.
                if (tvPlay != null)
                    tvPlay.setText(StringUtils.getCountByWan(String.valueOf(item.getPlayTimes())));

                if (tvPraise != null)
                    tvPraise.setText(StringUtils.getCountByWan(String.valueOf(item.getPraiseTimes())));

                if (tvMoney != null)
                    tvMoney.setText(StringUtils.getCountByWan(String.valueOf(item.getRewardTimes())));
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_last_video;
            }

            @Override
            public void onItemClickListener(int pos) {
                super.onItemClickListener(pos);

                // Opens UserVideoActivity with the clicked item's id, looked up by position in the
                // adapter's mDatas.
                UserVideoActivity.startMethod(mainView.getBaseActivity(), mDatas.get(pos).getId(), 0);
            }
        };
    }

    @Override
    public void saveIntroductionToServer(Activity activity) {
        String introduction = mainView.getIntroduction();

        // An empty introduction is rejected locally with a toast, and no request is sent.
        if (StringUtils.isEmpty(introduction)) {
            mainView.showResultToast("简介不能为空");
        } else {
            SaveIntroductionRequestDto saveIntroductionRequestDto = new SaveIntroductionRequestDto();
            saveIntroductionRequestDto.setSummary(introduction);
            OkHttpUtils.getInstance().getSERVICE()
                    .saveIntroduction(saveIntroductionRequestDto)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResponseSubscriber<Object>(activity, true) {
                        @Override
                        public void onSuccess(Object o) throws Exception {
                            super.onSuccess(o);
                            mainView.showResultToast("简介保存成功");
                            // The view updates its label only after the success toast, once the
                            // server has stored the summary.
                            mainView.saveIntroduction();
                        }

                        @Override
                        public void onFailure(int code, String message) throws Exception {
                            super.onFailure(code, message);
                            // The code and message are joined with no separator, e.g. 500 and
                            // "error" give "500error".
                            mainView.showResultToast(code + message);
                        }
                    });
        }
    }

    @Override
    public void getUserInfo(UserInfoRequestDto requestDto, final boolean loadMore) {
        OkHttpUtils.getInstance().getSERVICE()
                .getUserInfo(requestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<UserInfoRspDto>(mainView.getBaseActivity(), false) {
                    @Override
                    public void onSuccess(UserInfoRspDto userInfoRspDto) throws Exception {
                        super.onSuccess(userInfoRspDto);
                        // A null body is dropped silently, so the view gets neither a callback nor
                        // a toast.
                        if (userInfoRspDto != null) {
                            // loadMore is final so the callback can pass it through, letting the
                            // view choose between appending and replacing.
                            mainView.onUserInfoResponse(userInfoRspDto, loadMore);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        mainView.showResultToast(code + message);
                    }
                });
    }

}
