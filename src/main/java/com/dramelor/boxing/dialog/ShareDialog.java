/*
 * Presents a full-screen panel of share targets for content identified by a type string and an id:
 * WeChat chat, WeChat Moments, Weibo and, only for the "messages" type, an in-app target. The
 * first tap on a target asks ShareService for the share data, caches it in shareResult, posts
 * update events on EventBus and then performs the share, while later taps reuse the cached result.
 * External targets go through ShareSDK with a webpage payload, and a listener toasts the outcome.
 * The in-app target needs a logged-in user and the HotVO given at construction, which it turns
 * into a ShareContentVO and passes as JSON to the target selection screen.
 */
package com.dramelor.boxing.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.result.ShareResult;
import com.dramelor.boxing.appointment.service.ShareService;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.eventbus.DynamicEvent;
import com.dramelor.boxing.eventbus.ShareUpdatedEvent;
import com.dramelor.boxing.find.vo.HotVO;
import com.dramelor.boxing.find.vo.UserInfoVO;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.dramelor.boxing.share.vc.ShareBoxingSelectionVC;
import com.dramelor.boxing.share.vo.ShareContentVO;
import com.google.gson.Gson;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private AppBaseActivity mContext;

    LinearLayout wChat;
    LinearLayout wChatFav;
    LinearLayout boxing;
    LinearLayout weBo;
    ImageView close;

    /**
     * Chooses the share endpoint together with id; "messages" also keeps the in-app target visible
     * and "hot_videos" sends userId as a parameter.
     */
    private String type = null;
    private String imgUrl = "https://t11.baidu.com/it/u=2954136415,1281870559&fm=173&app=25&f=JPG?w=550&h=412&s=DD8ABF55C2006B472EACFD630300E070";
    private String title = "拳城出击";
    private String content = "拳城出击，拳城出击";
    private String targetUrl = "https://blog.example/article/details/1";
    /**
     * Stays -1 unless a constructor sets it; a negative id makes taps show the failure toast
     * without any request.
     */
    private int id = -1;
    /**
     * Passed to setCancelable in onCreate, deciding whether the back key can close the dialog.
     */
    private boolean isCancel;

    /**
     * The only constructor that sets userId, which is sent only for the "hot_videos" type.
     */
    public ShareDialog(AppBaseActivity context, int id, String type, int userId, boolean isCancel) {
        super(context);
        this.mContext = context;
        this.id = id;
        this.type = type;
        this.isCancel = isCancel;
        this.userId = userId;
    }

    public ShareDialog(AppBaseActivity context, int id, String type, boolean isCancel) {
        super(context);
        this.mContext = context;
        this.id = id;
        this.type = type;
        this.isCancel = isCancel;
    }

    /**
     * Keeps the HotVO for the in-app target and fixes the type to "messages", the one type that
     * shows that target.
     */
    public ShareDialog(AppBaseActivity context, HotVO vo, boolean isCancel) {
        super(context);
        this.mContext = context;
        this.id = vo.id;
        this.hotVO = vo;
        this.type = "messages";
        this.isCancel = isCancel;
    }

    /**
     * Shares a boxer's page. A null user (profile not loaded yet) keeps the id at -1, so a tap
     * only shows the failure toast.
     */
    public ShareDialog(AppBaseActivity context, UserInfoVO vo, boolean isCancel) {
        super(context);
        this.mContext = context;
        if (vo != null) {
            this.id = vo.id;
        }
        this.type = "boxers";
        this.isCancel = isCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog_layout);
        window.setBackgroundDrawableResource(R.color.share_dialog_bg);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils.getScreenWidth(MyApplication.getAppContext());
        attributes.height = ScreenUtils.getScreenHeight(MyApplication.getAppContext());
        attributes.gravity = Gravity.CENTER;
        attributes.horizontalMargin = 0;
        attributes.verticalMargin = 0;
        boxing = (LinearLayout) findViewById(R.id.share_boxing);
        wChat = (LinearLayout) findViewById(R.id.share_wchat);
        wChatFav = (LinearLayout) findViewById(R.id.share_wchat_fav);
        weBo = (LinearLayout) findViewById(R.id.share_weibo);
        close = (ImageView) findViewById(R.id.share_close);
        setCancelable(isCancel);

        wChat.setOnClickListener(this);
        wChatFav.setOnClickListener(this);
        weBo.setOnClickListener(this);
        boxing.setOnClickListener(this);
        close.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        /** 若类型不为消息，则去掉“出击语音信箱” */
        if (!type.equals("messages")) {
            boxing.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // A cached result skips the request, so only the first successful tap per dialog needs a
        // network call.
        if (shareResult != null) {
            share(view.getId());
        } else {
            ShareService service = new ShareService();
            service.groupTag = this.hashCode();
            if (type.equalsIgnoreCase("hot_videos")) {
                service.param = new ShareService.ShareParam(userId);
            } else {
                service.param = new NoParamsParam();
            }
            if (id >= 0) {
                service.getShareData(new BaseService.Listener() {
                    @Override
                    public void onServiceSuccess(BaseService service, BaseResult result) {
                        shareResult = (ShareResult) result;
                        // Events are posted only after a successful fetch, and the DynamicEvent
                        // always uses the hot-video category whatever the type.
                        EventBus.getDefault().post(new ShareUpdatedEvent(type, id + ""));
                        EventBus.getDefault().post(new DynamicEvent(DynamicEvent.HOT_VIDEO, DynamicEvent.SHARE, id));
                        // view is the tapped target, so once the data arrives the share goes to
                        // the platform that was tapped.
                        share(view.getId());
                    }

                    @Override
                    public void onServiceFailed(BaseService service, NetworkResponse response) {
                        // A null response shows nothing; otherwise the body is parsed as JSON and
                        // the value of the first key the iterator returns becomes the toast text
                        // when it is a string, so {"detail":"expired"} shows "expired". A List
                        // value gives its first element, and a parse error keeps the default
                        // message.
                        if (response != null) {
                            String message = new String(response.data);
                            String err_msg = "请求数据失败";
                            try {
                                JSONObject in = new JSONObject(message);
                                Iterator it = in.keys();
                                if (it.hasNext()) {
                                    String key = (String) it.next();
                                    Object obj = in.get(key);
                                    if(obj instanceof String) {
                                        err_msg = (String) obj;
                                    }else if(obj instanceof List){
                                        List<String> arrMsgs = (List) obj;
                                        err_msg = arrMsgs.get(0);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(getContext(),err_msg,Toast.LENGTH_SHORT).show();
                        }
                    }
                }, type, id);
            } else {
                // Reached when no id was set, such as a boxer page opened before its profile
                // loaded.
                Toast.makeText(getContext(),"分享失败",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Affects only later fetches; the in-app target's visibility was already decided in onCreate.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * The parameter is a view id and hides the id field. Without a result it shows a failure
     * notice and closes; otherwise it builds one webpage payload with full URLs for the picture
     * and link and sends it to the tapped platform.
     */
    public void share(int id) {
        if (shareResult == null) {
            NotificationDialog.make(getContext(), R.mipmap.app_icon, "分享失败");
            dismiss();
        } else {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setText(shareResult.sub_title);
            shareParams.setTitle(shareResult.title);
            shareParams.setImageUrl(StringUtils.fullApiUrl(shareResult.picture));
            shareParams.setTitleUrl(StringUtils.fullApiUrl(shareResult.url));
            shareParams.setUrl(StringUtils.fullApiUrl(shareResult.url));
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            // A new listener per share, whose callbacks toast success, error or cancel.
            MyPlatformActionListener platformActionListener = new MyPlatformActionListener();

            switch (id) {
                case R.id.share_wchat:
                    Platform wc = ShareSDK.getPlatform(Wechat.NAME);
                    wc.setPlatformActionListener(platformActionListener);
                    wc.share(shareParams);
                    break;
                case R.id.share_wchat_fav:
                    Platform wcfav = ShareSDK.getPlatform(WechatMoments.NAME);
                    wcfav.setPlatformActionListener(platformActionListener);
                    wcfav.share(shareParams);
                    break;
                case R.id.share_weibo:
                    Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                    weibo.setPlatformActionListener(platformActionListener);
                    weibo.share(shareParams);
                    break;
                case R.id.share_boxing:
                    // A logged-out user is sent to login, and the dialog still closes below.
                    if (!UserAccountVO.sharedInstance().isLogin()) {
                        LoginEntryVC.startActivity(getContext());
                    } else {
                        /* 生成分享视图 */
                        ShareContentVO vo = new ShareContentVO(hotVO);
                        /* 保存用户信息*/
                        if (ChatInfoVO.sharedInstance().getUser(vo.senderId) == null) {
                            // The sender is cached from hotVO.user when missing, so
                            // ShareDetailDialog can later show the sender's nick name.
                            ChatUserVO userVO = new ChatUserVO(hotVO.user);
                            ChatInfoVO.sharedInstance().addUser(userVO);
                        }
                        Gson gson = new Gson();
                        // The content travels to the selection screen as a JSON string.
                        String param = gson.toJson(vo);
                        ShareBoxingSelectionVC.startVC(mContext, param);
                    }
                    break;
            }
            // Once share data exists, every tap ends by closing the dialog, whichever branch ran.
            dismiss();
        }
    }

    /**
     * Defaults to 0 unless the first constructor sets it.
     */
    private int userId;
    /**
     * Set on the first successful fetch and reused for every later tap on this dialog.
     */
    private ShareResult shareResult;
    /** data used when share for sharing chat */
    private HotVO hotVO;

    /**
     * Each callback posts its toast through runOnUiThread, so it shows on the main thread whatever
     * thread the SDK calls from.
     */
    class MyPlatformActionListener implements PlatformActionListener {

        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
                }
            });
        }

        public void onError(Platform platform, int i, Throwable throwable) {
            // Logs the platform name, action code and error before the failure toast is posted.
            throwable.printStackTrace();
            Log.d(platform.getName(), "platform===type:" + i + "throwable:" + throwable);
            String message = throwable.toString();
            System.out.println("=======分享失败=======" + (platform != null ? platform.getName() : " ") + ":" + throwable.toString());
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Like the other callbacks this one posts its toast to the UI thread.
         */
        public void onCancel(Platform platform, int i) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "取消分享", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }


}
