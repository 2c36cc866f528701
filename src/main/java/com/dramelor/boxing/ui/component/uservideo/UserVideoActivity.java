/*
 * Shows one video's detail page as a single RecyclerView whose first row is a header with the
 * video's cover, counts and action buttons, and whose other rows are comments. Pages are requested
 * through the presenter's getPageDate, and the result arrives in onPageDateResult, which stores
 * the response in responseDto. That field is shared state: the header binding, the click handlers
 * and the presenter's success callbacks all read or change it, then redraw row 0. A refresh puts a
 * placeholder item at index 0 so that row 0 maps to the header, and load-more appends later pages.
 * The wallet fetched at start-up supplies the balance shown and checked by the reward dialog.
 */
package com.dramelor.boxing.ui.component.uservideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.e.E_Platform;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.network.model.eventBus.VideoOperateEvent;
import com.dramelor.boxing.common.network.model.request.VideoCommentReqDto;
import com.dramelor.boxing.common.network.model.request.VideoOperateRequestDto;
import com.dramelor.boxing.common.network.model.response.MyWalletResponseDto;
import com.dramelor.boxing.common.network.model.response.UserVideoResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.TtsdStringUtils;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.adapter.base.OnRecyclerScrollListener;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.BaiDuVideoPlayActivity;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.eventbus.EventZanOrReward;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.ui.component.login.BindPhoneNumberVC;
import com.dramelor.boxing.ui.component.myfund.RechargeFirstActivity;
import com.dramelor.boxing.ui.component.userdata.UserDataActivity;
import com.dramelor.boxing.ui.component.uservideo.report.ReportVC;
import com.dramelor.boxing.ui.dialog.AlertCommonDialog;
import com.dramelor.boxing.ui.dialog.CustomAlertDialog;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;
import com.dramelor.boxing.ui.dialog.InputTextDialog;
import com.dramelor.boxing.ui.dialog.RewardDialog;
import com.dramelor.boxing.ui.dialog.ShareDialog;
import com.dramelor.boxing.ui.widghts.ScaleImageView;
import com.dramelor.boxing.common.utility.EMDateUtils;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * 视频详情页面
 */
