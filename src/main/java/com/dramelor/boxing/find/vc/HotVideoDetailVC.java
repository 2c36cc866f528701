/*
 * Shows one hot video with trial or full playback, a paged comment list and a pay flow, opened
 * through startVC with a video id and an optional user id. When the base class's isMovingToWindow
 * flag is set, onResume loads the detail, which fills the static videoVO shared with the list
 * adapter and the pay dialog, sets the player source, asks for the video's size and reloads page 1
 * of the comments. Payment runs createMoneyOrder, then either the wallet result or a payment SDK,
 * then checkStatus, which reloads the detail so the new paid state and URL take effect. Full
 * screen moves the player into a separate container, and the orientation listener rotates the
 * screen only while that container is visible.
 */
package com.dramelor.boxing.find.vc;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.result.CreateMoneyOrderResult;
import com.dramelor.boxing.appointment.service.CourseOrderService;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.view.CustomActionSheet;
import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.dialog.OrderPayDialog;
import com.dramelor.boxing.dialog.ShareDialog;
import com.dramelor.boxing.eventbus.CommentChangeEvent;
import com.dramelor.boxing.eventbus.DynamicEvent;
import com.dramelor.boxing.eventbus.HotVideoListChangeEvent;
import com.dramelor.boxing.find.adapter.HotVideoDetailAdapter;
import com.dramelor.boxing.find.interfaceImp.VideoToPayInterface;
import com.dramelor.boxing.find.result.CommentsListResult;
import com.dramelor.boxing.find.service.CommentsListService;
import com.dramelor.boxing.find.service.CommentsService;
import com.dramelor.boxing.find.service.HotVideoService;
import com.dramelor.boxing.find.service.VideoMetaDataService;
import com.dramelor.boxing.find.vo.HotVideoListVO;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.mine.pay.PaymentDriver;
import com.dramelor.boxing.mine.service.PayStatusService;
import com.dramelor.boxing.mine.service.WalletBalanceService;
import com.dramelor.boxing.videoplayer.view.VideoPlayerView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements VideoToPayInterface so the adapter, which gets this screen through setInterface, can
 * call videoToPyay, and VideoFullScreenLister so the player can hand itself over when it enters or
 * leaves full screen.
 */
public class HotVideoDetailVC extends AppBaseActivity implements VideoToPayInterface, VideoPlayerView.VideoFullScreenLister {
    /**
     * Static, so it is shared by every instance of this screen: each detail response replaces it,
     * the menu, share, comment and pay paths read it, and onDestroy posts it to the list and then
     * clears it.
     */
    public static HotVideoListVO videoVO = null;
    @InjectView(id = R.id.btn_goback)
    private View btnBack;
    @InjectView(id = R.id.btn_menu)
    private View btnMenu;
    @InjectView(id = R.id.btn_share)
    private View btnShare;


    /**
     * Not injected; setupViews builds it through setupRefreshLayout, with this screen as the
     * listener for onRefresh and onLoadMore.
     */
    private SmartRefreshLayout refreshLayout;

    @InjectView(id = R.id.boxing_friday_list)
    ListView boxingList;

    @InjectView(id = R.id.comment_send_to)
    ImageView sendTo;

    @InjectView(id = R.id.comment_et_input_text)
    EditText editText;

    private HotVideoDetailAdapter adapter;

    @InjectView(id = R.id.video_player_view)
    VideoPlayerView playerView;

    @InjectView(id = R.id.video_player_bg_view)
    FrameLayout videoPlayerBGView;

    @InjectView(id = R.id.hot_item_desc)
    TextView hotDesc;

    @InjectView(id = R.id.hot_pay_item_group)
    FrameLayout groupView;

    @InjectView(id = R.id.hot_img_close_btn)
    ImageView closeBtn;

    /**
     * Holds all comment pages loaded so far. Page 1 replaces it, and later pages append their
     * results and copy next and page into it. requestFinish reads next to decide whether more can
     * be loaded.
     */
    private CommentsListResult listResult;
    @InjectView(id = R.id.content_view)
    private ViewGroup contentView;
    @InjectView(id = R.id.video_player_view_container)
    private FrameLayout playerViewContainer;
    private OrientationEventListener mOrientationListener;
    /**
     * Last orientation this screen requested, starting at portrait, so orientationChanged can skip
     * repeated sensor readings for the same orientation.
     */
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * 页数
     */
    private int page = 1;
    /**
     * -1 means the extra was not given; a -1 userId makes getVideoDetail use its call without a
     * user id.
     */
    private int userId = -1;
    private int videoId = -1;

