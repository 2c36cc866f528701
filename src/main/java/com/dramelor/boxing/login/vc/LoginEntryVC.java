/*
 * Runs the login entry screen, where the user either types a phone number or authorizes through
 * WeChat or Weibo via ShareSDK. A valid phone number enables Next, which asks the server whether
 * the number is registered and then opens LoginVC or RegisterVC. A third-party authorization
 * arrives in onComplete, which reads the open id and profile and calls thirdLogin. A returned
 * token leads to getPersonalInfo, which saves the account and posts LoginEvent. No token sets
 * isRegister, so the next phone check opens RegisterVC carrying the third-party profile held in
 * the shared fields.
 */
package com.dramelor.boxing.login.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.eventbus.KeyboardEvent;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.eventbus.RegisterEvent;
import com.dramelor.boxing.eventbus.TabbarSelectEvent;
import com.dramelor.boxing.login.service.LoginEntryService;
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.service.ThirdLoginService;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.vc.MessageVCFragment;
import com.dramelor.boxing.mine.vc.MineVCFragment;
import com.google.android.flexbox.FlexboxLayout;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Description:登陆入口界面
 */
public class LoginEntryVC extends AppBaseActivity implements PlatformActionListener {

    /**
     * Intent extra key carrying the caller's simple class name; it is read in onCreate and
     * onNewIntent.
     */
    private static String InvokerKey = "invoker";

    @InjectView(id = R.id.container_view)
    private FlexboxLayout rootView;

    @InjectView(id = R.id.placeholder_view)
    private View placeHolderView;

    @InjectView(id = R.id.third_part_group)
    private FlexboxLayout thirdPartGroup;

    @InjectView(id = R.id.phone_num_group)
    private FlexboxLayout phoneNumGroup;

    @InjectView(id = R.id.btn_weixin)
    private View btnWeixin;

    @InjectView(id = R.id.btn_weibo)
    private View btnWeibo;

    @InjectView(id = R.id.tv_cancel)
    private TextView tvCancel;

    @InjectView(id = R.id.edit_phone_num)
    private EditText editPhoneNum;

    @InjectView(id = R.id.btn_next)
    private View btnNext;

    //注册协议
    @InjectView(id = R.id.register_protocol)
    private TextView tvRegisterProtocol;

    /**
     * Simple class name of the screen that opened login; onDestroy compares it against
     * MineVCFragment and MessageVCFragment.
     */
    private String invoker;

    /**
     * Third-party id filled in onComplete, from "openid" for WeChat or "userID" for Weibo, and
     * later passed to thirdLogin and RegisterVC together with userName, avatar and male.
     */
    private String openId;

    private String userName;

    private String avatar;

    private boolean male;

    /**
     * Platform picked by the last WeChat or Weibo tap. checkUserRegistration reads its name while
     * isRegister is true to choose which RegisterVC slot gets openId, so it must already be set by
     * then.
     */
    private Platform platform;

    //是第三方登录引起的注册行为
    private boolean isRegister = false;

    public static void startActivity(Context context) {
        startActivity(context, null);
    }

