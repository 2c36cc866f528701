/*
 * Shows a star-vote article: it fetches the vote detail for the article id passed in the intent
 * and renders one row per candidate with a vote count and a share of the total. A logged-in user
 * can pay to vote, bookmark the article, comment on it and share it. onCreate reads the id, then
 * initData loads the bookmark status (only when a uid is present) and the vote detail. onResume
 * reloads the comment count each time the screen comes to the front. The shared state is aid,
 * detailResDto and mHasStore: the vote detail drives rendering, voting and the share image, and
 * mHasStore decides whether the bookmark button adds or removes the bookmark. Every network call
 * here subscribes on the io scheduler and handles its result on the main thread, where the views
 * are updated.
 */
package com.dramelor.boxing.ui.component.articledetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.e.E_Platform;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.AddCommentReqDto;
import com.dramelor.boxing.common.network.model.request.StarVoteDetailReqDto;
import com.dramelor.boxing.common.network.model.request.StarVoteReqDto;
import com.dramelor.boxing.common.network.model.request.StoreArticleReqDto;
import com.dramelor.boxing.common.network.model.response.ArticleDetailResponseDto;
import com.dramelor.boxing.common.network.model.response.BaseResponse;
import com.dramelor.boxing.common.network.model.response.StarVoteDetailResDto;
import com.dramelor.boxing.common.network.model.response.StoreStatusResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.TimeUtils;
import com.dramelor.boxing.common.utils.TtsdStringUtils;
import com.dramelor.boxing.ui.component.articledetail.articlecomment.ArticleCommentActivity;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.ui.component.login.BindPhoneNumberVC;
import com.dramelor.boxing.ui.component.myfund.RechargeFirstActivity;
import com.dramelor.boxing.ui.component.userdata.UserDataActivity;
import com.dramelor.boxing.ui.dialog.CommentDialog;
import com.dramelor.boxing.ui.dialog.CustomAlertDialog;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;
import com.dramelor.boxing.ui.dialog.ShareDialog;
import com.dramelor.boxing.common.utility.SystemBarUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticleVoteDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Article id read from the intent extra "aid". It stays 0 when the extra is missing and is
     * sent unchanged in every request this screen makes.
     */
    private long aid = 0L;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.iv_to_comment)
    TextView ivToComment;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;

    /**
     * Created in setupViews2, which runs in onCreate before any request starts, so it is set
     * before updateView inflates candidate rows with it.
     */
    private LayoutInflater inflater;
    /**
     * Null until getVoteDetail succeeds. The bookmark button checks it for null, and both share
     * handlers read it inside a try, so a null only leaves the share image unset.
     */
    private StarVoteDetailResDto detailResDto;
    /**
     * Bookmark state; it starts false and changes only when getStoreStatus succeeds or after a
     * successful changeStoreStatus. A toggle made before the status arrives therefore sends a
     * collect request.
     */
    private boolean mHasStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_vote);
        unbind = ButterKnife.bind(this);
        // The key and the default of 0 match the extra that startMethod puts.
        aid = getIntent().getLongExtra("aid", 0);
        // setupViews2 must run before initData, because the detail response leads to updateView,
        // which needs the inflater.
        setupViews2();
        setupListeners2();
        initData();
    }

    @Override
    protected void setupListeners2() {
        super.setupListeners2();
        // rightImg1 is the bookmark toggle and rightImg2 is the share button; both are forced
        // visible here.
        customNavBarWhite.rightImg1.setVisibility(View.VISIBLE);
        customNavBarWhite.rightImg2.setVisibility(View.VISIBLE);
        customNavBarWhite.rightImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle proceeds only when isLoginNeedBack returns true and the vote detail
                // has loaded; otherwise the tap does nothing.
                if (UserInfo.getInstance().isLoginNeedBack(ArticleVoteDetailActivity.this)
                    && detailResDto != null){
                    changeStoreStatus(""+aid);
                }
            }
        });
        customNavBarWhite.rightImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // head stays null unless the first candidate's avatar resolves. Any exception,
                // such as no detail yet or an empty star list, is swallowed, so the share dialog
                // still opens without an image.
                String head = null;

                // Share link to the star-vote page for this aid, with the last path segment fixed
                // at 0.
                String paramUrl = "/wshare/starVoteDetail/" + aid + "/" + 0;
                String url = TtsdStringUtils.fullApiUrl(AppDef.getAPIServerAddress(), paramUrl);
                try {
                    head = TtsdStringUtils.fullApiUrl("http://media-storage.example", detailResDto.getStars().get(0).getAvatar());

                } catch (Exception e) {
                }
                ShareDialog mShareDialog = new ShareDialog(ArticleVoteDetailActivity.this, head, "拳城出击总决赛复活投票", "是兄弟为我投票，助我重返格斗场！", url, new ShareDialog.ShareResultListener() {
                    @Override
                    public void shareSuccess(E_Platform type) {
                        showToast("分享成功");
                    }
                });
                mShareDialog.show();
            }
        });
    }

    @Override
    protected void setupViews2() {
        super.setupViews2();
        customNavBarWhite.titleView.setText("");
        inflater = LayoutInflater.from(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the comment count loads on first start and again
        // whenever the user returns, for example from the comment list.
        SystemBarUtils.setStatusTextColor(true, this);
        getInitData(aid + "");
    }

    private void initData() {
        // The bookmark status is only requested when a uid is present; otherwise mHasStore keeps
        // its false default.
        if (!TextUtils.isEmpty(UserInfo.getInstance().getUid())) {
            getStoreStatus();
        }
        getVoteDetail();
    }


    private void getVoteDetail() {
        StarVoteDetailReqDto reqDto = new StarVoteDetailReqDto();
        reqDto.setAid(aid);
        OkHttpUtils.getInstance().getSERVICE()
                .starVoteDetail(reqDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<StarVoteDetailResDto>(this, true) {
                    @Override
                    public void onSuccess(StarVoteDetailResDto resDto) throws Exception {
                        super.onSuccess(resDto);
                        // Stored before updateView, because updateView, voting and sharing all
                        // read this field.
                        detailResDto = resDto;
                        updateView();
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        showToast(message);
                    }
                });
    }

    /**
     * EventBus handler. After a login, if the user still has to bind a phone number, a dialog asks
     * them to do so. Only its onDismiss callback opens the binding screen; onCancel does nothing.
     */
    @Subscribe()
    public void onLoginEvent(LoginEvent loginEvent) {
        if (loginEvent != null && loginEvent.isLogin() && UserInfo.getInstance().getNeedBindPHone()) {
            CustomAlertDialog dialog = new CustomAlertDialog(this, "", "为确保您账户的安全和正常使用，依《网络安全法》相关要求，请您完善账号", "取消", "确定", new DialogDismissListener() {
                @Override
                public void onDismiss() {
                    BindPhoneNumberVC.startVC(ArticleVoteDetailActivity.this);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        }
    }

    private void updateView() {
        if (detailResDto != null) {
            tvTitle.setText(detailResDto.getTitle());
            tvContent.setText(detailResDto.getContent());
            tvTime.setText(TimeUtils.getDataByLong(detailResDto.getCreateTime(), "yyyy-MM-dd HH:mm"));
            // Rows are rebuilt from scratch on every call, so re-rendering after a vote does not
            // duplicate candidates.
            llContainer.removeAllViews();
            List<StarVoteDetailResDto.VoteStarModel> stars = detailResDto.getStars();
            int totalNum = 0;
            int totalRate = 0;
            // The first pass sums all votes so that every row's percentage uses the same
            // denominator.
            for (StarVoteDetailResDto.VoteStarModel star : stars) {
                totalNum += star.getVoteCount();
            }
            for (StarVoteDetailResDto.VoteStarModel star : stars) {
                View root = inflater.inflate(R.layout.item_vote_star, null, false);
                // The percentage is rounded to the nearest whole number. With votes 1, 1, 1,
                // totalNum is 3 and each rate is Math.round(33.33) = 33. When totalNum is 0, the
                // float division gives NaN and Math.round returns 0.
                int rate = Math.round(star.getVoteCount() * 1.0f / totalNum * 100);

                //如果是最后一个的话，需要强制把总和算成100
                if (stars.indexOf(star) == stars.size() - 1) {
                    // The last row gets 100 minus the rounded sum of the earlier rows, so the
                    // rates passed to addToContainer add up to 100. With 1, 1, 1 the first two get
                    // 33 and the last gets 100 − 66 = 34. The last row is found with indexOf,
                    // which returns the position of the first equal element.
                    addToContainer(root, star, 100 - totalRate);
                } else {
                    addToContainer(root, star, rate);
                }
                // totalRate collects the rounded rates of the earlier rows, which is the amount
                // the last row subtracts from 100.
                totalRate += rate;
                llContainer.addView(root);
            }
        }
    }

    /**
     * Fills one inflated row with a candidate's avatar, name, vote count and description. A single
     * click listener is shared by the avatar, the detail link and the vote button, and it branches
     * on the clicked view's id.
     */
    private void addToContainer(View root, final StarVoteDetailResDto.VoteStarModel star, int rate) {
        ImageView imAVatar = (ImageView) root.findViewById(R.id.im_avatar);
        TextView tvName = (TextView) root.findViewById(R.id.tv_name);
        TextView tvVoteNum = (TextView) root.findViewById(R.id.tv_vote_num);
        TextView tvDescription = (TextView) root.findViewById(R.id.tv_description);
        TextView tvUserDetail = (TextView) root.findViewById(R.id.tv_user_detail);
        LinearLayout tvVote = (LinearLayout) root.findViewById(R.id.tv_vote);
        ImageLoader.getInstance().displayOnlineImage(StringUtils.getResourcePath(star.getAvatar()), imAVatar, 0, 0);
        tvName.setText(star.getName());
        // The vote count is shown inside parentheses followed by its unit text.
        tvVoteNum.setText(StringUtils.concat("(", star.getVoteCount(), "票)"));
        tvDescription.setText(star.getDescription());
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.im_avatar:
                    case R.id.tv_user_detail:
                        // The avatar and the detail link both open the candidate's profile by uid,
                        // but only after isLoginNeedBack returns true.
                        if (UserInfo.getInstance().isLoginNeedBack(ArticleVoteDetailActivity.this)) {
                            UserDataActivity.startMethod(ArticleVoteDetailActivity.this, star.getUid());


                        }
                        break;
                    case R.id.tv_vote:
                        if (UserInfo.getInstance().isLoginNeedBack(ArticleVoteDetailActivity.this)) {
                            // A vote is only allowed while status is 0; any other status shows an
                            // "ended" toast and returns before the payment dialog.
                            if (detailResDto.getStatus() != 0) {
                                showToast("投票活动已结束");
                                return;
                            }
                            // The message states detailResDto's price. The dialog's onDismiss
                            // callback is what places the vote; onCancel does nothing.
                            String msg = "为选手投票需要支付" + detailResDto.getPrice() + "拳豆";
                            CustomAlertDialog dialog = new CustomAlertDialog(ArticleVoteDetailActivity.this, null, msg, "取消", "确定", new DialogDismissListener() {
                                @Override
                                public void onDismiss() {
                                    voteStar(star);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                        }
                        break;
                }
            }
        };
        tvUserDetail.setOnClickListener(onClickListener);
        imAVatar.setOnClickListener(onClickListener);
        tvVote.setOnClickListener(onClickListener);
    }

    /**
     * Sends a vote for this candidate in the current vote. On success the local count rises by one
     * and all rows are re-rendered, so the percentages change without fetching the detail again.
     * Failure code 20 opens a low-balance dialog that leads to the recharge screen; any other code
     * shows the server message.
     */
    private void voteStar(final StarVoteDetailResDto.VoteStarModel star) {
        StarVoteReqDto reqDto = new StarVoteReqDto();
        reqDto.setStarId(star.getId());
        reqDto.setVoteId(detailResDto.getVoteId());
        OkHttpUtils.getInstance().getSERVICE()
                .starVote(reqDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(this, true) {
                    @Override
                    public void onSuccess(Object object) throws Exception {
                        super.onSuccess(object);
                        // This changes the object held in detailResDto's star list, which
                        // updateView reads next.
                        star.setVoteCount(star.getVoteCount() + 1);
                        updateView();
                        showToast("投票成功");
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        if (20 == code) {
                            CustomAlertDialog dialog = new CustomAlertDialog(ArticleVoteDetailActivity.this, null, "您的余额不足，请先充值哦！", "取消", "去充值", new DialogDismissListener() {
                                @Override
                                public void onDismiss() {
                                    RechargeFirstActivity.startActivity(ArticleVoteDetailActivity.this);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                        } else {
                            showToast(message);
                        }
                    }
                });

    }

    /**
     * Asks whether this aid is bookmarked, stores the answer in mHasStore and updates the nav-bar
     * icon to match.
     */
    public void getStoreStatus() {
        StoreArticleReqDto storeArticleReqDto = new StoreArticleReqDto();
        storeArticleReqDto.setAid(aid + "");
        OkHttpUtils.getInstance().getSERVICE().getStoreArticleStatus(storeArticleReqDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<StoreStatusResponseDto>() {
                    @Override
                    public void onSuccess(StoreStatusResponseDto object) throws Exception {
                        super.onSuccess(object);
                        mHasStore = object.isConnect();
                        onChangeResult();
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        showToast(message);
                    }
                });
    }

    /**
     * The parameter aid shadows the field; the nav-bar handler passes the field converted to text.
     */
    public void changeStoreStatus(String aid) {
        StoreArticleReqDto storeArticleReqDto = new StoreArticleReqDto();
        storeArticleReqDto.setAid(aid);
        Observable<BaseResponse<Object>> observable;
        // The current state picks the request: when bookmarked it sends unCollectArticle,
        // otherwise collectArticle.
        if (mHasStore) {
            observable = OkHttpUtils.getInstance().getSERVICE().unCollectArticle(storeArticleReqDto);
        } else {
            observable = OkHttpUtils.getInstance().getSERVICE().collectArticle(storeArticleReqDto);
        }
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(this, true) {
                    @Override
                    public void onSuccess(Object object) throws Exception {
                        super.onSuccess(object);
                        // The toast is chosen before mHasStore is flipped, so it still reflects
                        // the state that was sent. Flipping afterwards and calling onChangeResult
                        // keeps the icon in step with the request that succeeded.
                        if (mHasStore) {
                            showToast("取消收藏成功");
                        } else {
                            showToast("收藏成功");
                        }
                        mHasStore = !mHasStore;
                        onChangeResult();
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        showToast(message);
                    }
                });
    }

    private void onChangeResult() {
        // Filled icon when bookmarked, outline icon otherwise; visibility is set again each time.
        if (mHasStore) {
            customNavBarWhite.rightImg1.setImageResource(R.mipmap.icon_collection_yes_2x);
        } else {
            customNavBarWhite.rightImg1.setImageResource(R.mipmap.icon_collection_2x);
        }
        customNavBarWhite.rightImg1.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the article's bottom-bar data by id and shows its count in tvCommentNum. It is called
     * from onResume and after a comment is posted.
     */
    public void getInitData(String id) {
        OkHttpUtils.getInstance().getSERVICE().getArticleDetailBottom(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<ArticleDetailResponseDto>() {
                    @Override
                    public void onSuccess(ArticleDetailResponseDto responseDto) throws Exception {
                        super.onSuccess(responseDto);
                        tvCommentNum.setText(responseDto.getCount() + "");
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        showToast(message);
                    }
                });
    }

    /**
     * Posts content as a comment on id. On success it reloads the count through getInitData, so
     * tvCommentNum includes the new comment.
     */
    public void addComment(String id, String content) {
        AddCommentReqDto addCommentReqDto = new AddCommentReqDto();
        addCommentReqDto.setAid(id);
        addCommentReqDto.setContent(content);
        OkHttpUtils.getInstance().getSERVICE().addComment(addCommentReqDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(this, true) {
                    @Override
                    public void onSuccess(Object object) throws Exception {
                        super.onSuccess(object);
                        showToast("评论成功");
                        //刷新评论数
                        getInitData(aid + "");
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        showToast(message);
                    }
                });
    }

    /**
     * Butter Knife click handler for the comment count, the comment prompt and a share view, bound
     * by id.
     */
    @OnClick({R.id.tv_comment_num, R.id.iv_to_comment, R.id.im_right_share})
    public void onClick(View view) {
        CommentDialog dialog;
        switch (view.getId()) {
            case R.id.iv_to_comment:
                // Writing a comment needs isLoginNeedBack to return true. The dialog is created
                // with 100, and its sendText passes the text to addComment for this aid.
                if (UserInfo.getInstance().isLoginNeedBack(this)) {
                    dialog = new CommentDialog(this, 100) {
                        @Override
                        public void sendText(String string) {
                            addComment(aid + "", string);
                        }
                    };
                    dialog.show();
                }
                break;
            case R.id.tv_comment_num:
                // Opening the comment list has no login check.
                ArticleCommentActivity.startMethod(this, aid + "");
                break;
            case R.id.im_right_share:
                String head = null;

                // This share link uses the content path, while the nav-bar share button uses the
                // starVoteDetail path; the image and texts are built the same way.
                String paramUrl = "/wshare/content/" + aid + "/" + 0;
                String url = TtsdStringUtils.fullApiUrl(AppDef.getAPIServerAddress(), paramUrl);
                try {
                    head = TtsdStringUtils.fullApiUrl("http://media-storage.example", detailResDto.getStars().get(0).getAvatar());

                } catch (Exception e) {
                }
                ShareDialog mShareDialog = new ShareDialog(ArticleVoteDetailActivity.this, head, "拳城出击总决赛复活投票", "是兄弟为我投票，助我重返格斗场！", url, new ShareDialog.ShareResultListener() {
                    @Override
                    public void shareSuccess(E_Platform type) {
                        showToast("分享成功");
                    }
                });
                mShareDialog.show();
                break;
        }
    }

    /**
     * Starts this screen for article aid, stored under the extra key that onCreate reads.
     */
    public static void startMethod(Context context, long aid) {
        Intent intent = new Intent(context, ArticleVoteDetailActivity.class);
        intent.putExtra("aid", aid);
        context.startActivity(intent);
    }

}
