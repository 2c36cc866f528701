/*
 * Fetches a user's ranking data and builds the adapters that render it. getInitInfo sends a
 * request starting at offset 0 for the given user id. On success it passes both rank lists to the
 * view; on failure it passes the error message to the view as a toast. The two adapter factories
 * return adapters with empty data that the view fills by calling refresh. Both use one row layout
 * and one ranking style: medals and larger avatars for the first three entries, and a numbered
 * label for the rest.
 */
package com.dramelor.boxing.ui.component.menu.fragment.me.supporter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.UserInfoRequestDto;
import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SupporterPresenter implements SupporterContract.Presenter {

    private final SupporterContract.View supporterView;
    private List<UserInfoRspDto.UserRankViewBean.PraiseRankBean> praiseRank;

    public SupporterPresenter(@NonNull SupporterContract.View supportView) {
        // Registers itself with the view at once, so constructing the presenter is what gives the
        // fragment its presenter.
        this.supporterView = Preconditions.checkNotNull(supportView, "supportView cannot be null");
        supporterView.setPresenter(this);
    }

    @Override
    public void getInitInfo(Activity activity, int puid) {
        UserInfoRequestDto userInfoRequestDto = new UserInfoRequestDto();
        // Requests only from offset 0; no later pages are fetched here.
        userInfoRequestDto.setStart(0);
        userInfoRequestDto.setPuid(puid);
        // The call runs on an io thread and results are observed on the main thread, so the
        // callbacks can update views. In RxJava 1 the place of subscribeOn in the chain does not
        // change the subscribing thread.
        OkHttpUtils.getInstance().getSERVICE().getUserInfo(userInfoRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<UserInfoRspDto>(activity, false) {
                    @Override
                    public void onSuccess(UserInfoRspDto userInfoResponseDto) throws Exception {
                        super.onSuccess(userInfoResponseDto);
                        // Both lists come from the same getUserRankView() result and are passed
                        // together. The view decides which to display.
                        supporterView.refreshList(userInfoResponseDto.getUserRankView().getPraiseRank(),
                                userInfoResponseDto.getUserRankView().getRewardRank());
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // Failure only shows the message. The list and empty state keep their
                        // previous contents because refreshList is not called.
                        supporterView.showResultToast(message);
                    }
                });
    }

    @Override
    public RcyCommonAdapter<UserInfoRspDto.UserRankViewBean.RewardRankBean> getRewardAdapter(Activity activity, RecyclerView recycleView) {
        // Starts with an empty list; the fragment supplies data later through refresh().
        return new RcyCommonAdapter<UserInfoRspDto.UserRankViewBean.RewardRankBean>(activity, new ArrayList<>(), false, recycleView) {
            @Override
            public int getLayoutId(int position) {
                return R.layout.item_reward_list;
            }

            @Override
            public void convert(RcyViewHolder holder, UserInfoRspDto.UserRankViewBean.RewardRankBean t, int position) {
                // Rank comes from indexOf on the adapter data rather than from position. This
                // gives the first index whose element equals t, which matches the row index when
                // items are distinct.
                int pos = getmDatas().indexOf(t);
                TextView tvOrder = (TextView) holder.getView(R.id.tv_order);
                ImageView ivHead = (ImageView) holder.getView(R.id.iv_head);
                ImageView ivHeadmingci = (ImageView) holder.getView(R.id.view_top_icon);
                View  ViewBG = holder.getView(R.id.view_top_bg);
                int w,h;
                // Rows are recycled, so both branches set the badge visibility and avatar size
                // explicitly. Otherwise a row reused from a top-three slot would keep its badge
                // and 58dp avatar. For example, pos 3 gets 43dp with the badge and background
                // hidden.
                if(pos > 2){
                    w = PhoneHelper.dip2px(43);
                    h = w;
                    ivHeadmingci.setVisibility(android.view.View.GONE);
                    ViewBG.setVisibility(android.view.View.GONE);
                }else {
                    ivHeadmingci.setVisibility(android.view.View.VISIBLE);
                    ViewBG.setVisibility(android.view.View.VISIBLE);
                    w = PhoneHelper.dip2px(58);
                    h = w;
                }
                // New centered params are made on each bind, replacing whatever the row layout
                // gave the avatar.
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(w, h);
                p.gravity = Gravity.CENTER;
                ivHead.setLayoutParams(p);
                TextView tvNickName = (TextView) holder.getView(R.id.tv_nickname);
                TextView tvMoney = (TextView) holder.getView(R.id.tv_money);
                // Ranks 0 to 2 get medal images and empty order text. Later ranks get text and a
                // cleared background so that a recycled medal does not remain.
                switch (pos){
                    case 0:
                        ivHeadmingci.setBackgroundResource(R.mipmap.top_icon_no1);
                        ViewBG.setBackgroundResource(R.drawable.bang_dan_top1);
                        tvOrder.setBackgroundResource(R.mipmap.icon_top1);
                        tvOrder.setText("");
                        break;
                    case 1:
                        ivHeadmingci.setBackgroundResource(R.mipmap.top_icon_no2);
                        tvOrder.setBackgroundResource(R.mipmap.icon_top2);
                        ViewBG.setBackgroundResource(R.drawable.bang_dan_top2);
                        tvOrder.setText("");
                        break;
                    case 2:
                        ivHeadmingci.setBackgroundResource(R.mipmap.top_icon_no3);
                        ViewBG.setBackgroundResource(R.drawable.bang_dan_top3);
                        tvOrder.setBackgroundResource(R.mipmap.icon_top3);
                        tvOrder.setText("");
                        break;
                    default:
                        // For pos 4 the label shows the prefix followed by 5, since ranks are
                        // shown one-based.
                        tvOrder.setText(String.format("N0.%d", pos+1));
                        tvOrder.setBackground(null);
                        break;
                }

                tvNickName.setText(t.getNickName());
                // The total becomes a string by concatenation, is formatted by
                // StringUtils.currencyFormatUniform, and is then placed inside the reward text.
                tvMoney.setText("已打赏" + StringUtils.currencyFormatUniform("" + t.getTotal()) +"个拳豆");
                // The avatar path is resolved by StringUtils.getResourcePath and loaded as a
                // circle into the resized view.
                ImageLoader.getInstance().displayCircleImage(StringUtils.getResourcePath(t.getAvatar()), ivHead, 0);
            }

        };
    }

    @Override
    public RcyCommonAdapter<UserInfoRspDto.UserRankViewBean.PraiseRankBean> getPraiseAdapter(Activity activity, RecyclerView rvlist) {
        return new RcyCommonAdapter<UserInfoRspDto.UserRankViewBean.PraiseRankBean>(activity, new ArrayList<>(), false, rvlist) {
            @Override
            public int getLayoutId(int position) {
                return R.layout.item_reward_list;
            }

            @Override
            public void convert(RcyViewHolder holder, UserInfoRspDto.UserRankViewBean.PraiseRankBean t, int position) {
                // Same first-match lookup as in the reward adapter, so equal items share the rank
                // of the first one.
                int pos = getmDatas().indexOf(t);
                TextView tvOrder = (TextView) holder.getView(R.id.tv_order);
                ImageView ivHead = (ImageView) holder.getView(R.id.iv_head);
                TextView tvNickName = (TextView) holder.getView(R.id.tv_nickname);
                TextView tvMoney = (TextView) holder.getView(R.id.tv_money);

                ImageView ivHeadmingci = (ImageView) holder.getView(R.id.view_top_icon);
                View  ViewBG = holder.getView(R.id.view_top_bg);

                int w,h;
                // Same recycling reason as the reward rows: every bind resets badge visibility and
                // avatar size.
                if(pos > 2){
                    w = PhoneHelper.dip2px(43);
                    h = w;
                    ivHeadmingci.setVisibility(android.view.View.GONE);
                    ViewBG.setVisibility(android.view.View.GONE);
                }else {
                    ivHeadmingci.setVisibility(android.view.View.VISIBLE);
                    ViewBG.setVisibility(android.view.View.VISIBLE);
                    w = PhoneHelper.dip2px(58);
                    h = w;
                }
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(w, h);
                p.gravity = Gravity.CENTER;
                ivHead.setLayoutParams(p);
                // Medals for ranks 0 to 2. Other ranks get a numbered label and a null background
                // to clear any recycled medal.
                switch (pos){
                    case 0:
                        ivHeadmingci.setBackgroundResource(R.mipmap.top_icon_no1);
                        ViewBG.setBackgroundResource(R.drawable.bang_dan_top1);
                        tvOrder.setBackgroundResource(R.mipmap.icon_top1);
                        tvOrder.setText("");
                        break;
                    case 1:
                        ivHeadmingci.setBackgroundResource(R.mipmap.top_icon_no2);
                        tvOrder.setBackgroundResource(R.mipmap.icon_top2);
                        ViewBG.setBackgroundResource(R.drawable.bang_dan_top2);
                        tvOrder.setText("");
                        break;
                    case 2:
                        ivHeadmingci.setBackgroundResource(R.mipmap.top_icon_no3);
                        ViewBG.setBackgroundResource(R.drawable.bang_dan_top3);
                        tvOrder.setBackgroundResource(R.mipmap.icon_top3);
                        tvOrder.setText("");
                        break;
                    default:
                        tvOrder.setText(String.format("N0.%d", pos+1));
                        tvOrder.setBackground(null);
                        break;
                }

                tvNickName.setText(t.getNickName());
                // The praise total is shown as a raw number with no currency formatting, unlike
                // the reward amount.
                tvMoney.setText("已点赞" + t.getTotal() +"次");
                ImageLoader.getInstance().displayCircleImage(StringUtils.getResourcePath(t.getAvatar()), ivHead, 0);
            }

        };
    }
}