    /**
     * Starts the screen for a video seen in the context of a given user, so getVideoDetail uses
     * its two-id call.
     */
    public static void startVC(Context context, int userId, int videoId) {
        Intent i = new Intent(context, HotVideoDetailVC.class);
        i.putExtra("userId", userId);
        i.putExtra("videoId", videoId);
        context.startActivity(i);
    }

    /**
     * Starts the screen without a user id, so onCreate reads -1 and getVideoDetail uses its
     * video-only call.
     */
    public static void startVC(Context context, int videoId) {
        Intent i = new Intent(context, HotVideoDetailVC.class);
        i.putExtra("videoId", videoId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getIntExtra("userId", -1);
        videoId = getIntent().getIntExtra("videoId", -1);
        setContentView(R.layout.hot_video_detatail_layout);
        setupViews();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the sensor callbacks that setupListeners started, so they can no longer call
        // setRequestedOrientation on a destroyed screen.
        mOrientationListener.disable();
        // The list row this screen was opened from takes over the video's likes, comments and
        // payment as they stand now.
        EventBus.getDefault().post(new HotVideoListChangeEvent(videoVO));
        // Clearing the static field keeps the next instance of this screen from building its
        // adapter in setupListeners with this video.
        videoVO = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the base class's flag keeps later resumes, such as returning from the report or
        // payment screens, from reloading everything unless the flag is set again.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            getVideoDetail(userId, videoId);
            if (UserAccountVO.sharedInstance().isLogin()) {
                getBalance();
            }
            // Does nothing while videoVO is still null, which is the usual case on a fresh open;
            // the detail response then calls onRefresh, which loads page 1 anyway.
            getCommentList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback while the screen is in the background.
        if (playerView.isPlaying()) {
            playerView.pause();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Must run before any injected view is used, because the player, buttons and list below
        // are only set by this call.
        autoInjectAllFields();
        playerView.setFullScreenLister(this);
        refreshLayout = this.setupRefreshLayout(true, "没有更多了～", this);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The menu needs a logged-in user. Otherwise it sends the user to login. When
                // logged in, sheet position 0 shares the video and any other position opens the
                // report screen for it.
                if (!UserAccountVO.sharedInstance().isLogin()) {
                    LoginEntryVC.startActivity(HotVideoDetailVC.this);
                } else {
                    final ArrayList<String> arrTitles = new ArrayList<>(Arrays.asList("分享", "举报"));
                    CustomActionSheet.show(HotVideoDetailVC.this, arrTitles, new CustomActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(int position) {
                            if (position == 0) {
                                shareView();
                            } else {
                                if (videoVO != null) {
                                    ReportVC.startVC(HotVideoDetailVC.this, videoVO.id, "hot_videos");
                                }
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                shareView();
            }
        });
    }

    private void shareView() {
        if (videoVO != null) {
            // Does nothing until the detail has loaded, because the dialog needs the video id and
            // the id of its bound user.
            ShareDialog dialog = new ShareDialog(this, videoVO.id, "hot_videos", videoVO.bind_user.id, false);
            dialog.show();
            // Reports the shown dialog to VdsAgent under the first type it matches among Dialog,
            // Toast, TimePickerDialog and PopupMenu. The tracked flag stops the checks after the
            // first match, so the dialog is reported at most once.
            boolean tracked = false;
            if (VdsAgent.isRightClass("com/dramelor/boxing/dialog/ShareDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/dialog/ShareDialog", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/dialog/ShareDialog", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/dialog/ShareDialog", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
            }
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        startOrientationChangeListener();

        // The adapter gets whatever videoVO holds now, usually null after the previous screen's
        // onDestroy. Its head item is filled later through setListHeadVO.
        adapter = new HotVideoDetailAdapter(this, videoVO);
        adapter.setInterface(this);
        boxingList.setAdapter(adapter);

        sendTo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String comments = editText.getText().toString();
                // Only an empty string is rejected here, so input made only of spaces is still
                // sent.
                if (TextUtils.isEmpty(comments)) {
                    showToast("评论内容不能为空");
                } else {
                    repayComment(comments);
                }
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Toggles the pay hint. With showPayDesc true, a tap hides the group, and the next
                // tap shows it again.
                showPayHint(!showPayDesc);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackAction();
            }
        });
    }

    /**
     * Chooses the pay hint, poster and video URL from price and is_paid. A free video (price 0 or
     * less) or a paid one gets no hint and the full url. An unpaid priced video shows the hint
     * with the formatted price and plays only try_url.
     */
    private void setVideoData(HotVideoListVO headVO) {
        if (headVO != null) {
            if (headVO.price <= 0) {
                showPayHint(false);
            } else {
                if (headVO.is_paid) {
                    showPayHint(false);
                } else {
                    showPayHint(true);
                    hotDesc.setText("可免费观看15S,看完整视频需付费" + StringUtils.formatFenMoney2(headVO.price + "") + "元");
                }
            }

            // Poster image: cover when it is set. Otherwise it falls back to try_url for free or
            // unpaid videos and to url for paid ones. Unlike the video URL, it is not passed
            // through fullApiUrl.
            String imgUrl = "";
            if (headVO.price <= 0) {
                if (TextUtils.isEmpty(headVO.cover)) {
                    imgUrl = headVO.try_url;
                } else {
                    imgUrl = headVO.cover;
                }
            } else if (headVO.is_paid) {
                if (TextUtils.isEmpty(headVO.cover)) {
                    imgUrl = headVO.url;
                } else {
                    imgUrl = headVO.cover;
                }
            } else {
                if (TextUtils.isEmpty(headVO.cover)) {
                    imgUrl = headVO.try_url;
                } else {
                    imgUrl = headVO.cover;
                }
            }

            String videoUrl = "";
            // Starts from the trial URL and switches to the full one only when the video is paid
            // or free, so an unpaid priced video can never get the full URL here.
            videoUrl = StringUtils.fullApiUrl(headVO.try_url);
            if (headVO.is_paid || headVO.price <= 0) {
                videoUrl = StringUtils.fullApiUrl(headVO.url);
            }

            playerView.setVideoUrl(videoUrl, imgUrl);
            // The size from this request is used to resize the player box to the video's aspect
            // ratio.
            getVideoMetaData(videoUrl);
        }
    }

    /**
     * Mirrors the pay group's visibility so the close button knows which way to toggle. It starts
     * true to match the first toggle hiding the group.
     */
    private boolean showPayDesc = true;

    private void showPayHint(boolean show) {
        showPayDesc = show;
        if (show) {
            groupView.setVisibility(View.VISIBLE);
        } else {
            groupView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the page after the last one received, for example page 3 when listResult.page is 2.
     * Nothing is requested until a first page has arrived.
     */
    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if (listResult != null) {
            page = listResult.page + 1;
            getCommentList();
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Resetting to page 1 makes the success handler in getCommentList replace listResult
        // instead of appending to it.
        page = 1;
        getCommentList();
    }

    private void getCommentList() {
        if (videoVO != null) {
            CommentsListService service = new CommentsListService();
            // Tags the request with this instance's hash, as every request on this screen does.
            service.groupTag = this.hashCode();
            CommentsListService.CommentListParam param = new CommentsListService.CommentListParam();
            param.page = page;
            service.param = param;
            service.getCommentList(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    HotVideoDetailVC.this.serviceSuccess(service, result);
                    // The branch reads page when the response arrives. A later page with no
                    // results leaves listResult unchanged, including its next flag.
                    if (HotVideoDetailVC.this.page == 1) {
                        listResult = (CommentsListResult) result;
                    } else {
                        CommentsListResult temp = (CommentsListResult) result;
                        if (temp != null && temp.results != null && temp.results.size() > 0) {
                            listResult.next = temp.next;
                            listResult.page = temp.page;
                            listResult.results.addAll(temp.results);
                        }
                    }
                    adapter.setList(listResult.results);
                    adapter.notifyDataSetChanged();

                    // Both branches end in requestFinish, which updates load-more and, on success,
                    // shows the list and starts autoplay.
                    HotVideoDetailVC.this.requestFinish(true);
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse response) {
                    HotVideoDetailVC.this.serviceFailed(service, response);
                    HotVideoDetailVC.this.requestFinish(false);
                }
            }, "hot_videos", videoVO.id);
        }
    }

    @Override
    protected void requestFinish(boolean requestSuccess) {
        // Load-more stays off until a page has arrived, and after that it follows the server's
        // next flag. It is set before super.requestFinish runs.
        hasLoadMore = this.listResult != null && this.listResult.next;
        super.requestFinish(requestSuccess);
        if (!isFinishing()) {
            if (requestSuccess) {
                // The refresh layout is only made visible once at least one comment has been
                // loaded. An empty first page leaves its visibility as it was.
                if (listResult != null && listResult.results != null && listResult.results.size() != 0) {
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }
            if (requestSuccess) {
                // After each successful comment load, including load-more, playback starts 200 ms
                // later, and only on Wi-Fi. It is skipped once the screen is finishing.
                this.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PhoneHelper.isReachableViaWiFi(HotVideoDetailVC.this)) {
                            playerView.play();
                        }
                    }
                }, 200);
            }
        }
    }

    /**
     * Posts a new comment on this video. On success it raises the local comment count, updates the
     * adapter head, clears and hides the input, posts a DynamicEvent and reloads page 1 so the new
     * comment shows.
     */
    private void repayComment(String comments) {
        if (videoVO != null) {
            CommentsService service = new CommentsService();
            service.groupTag = this.hashCode();
            CommentsService.ReplyParam param = new CommentsService.ReplyParam();
            param.content = comments;
            service.param = param;
            service.comments(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    HotVideoDetailVC.this.serviceSuccess(service, result);
                    videoVO.comment_count++;
                    adapter.setListHeadVO(videoVO);
                    editText.setText("");
                    hideKeyBoard(editText);
                    EventBus.getDefault().post(new DynamicEvent(1000, 2, videoVO.id));
                    onRefresh();
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse response) {
                    HotVideoDetailVC.this.serviceFailed(service, response);
                }
            }, "hot_videos", videoVO.id);
        }
    }

    @Override
    public String noResultTipText() {
        return "暂无动态";
    }

    @Override
    public int noResultTipImageID() {
        return R.mipmap.no_result_boxing_2x;
    }

    @Override
    public void videoToPyay(int payMoney) {
        // Reads the cached wallet balance that getBalance keeps in sync. The dialog is given the
        // video's price and this balance, and the chosen pay type comes back through getMoney.
        int walletMoney = UserAccountVO.sharedInstance().getPersonalInfo().money_balance;
        OrderPayDialog dialog = new OrderPayDialog(this, videoVO.price, walletMoney) {
            @Override
            public void getMoney(String payType, int money) {
                createMoneyOrder(payType, money, videoVO.id);
            }
        };
        dialog.show();
        boolean tracked = false;
        if (VdsAgent.isRightClass("com/dramelor/boxing/dialog/OrderPayDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/dialog/OrderPayDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/dialog/OrderPayDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/dialog/OrderPayDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
    }

    /**
     * Fetches the wallet balance and stores it in the shared account only when it differs from the
     * cached value.
     */
    private void getBalance() {
        WalletBalanceService service = new WalletBalanceService();
        service.param = new NoParamsParam();
        service.groupTag = this.hashCode();
        service.getBalance(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                HotVideoDetailVC.this.serviceSuccess(service, result);

                WalletBalanceService.WalletBalanceResult balanceResult = (WalletBalanceService.WalletBalanceResult) result;
                if (balanceResult != null) {
                    if (balanceResult.result != UserAccountVO.sharedInstance().getPersonalInfo().money_balance) {
                        UserAccountVO.sharedInstance().setBalanceMoney(balanceResult.result);
                    }
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                HotVideoDetailVC.this.serviceFailed(service, response);
            }
        });
    }

    /**
     * Creates a payment order for the video whose id is passed as orderId. The type maps to a
     * payment_type code: MyWallet 3, ALIPAY 1, WECHAT 2, compared ignoring case. Any other type
     * leaves the param's default.
     */
    private void createMoneyOrder(final String type, int money, int orderId) {
        CourseOrderService service = new CourseOrderService();
        CourseOrderService.CreateMoneyOrderParam param = new CourseOrderService.CreateMoneyOrderParam();
        param.id = orderId;
        if ("MyWallet".equalsIgnoreCase(type)) {
            param.payment_type = 3;
        } else if ("ALIPAY".equalsIgnoreCase(type)) {
            param.payment_type = 1;
        } else if ("WECHAT".equalsIgnoreCase(type)) {
            param.payment_type = 2;
        }

        service.param = param;
        service.groupTag = this.hashCode();
        service.createMoneyOrder(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                HotVideoDetailVC.this.serviceSuccess(service, result);
                CreateMoneyOrderResult moneyOrderResult = (CreateMoneyOrderResult) result;
                // For the wallet, a success status goes straight to checkStatus and anything else
                // shows the server message. Every other type hands the order to openWxOrAlipay.
                if (moneyOrderResult != null) {
                    if ("MyWallet".equalsIgnoreCase(type)) {
                        if ("success".equalsIgnoreCase(moneyOrderResult.status)) {
                            checkStatus(moneyOrderResult.getOrder_id());
                        } else {
                            showToast(moneyOrderResult.message);
                        }
                    } else {
                        openWxOrAlipay(moneyOrderResult, type);
                    }
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                HotVideoDetailVC.this.serviceFailed(service, response);
            }
        }, "hot_videos");
    }


    /**
     * Runs the payment SDK that matches payType, with exact case-sensitive matching, and confirms
     * through checkStatus when the SDK reports success. A failure only shows a toast.
     */
    private void openWxOrAlipay(final CreateMoneyOrderResult result, String payType) {
        PaymentDriver.PayResultCallBack callBack = new PaymentDriver.PayResultCallBack() {
            @Override
            public void paySuccess() {
                checkStatus(result.getOrder_id());
            }

            @Override
            public void payFailure() {
                showToast("支付失败");
            }
        };
        PaymentDriver paymentDriver = new PaymentDriver(this, callBack, true);
        if ("ALIPAY".equals(payType)) {
            paymentDriver.aliPaySdkInvoke((String) result.getPay_info_str(), result.getOrder_id());
        } else if ("WECHAT".equals(payType)) {
            paymentDriver.wxPaySdkInvoke(result.getPay_info(), result.getOrder_id());
        }
    }

    /**
     * Asks the server for the order's pay status, opens PayVideoSuccessVC with the returned name,
     * type, amount and time, then reloads the detail so is_paid and the full video URL are picked
     * up.
     */
    private void checkStatus(String order_id) {
        showCommitLoading();
        PayStatusService service = new PayStatusService();
        PayStatusService.PayStatusParam param = new PayStatusService.PayStatusParam();
        param.order_id = order_id;
        service.param = param;
        service.groupTag = this.hashCode();
        service.getStatus(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                HotVideoDetailVC.this.serviceSuccess(service, result);
                PayStatusService.PayStatusResult reChargeResult = (PayStatusService.PayStatusResult) result;
                PayVideoSuccessVC.startActivity(HotVideoDetailVC.this, reChargeResult.result.name, reChargeResult.result.pay_type, reChargeResult.result.amount, reChargeResult.result.pay_time);

                getVideoDetail(userId, videoVO.id);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                HotVideoDetailVC.this.serviceFailed(service, response);
            }
        });
    }

    /**
     * Loads the video, and on success makes it the shared videoVO. The adapter head, the player,
     * the balance (when logged in) and the comment list all follow from that one response, and a
     * DynamicEvent is posted for the video.
     */
    private void getVideoDetail(int userId, int videoId) {
        HotVideoService service = new HotVideoService();
        service.groupTag = this.hashCode();
        BaseParam param = new BaseParam();
        service.param = param;
        BaseService.Listener listener = new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                HotVideoDetailVC.this.serviceSuccess(service, result);
                videoVO = (HotVideoListVO) result;
                adapter.setListHeadVO(videoVO);
                setVideoData(videoVO);
                if (UserAccountVO.sharedInstance().isLogin()) {
                    getBalance();
                }

                EventBus.getDefault().post(new DynamicEvent(1000, 3, videoVO.id));
                onRefresh();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                HotVideoDetailVC.this.serviceFailed(service, response);
            }
        };
        // A userId of -1 means startVC was called without one, so the video-only request is used.
        if (userId == -1) {
            service.getVideoDetail(listener, videoId);
        } else {
            service.getVideoDetail(listener, userId, videoId);
        }
    }

    /**
     * Sends the video URL to the server for its dimensions. For a landscape or square video, the
     * player box height becomes screen width × height / width. For example, 1920×1080 on a
     * 1080-px-wide screen gives 1080 × 1080 / 1920 = 607. Portrait videos leave the box as it is.
     */
    private void getVideoMetaData(String videoUrl) {
        VideoMetaDataService service = new VideoMetaDataService();
        service.groupTag = this.hashCode();
        VideoMetaDataService.VideoMetaDataParam param = new VideoMetaDataService.VideoMetaDataParam();
        service.param = param;
        param.video_url = videoUrl;
        service.getVideoMetaData(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                VideoMetaDataService.VideoMetaDataResult metaResult = (VideoMetaDataService.VideoMetaDataResult) result;
                if (metaResult.width >= metaResult.height) {
                    // Resizes only while the player sits in its normal box. In full screen it has
                    // been moved into playerViewContainer.
                    if (playerView.getParent() == videoPlayerBGView) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoPlayerBGView.getLayoutParams();
                        int width = PhoneHelper.getScreenWidth(HotVideoDetailVC.this);
                        params.height = (int) (width * metaResult.height / metaResult.width);
                        videoPlayerBGView.setLayoutParams(params);
                    }

                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                HotVideoDetailVC.this.serviceFailed(service, response);
            }
        });
    }


    @Subscribe
    public void onCommentChangeEvent(CommentChangeEvent event) {
        if (videoVO != null && event != null) {
            videoVO.comment_count += event.size;
            if (videoVO.comment_count < 0) {
                videoVO.comment_count = 0;
            }
            adapter.setListHeadVO(videoVO);
            EventBus.getDefault().post(new DynamicEvent(1000, 2, videoVO.id));
            onRefresh();
        }
    }

    @Override
    public void onRequestFullScreen(VideoPlayerView view) {
        // Hides the normal content and moves the player into the full-screen container. Making the
        // container visible is also what lets orientationChanged act.
        contentView.setVisibility(View.GONE);
        playerViewContainer.setVisibility(View.VISIBLE);
        playerViewContainer.addView(view);
    }

    @Override
    public void onExitFullScreen(VideoPlayerView view) {
        // Portrait is requested first, while the container is still visible, because
        // orientationChanged does nothing once the container is gone.
        orientationChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        playerViewContainer.removeView(view);
        contentView.setVisibility(View.VISIBLE);
        playerViewContainer.setVisibility(View.GONE);
    }

    private void startOrientationChangeListener() {
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Sensor angles from 0 to 45 and from 315 up map to portrait, 226 to 314 to
                // landscape, and 46 to 134 to reverse landscape. Angles from 135 to 225 and the -1
                // the listener reports when the device lies flat change nothing.
                if (((rotation >= 0) && (rotation <= 45)) || (rotation >= 315)) {
                    orientationChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
                } else if (((rotation > 225) && (rotation < 315))) {
                    orientationChanged(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置横屏
                } else if (((rotation > 45) && (rotation < 135))) {
                    orientationChanged(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);//设置反向横屏
                }
            }
        };
        mOrientationListener.enable();
    }

    private void orientationChanged(int orientation) {
        // Acts only in full screen and only when the orientation differs from the last one
        // requested, so a steady sensor stream does not keep calling setRequestedOrientation.
        if (playerViewContainer.getVisibility() == View.VISIBLE && mOrientation != orientation) {
            mOrientation = orientation;
            setRequestedOrientation(mOrientation);
            // The status bar is shown in portrait and hidden in either landscape.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ScreenUtils.showStatusBar(this);
            } else {
                ScreenUtils.hideStatusBar(this);
            }
        }
    }
}