    /**
     * SINGLE_TOP with CLEAR_TOP routes a repeat start to the existing instance's onNewIntent, and
     * NEW_TASK lets a non-activity context start it. A null or empty invoker is not put in the
     * intent at all.
     */
    public static void startActivity(Context context, String invoker) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(invoker)) {
            intent.putExtra(InvokerKey, invoker);
        }
        intent.setClass(context, LoginEntryVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_entry_vc_layout);
        setupViews();
        setupListeners();

        invoker = getIntent().getStringExtra(InvokerKey);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a non-empty invoker replaces the stored one, so a later start without an invoker
        // keeps the earlier caller.
        if (!TextUtils.isEmpty(intent.getStringExtra(InvokerKey))) {
            invoker = intent.getStringExtra(InvokerKey);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If login was opened from the Mine or Message tab and is closing while the user is still
        // logged out, index 0 is posted so the tab bar leaves that tab. The name comparison
        // ignores case.
        if (!TextUtils.isEmpty(invoker) && (invoker.equalsIgnoreCase(MineVCFragment.class.getSimpleName()) || invoker.equalsIgnoreCase(MessageVCFragment.class.getSimpleName())) &&
                !UserAccountVO.sharedInstance().isLogin()) {
            TabbarSelectEvent tabbarSelectEvent = new TabbarSelectEvent();
            tabbarSelectEvent.tabIndex = 0;
            EventBus.getDefault().post(tabbarSelectEvent);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Fills the @InjectView fields; every view access below and in setupListeners depends on
        // this running first.
        autoInjectAllFields();

        // Next stays disabled until the text watcher sees a valid phone number.
        btnNext.setEnabled(false);
        String protocolStr = "<拳城出击用户服务协议>";
        tvRegisterProtocol.setText(protocolStr);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvRegisterProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceProtocolVC.startActivity(LoginEntryVC.this, "file:///android_asset/user_service_protocol.html");
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next is enabled only while StringUtils.isValidPhoneNum accepts the text, so this
                // sends a number that passed that check.
                checkUserRegistration(editPhoneNum.getText().toString());
            }
        });

        btnWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhoneHelper.isWechatInstall(LoginEntryVC.this)) {
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    if (null != platform) {
                        // The loading shown here is hidden in onComplete, onError or onCancel,
                        // whichever the platform reports.
                        showCommitLoading();
                        platform.setPlatformActionListener(LoginEntryVC.this);
                        // An existing valid authorization is removed first, so authorize always
                        // runs a fresh authorization and onComplete reads newly exported data.
                        if (platform.isAuthValid()) {
                            platform.removeAccount(true);
                        }
                        platform.authorize();
                    }
                } else {
                    showToast("未安装微信客户端");
                }

            }
        });

        btnWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhoneHelper.isWeiboInstall(LoginEntryVC.this)) {
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    if (null != platform) {
                        showCommitLoading();
                        platform.setPlatformActionListener(LoginEntryVC.this);
                        if (platform.isAuthValid()) {
                            platform.removeAccount(true);
                        }
                        platform.authorize();
                    }
                } else {
                    showToast("未安装微博客户端");
                }

            }
        });
        editPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Outside the register flow, the third-party buttons show only while the field is
                // empty. For example, typing one digit hides them and shows the phone group, and
                // deleting it restores them. In the register flow, the phone group stays visible
                // whatever is typed.
                if(!isRegister){
                    if (!TextUtils.isEmpty(s)) {
                        thirdPartGroup.setVisibility(View.GONE);
                        phoneNumGroup.setVisibility(View.VISIBLE);
                    } else {
                        thirdPartGroup.setVisibility(View.VISIBLE);
                        phoneNumGroup.setVisibility(View.GONE);
                    }
                } else {
                    thirdPartGroup.setVisibility(View.GONE);
                    phoneNumGroup.setVisibility(View.VISIBLE);
                }

                // Recomputed from the full text on every change, so deleting one digit from a
                // valid number disables Next again.
                btnNext.setEnabled(StringUtils.isValidPhoneNum(editPhoneNum.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The body touches views and starts service calls, so it is posted to the UI thread with
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideCommitLoading();
                try {
                    // The profile comes from the platform's stored data exported as JSON. Any
                    // missing key throws, and the catch only prints it, so the loading is hidden
                    // and no login request is made.
                    JSONObject jsonObject = new JSONObject(platform.getDb().exportData());
                    if (platform.getName().equals(Wechat.NAME)) {
                        openId = jsonObject.getString("openid");
                        String sex = jsonObject.getString("gender");
                        // male is true only when gender is exactly "0"; any other value gives
                        // false.
                        male = "0".equals(sex);
                        avatar = jsonObject.getString("icon");
                        userName = jsonObject.getString("nickname");
                        // The WeChat id goes in the first argument and null in the second. The
                        // Weibo branch below reverses this.
                        thirdLogin(openId, null);
                    } else if (platform.getName().equals(SinaWeibo.NAME)) {
                        openId = jsonObject.getString("userID");
                        String sex = jsonObject.getString("gender");
                        male = "0".equals(sex);
                        avatar = jsonObject.getString("icon");
                        userName = jsonObject.getString("nickname");
                        thirdLogin(null, openId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideCommitLoading();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int i) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideCommitLoading();
            }
        });
    }

    /**
     * Callers pass exactly one non-null id, matching the platform that was authorized.
     */
    private void thirdLogin(String wechat_openid, String weibo_openid) {
        showCommitLoading();

        ThirdLoginService thirdLoginService = new ThirdLoginService();

        ThirdLoginService.ThirdLoginParam param = new ThirdLoginService.ThirdLoginParam();

        thirdLoginService.param = param;
        param.wechat_openid = wechat_openid;
        param.weibo_openid = weibo_openid;

        thirdLoginService.login(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                ThirdLoginService.ThirdLoginResult thirdLoginResult = (ThirdLoginService.ThirdLoginResult) result;
                // A non-empty token means the third-party account already has a user. The token is
                // stored on the shared account before getPersonalInfo runs. An empty token
                // switches to the register flow and shows phone entry, so the user can supply a
                // number to bind.
                if (!TextUtils.isEmpty(thirdLoginResult.token)) {
                    UserAccountVO.sharedInstance().setToken(thirdLoginResult.token);
                    getPersonalInfo();
                } else {
                    isRegister = true;
                    thirdPartGroup.setVisibility(View.GONE);
                    phoneNumGroup.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        });
    }

    /**
     * Loads the profile for the stored token. On success it stores the profile in UserAccountVO,
     * persists the account and posts LoginEvent(true).
     */
    private void getPersonalInfo() {
        PersonalInfoService register = new PersonalInfoService();
        PersonalInfoService.PersonalInfoParam param = new PersonalInfoService.PersonalInfoParam();
        register.param = param;

        register.getPersonalInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                showToast("登录成功");
                PersonalInfoService.PersonalInfoResult info = (PersonalInfoService.PersonalInfoResult) result;
                UserAccountVO.sharedInstance().setPersonalInfo(info);
                UserAccountVO.sharedInstance().saveUserAccount();
                LoginEvent event = new LoginEvent(true);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        });
    }

    /**
     * Asks the server whether the mobile number exists; result true means the number is already
     * registered.
     */
    private void checkUserRegistration(String mobile) {
        LoginEntryService checkService = new LoginEntryService();
        LoginEntryService.LoginEntryParam param = new LoginEntryService.LoginEntryParam();
        param.mobile = mobile;
        checkService.param = param;

        checkService.isUserExist(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                LoginEntryService.LoginEntryResult entryResult = (LoginEntryService.LoginEntryResult) result;
                // In the register flow, a registered number is refused with a dialog. A new number
                // opens RegisterVC with openId in the WeChat or Weibo slot and "" in the other,
                // plus the name, avatar and gender from onComplete.
                if (isRegister) {
                    if (entryResult.result) {
                        CustomAlertDialog.show(LoginEntryVC.this, "该手机号已经注册，请输入新的手机号");
                    } else {
                        String tmpNum = editPhoneNum.getText().toString();
                        if (platform.getName().equals(Wechat.NAME)) {
                            RegisterVC.startActivity(LoginEntryVC.this, tmpNum, openId, "", userName, avatar, male);
                        } else if (platform.getName().equals(SinaWeibo.NAME)) {
                            RegisterVC.startActivity(LoginEntryVC.this, tmpNum, "", openId, userName, avatar, male);
                        }

                    }
                } else {
                    // In the plain phone flow, an existing number goes to password login and an
                    // unknown one to registration. Both pass the number currently in the field.
                    if (entryResult.result) {
                        LoginVC.startActivity(LoginEntryVC.this, editPhoneNum.getText().toString());
                    } else {
                        RegisterVC.startActivity(LoginEntryVC.this, editPhoneNum.getText().toString());
                    }
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @Subscribe
    public void onKeyboardEvent(KeyboardEvent event) {
        // Bottom padding equals the keyboard height, lifting the content above the keyboard. For
        // example, a height of 600 pads 600 and hides the placeholder, and a height of 0 removes
        // the padding and shows the placeholder again.
        rootView.setPadding(0, 0, 0, event.keyboardHeight);
        if (event.keyboardHeight > 0) {
            placeHolderView.setVisibility(View.GONE);
        } else {
            placeHolderView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onRegisterEvent(RegisterEvent event) {
        // Clearing the flag returns the text watcher to normal toggling and the next phone check
        // to the LoginVC or RegisterVC choice.
        isRegister = false;
    }
}