public class UserVideoActivity extends BaseActivity implements UserVideoContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built in onCreate with this activity as its view; setPresenter ignores its argument, so this
     * field is the only presenter reference.
     */
    private UserVideoContract.Presenter presenter;
    /**
     * Read from the "vId" intent extra and narrowed to int each time a page request is built.
     */
    private long vid;

    /**
     * Holds the rows shown; index 0 is the header placeholder added on refresh, and the rest are
     * comment items.
     */
    private RcyCommonAdapter<UserVideoResponseDto.ListBean> adapter;
    /**
     * Reset to 0 by onRefresh; load-more computes its offset from the adapter's item count
     * instead.
     */
    private int start = 0;

    /**
     * Latest page response, replaced by every page result, including load-more pages. The header
     * row and most click handlers read it, and it is null until the first result arrives.
     */
    private UserVideoResponseDto responseDto;

    @BindView(R.id.rv_star_list)
    RecyclerView rvStarList;
    @BindView(R.id.srl_star)
    SwipeRefreshLayout srlStar;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.im_right)
    ImageView imRight;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    /**
     * Wallet from getFund, null until that request succeeds; while null, the reward dialog is
     * given "0" as the balance.
     */
    private MyWalletResponseDto myFund = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_video);
        // Views must be bound before initView, which uses srlStar and rvStarList.
        unbind = ButterKnife.bind(this);
        // Created before initView because initView ends by calling onRefresh, which uses the
        // presenter.
        presenter = new UserVideoPresenter(this);

        // Falls back to 0 when the extra is absent, and 0 is the value treated as "no id".
        vid = getIntent().getLongExtra("vId", 0);
        // A zero id shows a toast with the id and requests finish.
        if (vid == 0) {
            showToast("id不存在:" + vid);
            finish();
        }
        initView();
        // Fetches the wallet independently of the page load; neither request waits for the other.
        getFund();
    }

    /**
     * Sets up the pull-to-refresh spinner, the list, the footer text, infinite scrolling, and then
     * the first page load.
     */
    private void initView() {
        ViewUtils.setSwipeRefreshLayoutSchemeResources(srlStar);
        // Posting the call defers the spinner until the layout has run, so it becomes visible on
        // first display.
        srlStar.post(new Runnable() {
            @Override
            public void run() {
                srlStar.setRefreshing(true);
            }
        });
        srlStar.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvStarList.setLayoutManager(layoutManager);
        // The adapter starts with an empty list; the first refresh fills it.
        adapter = getAdapter(rvStarList);
        adapter.setFooterText("没有更多评论了！");
        rvStarList.setAdapter(adapter);

        // Asks the listener to call loadMore when scrolling needs more items; the listener also
        // receives the refresh layout and layout manager.
        rvStarList.addOnScrollListener(new OnRecyclerScrollListener(adapter, srlStar, layoutManager) {
            @Override
            public void loadMore() {
                // Stops requesting once the adapter reports that loading has finished.
                if (!adapter.isLoadFinish()) {
                    VideoOperateRequestDto requestDto = new VideoOperateRequestDto();
                    requestDto.setTargetVideoId((int) vid);
                    // The offset is the current item count, which includes the header placeholder.
                    // For example, a header plus 10 comments gives a start of 11.
                    requestDto.setStart(adapter.getmDatas().size());
                    // false marks the result as a page to append rather than a fresh list.
                    presenter.getPageDate(false, requestDto);
                }
            }
        });
        // Triggers the first page load as soon as the view is set up.
        onRefresh();
    }

    /**
     * Builds the adapter, which has two row types: the video header at position 0 and a comment
     * row everywhere else.
     */
    private RcyCommonAdapter<UserVideoResponseDto.ListBean> getAdapter(RecyclerView rvStarList) {
        return new RcyCommonAdapter<UserVideoResponseDto.ListBean>(this, new ArrayList<UserVideoResponseDto.ListBean>(), true, rvStarList) {
            @Override
            public int getLayoutId(int position) {
                // Position 0 uses the video-info layout; any other position uses the comment
                // layout.
                return position == 0 ? R.layout.layout_video_info : R.layout.item_video_comment;
            }

            @Override
            public void convert(RcyViewHolder holder, UserVideoResponseDto.ListBean listBean, int position) {
                // Picks the row type from the item's index in the data list. The placeholder
                // inserted at index 0 therefore gets the header binding, which ignores the item
                // and reads responseDto.
                if (mDatas.indexOf(listBean) == 0) {
                    fetchHeader(holder);
                } else {
                    fetchContent(holder, listBean);
                }
            }

            // Binds one comment row from its own item: avatar, nickname, text and time. A tap on
            // the avatar opens the commenter's profile.
            private void fetchContent(RcyViewHolder holder, final UserVideoResponseDto.ListBean listBean) {
                ImageView imAvatar = (ImageView) holder.getView(R.id.im_avatar);
                TextView tvNickname = (TextView) holder.getView(R.id.tv_nickname);
                TextView tvTime = (TextView) holder.getView(R.id.tv_time);
                TextView tvContent = (TextView) holder.getView(R.id.tv_content);
                ImageLoader.getInstance().displayCircleImage(StringUtils.getResourcePath(listBean.getAvatar()), imAvatar, R.mipmap.icon_default_boy_circle);
                tvNickname.setText(listBean.getNickName());
                tvContent.setText(listBean.getContent());
                // createTime is passed to Date, which reads it as milliseconds since the epoch,
                // before it is formatted for display.
                tvTime.setText(EMDateUtils.getTimestampString(new Date(listBean.getCreateTime())));
                imAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the profile of the comment's author by that item's uid.
                        UserDataActivity.startMethod(UserVideoActivity.this, listBean.getUid());
                    }
                });
            }

            // Binds the header entirely from the activity's responseDto, wires every header action
            // to one shared listener, and updates the toolbar's right-hand button.
            private void fetchHeader(final RcyViewHolder holder) {
                ScaleImageView imCover = (ScaleImageView) holder.getView(R.id.im_cover);
                TextView tvPlayNum = (TextView) holder.getView(R.id.tv_play_num);
                TextView tvTime = (TextView) holder.getView(R.id.tv_time);
                TextView tvRewardNum = (TextView) holder.getView(R.id.tv_reward_num);
                TextView tvZanNum = (TextView) holder.getView(R.id.tv_zan_num);
                TextView tvCommentNum = (TextView) holder.getView(R.id.tv_comment_num);
                TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                final TextView tvDescription = (TextView) holder.getView(R.id.tv_description);
                TextView tvNameLevel = (TextView) holder.getView(R.id.tv_name_level);


                final ImageView imStore = (ImageView) holder.getView(R.id.im_store);
                final ImageView imAvatar = (ImageView) holder.getView(R.id.im_avatar);
                final ImageView imShare = (ImageView) holder.getView(R.id.im_share);
                final ImageView imPlay = (ImageView) holder.getView(R.id.im_play);
                final ImageView zanStatus = (ImageView) holder.getView(R.id.tv_zan_status);


                // One listener serves all header controls and dispatches on the clicked view's id.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.im_avatar:
                                UserDataActivity.startMethod(UserVideoActivity.this, responseDto.getUid());
                                break;
                            case R.id.im_play:
                                // Playing opens the player, reports the play through the
                                // presenter, and increments the local count so the header updates
                                // without a reload, for example from 99 to 100.
                                if (responseDto != null) {
                                    BaiDuVideoPlayActivity.startMethod(UserVideoActivity.this, responseDto.getVideoPath(), responseDto.getTitle());
                                    presenter.playVideo(responseDto.getId());
                                    responseDto.setPlayTimes(responseDto.getPlayTimes() + 1);
                                    // Only row 0 is redrawn, because the header shows the counts.
                                    adapter.notifyItemChanged(0);
                                }
                                break;
                            case R.id.im_share:
                                String shareImgPath = StringUtils.getResourcePath(responseDto.getCoverPath());
                                final String shareTitle = responseDto.getTitle();
                                final String shareContent = responseDto.getVideoDiscription();

                                // The share link is the API path plus four query parameters: video
                                // URL, title, subtitle and cover URL. The video and cover paths go
                                // through getResourcePath first.
                                String shareUrl = StringUtils.fullApiUrl("/wshare/video");

                                shareUrl = StringUtils.addParamToUrl(shareUrl, "videoUrl", StringUtils.getResourcePath(responseDto.getVideoPath()));
                                shareUrl = StringUtils.addParamToUrl(shareUrl, "title", shareTitle);
                                shareUrl = StringUtils.addParamToUrl(shareUrl, "subTitle", shareContent);
                                shareUrl = StringUtils.addParamToUrl(shareUrl, "coverUrl", shareImgPath);
                                ShareDialog shareDialog = new ShareDialog(UserVideoActivity.this, shareImgPath,
                                        shareTitle, shareContent, shareUrl, new ShareDialog.ShareResultListener() {
                                    @Override
                                    public void shareSuccess(E_Platform e_platform) {
                                        // The share is reported and the local share count
                                        // increased only when the dialog calls shareSuccess with
                                        // the chosen platform.
                                        presenter.shareVideo(responseDto.getId(), e_platform);
                                        responseDto.setShareTimes(responseDto.getShareTimes() + 1);
                                        adapter.notifyItemChanged(0);
                                    }
                                });
                                shareDialog.show();
                                break;
                            case R.id.tv_title:
                                // Only the video's owner can edit the title. The new text is shown
                                // at once and sent with null in the description argument.
                                if (presenter.isMyVideo(responseDto)) {
                                    new InputTextDialog(UserVideoActivity.this, tvTitle.getText().toString()) {
                                        @Override
                                        public void sendText(String comment) {
                                            tvTitle.setText(comment);
                                            presenter.editVideo(responseDto.getId(), tvTitle.getText().toString(), null);
                                        }
                                    }.show();
                                }
                                break;
                            case R.id.tv_description:
                                // Editing the description first needs a logged-in user, then
                                // ownership. The new text is sent with null in the title argument.
                                if (UserInfo.getInstance().isLoginNeedBack(UserVideoActivity.this)) {
                                    if (presenter.isMyVideo(responseDto)) {
                                        new InputTextDialog(UserVideoActivity.this, tvDescription.getText().toString()) {
                                            @Override
                                            public void sendText(String comment) {
                                                tvDescription.setText(comment);
                                                presenter.editVideo(responseDto.getId(), null, tvDescription.getText().toString());
                                            }
                                        }.show();
                                    }
                                }
                                break;
                            case R.id.ll_zan:
                                // A like needs a login and a loaded video that is not the user's
                                // own; otherwise a toast shows.
                                if (UserInfo.getInstance().isLoginNeedBack(UserVideoActivity.this)) {
                                    if (responseDto != null && !presenter.isMyVideo(responseDto)) {
                                        presenter.zanVideo(responseDto.getId(), responseDto.getUid());
                                    } else {
                                        showToast("不能对自己点赞");
                                    }
                                }
                                break;
                            case R.id.ll_reward:
                                if (UserInfo.getInstance().isLoginNeedBack(UserVideoActivity.this)) {
                                    if (responseDto != null && !presenter.isMyVideo(responseDto)) {
                                        // The balance given to the dialog is a string, "0" until
                                        // the wallet has loaded.
                                        String money = "0";
                                        if (myFund != null) {
                                            money = myFund.getCurrentBalance();
                                        }
                                        RewardDialog rewardDialog = new RewardDialog(UserVideoActivity.this, true) {
                                            @Override
                                            public void getMoney(int money) {
                                                // Compares the balance stored in UserInfo by
                                                // getFund, parsed as a double, with the chosen
                                                // amount. For example, "50.5" parses to 50.5, which
                                                // is at least 50, so the reward is sent; if the
                                                // balance is lower, a recharge prompt appears
                                                // instead.
                                                if (TtsdStringUtils.stringToDouble(UserInfo.getInstance().getMyFund().getCurrentBalance()) >= money) {
                                                    presenter.rewardVideo(responseDto.getUid(), responseDto.getId(), money);
                                                } else {
                                                    CustomAlertDialog dialog = new CustomAlertDialog(UserVideoActivity.this, null, "您的余额不足，请先充值哦！", "取消", "去充值", new DialogDismissListener() {
                                                        // This dialog's onDismiss callback is the confirm
                                                        // path and opens the recharge screen; onCancel does
                                                        // nothing.
                                                        @Override
                                                        public void onDismiss() {
                                                            //去充值
                                                            RechargeFirstActivity.startActivity(UserVideoActivity.this);
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    });
                                                    dialog.show();
                                                }
                                            }
                                        };
                                        rewardDialog.show();
                                        // The balance is set on the dialog right after show.
                                        rewardDialog.setMoney(money);
                                    } else {
                                        showToast("不能对自己打赏");
                                    }
                                }
                                break;
                            case R.id.im_store:
                                if (UserInfo.getInstance().isLoginNeedBack(UserVideoActivity.this)) {
                                    if (responseDto != null) {
                                        // Passes the current hasFavorite flag so the presenter can
                                        // decide the new state; the outcome comes back in
                                        // onFavoriteVideoResult.
                                        presenter.favoriteVideo(responseDto.getId(), responseDto.getHasFavorite());
                                    }
                                }
                                break;
                        }
                    }
                };
                // The like and reward areas are container views looked up by id rather than
                // through the fields above.
                holder.getView(R.id.ll_zan).setOnClickListener(clickListener);
                holder.getView(R.id.ll_reward).setOnClickListener(clickListener);
                imStore.setOnClickListener(clickListener);
                imAvatar.setOnClickListener(clickListener);
                tvTitle.setOnClickListener(clickListener);
                imShare.setOnClickListener(clickListener);
                imPlay.setOnClickListener(clickListener);
                tvDescription.setOnClickListener(clickListener);
                tvDescription.setOnClickListener(clickListener);

                // Cover image loaded from the resolved resource path.
                ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(responseDto.getCoverPath()), imCover, 0, 0);
                // Each count is converted to a string and formatted by getCountByWanSpecial before
                // display.
                tvPlayNum.setText(StringUtils.getCountByWanSpecial(String.valueOf(responseDto.getPlayTimes())));
                tvRewardNum.setText(StringUtils.getCountByWanSpecial(String.valueOf(responseDto.getRewardTimes())));
                tvZanNum.setText(StringUtils.getCountByWanSpecial(String.valueOf(responseDto.getPraiseTimes())));
                tvCommentNum.setText(StringUtils.getCountByWanSpecial(String.valueOf(responseDto.getCommentCount())));
                tvTitle.setText(responseDto.getTitle());
                tvTime.setText(EMDateUtils.getTimestampString(new Date(responseDto.getCreateTime())));
                tvDescription.setText(responseDto.getVideoDiscription());

                // A flag of 0 shows the not-collected and grey icons; any other value shows the
                // collected and red icons.
                imStore.setImageResource(responseDto.getHasFavorite() == 0 ? R.mipmap.icon_video_uncollect : R.mipmap.icon_video_collect);
                zanStatus.setImageResource(responseDto.getHasPraise() == 0 ? R.mipmap.icon_zan_gray : R.mipmap.icon_zan_red);
                // The toolbar views belong to the activity but are set here, so they change
                // whenever the header is rebound: the owner sees a delete text button, and
                // everyone else sees a report icon.
                if (presenter.isMyVideo(responseDto)) {
                    tvRight.setText("删除");
                    tvRight.setVisibility(View.VISIBLE);
                    imRight.setVisibility(View.GONE);
                } else {
                    imRight.setImageResource(R.mipmap.icon_report);
                    imRight.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.GONE);
                }
                // Uploader avatar shown as a circle, with a default image as fallback.
                ImageLoader.getInstance().displayCircleImage(StringUtils.getResourcePath(responseDto.getAvatar()), imAvatar, R.mipmap.icon_default_boy_circle);
                tvNameLevel.setText(responseDto.getNickName());
            }

        };
    }

    /**
     * Runs when a LoginEvent is delivered on the event bus.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Prompts only after a successful login, and only when UserInfo says the account still
        // needs a bound phone number.
        if (event != null && event.isLogin() && UserInfo.getInstance().getNeedBindPHone()) {
            CustomAlertDialog dialog = new CustomAlertDialog(UserVideoActivity.this, "", "为确保您账户的安全和正常使用，依《网络安全法》相关要求，请您完善账号", "取消", "确定", new DialogDismissListener() {
                @Override
                public void onDismiss() {
                    // Confirming opens the phone-binding screen; cancelling does nothing.
                    BindPhoneNumberVC.startVC(UserVideoActivity.this);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        }
    }

    /**
     * Reloads from the first page: the spinner shows, the offset resets, and the result is marked
     * fresh so it replaces the list.
     */
    @Override
    public void onRefresh() {
        srlStar.setRefreshing(true);
        start = 0;
        VideoOperateRequestDto requestDto = new VideoOperateRequestDto();
        requestDto.setTargetVideoId((int) vid);
        requestDto.setStart(start);
        presenter.getPageDate(true, requestDto);
    }

    /**
     * Stores the response as shared state, then either replaces the list (fresh) or appends its
     * items.
     */
    @Override
    public void onPageDateResult(boolean fresh, UserVideoResponseDto responseDto) throws Exception {
        this.responseDto = responseDto;
        if (fresh) {
            // Inserts an empty item at index 0 of the response's own list, so the header takes row
            // 0 and comments start at row 1. This happens only on refresh, so appended pages add
            // no placeholder.
            responseDto.getList().add(0, new UserVideoResponseDto.ListBean());
            adapter.refresh(responseDto.getList());
            // The spinner stops only on a fresh result; load-more does not use it.
            srlStar.setRefreshing(false);
        } else {
            adapter.loadMore(responseDto.getList());
        }
    }

    @Override
    public void showMessage(String str) throws Exception {
        // Shows presenter messages as toasts.
        showToast(str);
    }

    @Override
    public void rewardSuccess(int money) throws Exception {
        // Adds the rewarded amount to the header's reward figure and redraws row 0.
        responseDto.setRewardTimes(responseDto.getRewardTimes() + money);
        adapter.notifyItemChanged(0);
        // Posts an EventZanOrReward so other screens on the bus can react.
        EventBus.getDefault().post(new EventZanOrReward());
    }

    @Override
    public void onFavoriteVideoResult(int result) throws Exception {
        // A result of 0 means the favourite was removed; any other value means it was added.
        if (result == 0) {
            showToast("取消收藏成功");
        } else {
            showToast("收藏成功");
        }
        // The result becomes the new hasFavorite, which the header maps to an icon on redraw.
        responseDto.setHasFavorite(result);
        adapter.notifyItemChanged(0);
        EventBus.getDefault().post(new EventZanOrReward());
    }

    @Override
    public void deleteVideoSuccess() throws Exception {
        // Broadcasts the delete operation with the current response before closing the page.
        presenter.sendEventBus(responseDto, VideoOperateEvent.OPERATE_DELETE);
        showToast("删除成功");
        finish();
    }

    @Override
    public void zanVideoSuccess() throws Exception {
        // Increments the like count and sets hasPraise to a nonzero value, which the header draws
        // as the red icon.
        responseDto.setPraiseTimes(responseDto.getPraiseTimes() + 1);
        responseDto.setHasPraise(2);
        adapter.notifyItemChanged(0);
        showToast("点赞成功");
        EventBus.getDefault().post(new EventZanOrReward());
    }

    @Override
    public UserVideoResponseDto getUserVideoResponseDto() throws Exception {
        // Lets the presenter read the shared response, which is null before the first page result.
        return responseDto;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    /**
     * Does nothing; the presenter is assigned directly in onCreate.
     */
    @Override
    public void setPresenter(UserVideoContract.Presenter presenter) {

    }

    /**
     * Handles the bottom comment bar and the toolbar's back, report and delete controls.
     */
    @OnClick({R.id.ll_bottom, R.id.im_left, R.id.im_right, R.id.tv_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bottom:
                // Commenting needs a logged-in user and a loaded video, since the request uses the
                // video's id.
                if (UserInfo.getInstance().isLoginNeedBack(UserVideoActivity.this)) {
                    if (responseDto != null) {
                        commentVideo();
                    }
                }
                break;
            case R.id.im_left:
                // The back arrow broadcasts the modify operation and closes, as the system back
                // key does in onBackPressed.
                presenter.sendEventBus(responseDto, VideoOperateEvent.OPERATE_MODIFY);
                finish();
                break;
            case R.id.im_right:
                // Opens the report screen for this video's id.
                ReportVC.startVC(UserVideoActivity.this, responseDto.getId());
                break;
            case R.id.tv_right:
                // Deleting is offered only to the owner and asks for confirmation first; the
                // result arrives in deleteVideoSuccess.
                if (presenter.isMyVideo(responseDto)) {
                    new AlertCommonDialog(UserVideoActivity.this, "辛苦做的视频何苦删除呢？\n删除后将无法重新恢复！\n确定删除吗？", "删除", "取消") {
                        @Override
                        public void onPositiveClick() {
                            super.onPositiveClick();
                            if (responseDto != null) {
                                presenter.deleteVideo(responseDto.getId());
                            }
                        }
                    }.show();
                }
                break;
        }
    }

    /**
     * Opens a text dialog with an empty initial text, a 100 argument and a publish button label,
     * and posts the entered comment straight to the network service.
     */
    private void commentVideo() {
        new InputTextDialog(UserVideoActivity.this, "", 100, "发表") {
            @Override
            public void sendText(String comment) {
                // Empty input is ignored and sends no request.
                if (!TextUtils.isEmpty(comment)) {
                    VideoCommentReqDto requestDto = new VideoCommentReqDto();
                    requestDto.setVid(responseDto.getId());
                    requestDto.setComment(comment);
                    // The request runs on an IO thread, and its callbacks run on the main thread
                    // so they can touch views.
                    OkHttpUtils.getInstance().getSERVICE().commentVideo(requestDto)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new ResponseSubscriber<Object>(UserVideoActivity.this, true) {
                                @Override
                                public void onSuccess(Object responseDto) throws Exception {
                                    super.onSuccess(responseDto);
                                    showToast("评论成功");
                                    // After a successful comment, the page reloads from the first
                                    // page so the new comment and updated counts appear.
                                    onRefresh();
                                }

                                @Override
                                public void onFailure(int code, String message) throws Exception {
                                    super.onFailure(code, message);
                                    // Failure messages from the server are shown as a toast.
                                    showMessage(message);
                                }
                            });
                }
            }
        }.show();
    }

    @Override
    public void onBackPressed() {
        // Broadcasts the modify operation after the default back handling, so listeners can pick
        // up changes made on this page.
        super.onBackPressed();
        presenter.sendEventBus(responseDto, VideoOperateEvent.OPERATE_MODIFY);
    }

    //开启方法
    public static void startMethod(Activity activity, long vId, int requestCode) {
        // Starts the page only when isLogin returns true, using the same "vId" key that onCreate
        // reads.
        if (UserInfo.getInstance().isLogin(activity)) {
            activity.startActivityForResult(new Intent(activity, UserVideoActivity.class)
                    .putExtra("vId", vId), requestCode);
        }
    }

    /**
     * Loads the wallet once per page creation. The result is kept locally for the dialog's
     * displayed balance and in UserInfo for the reward balance check.
     */
    private void getFund() {
        OkHttpUtils.getInstance().getSERVICE().myWallet(new BasePostParam())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<MyWalletResponseDto>() {
                    @Override
                    public void onSuccess(MyWalletResponseDto responseDto) throws Exception {
                        super.onSuccess(responseDto);
                        myFund = responseDto;
                        // The reward check reads this UserInfo copy rather than the myFund field.
                        UserInfo.getInstance().setMyFund(myFund);
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        // Failure is passed to the base subscriber only; myFund stays null.
                        super.onFailure(code, message);
                    }
                });
    }
}
