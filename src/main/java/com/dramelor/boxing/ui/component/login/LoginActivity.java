/*
 * Runs the phone and password login screen and also handles WeChat and Weibo login. The login
 * button and the EventBus handler for AuthLoginModel both lead into login2. login2 checks the
 * input, posts a LoginReqDto and, on success, stores the response in UserInfo, posts LoginEvent
 * and calls toMenuActivity. The NeedBack and tableIndex extras, read in onCreate, decide whether
 * success clears the stack and opens MenuActivity or just finishes back to the caller. A startType
 * of START_REMOTE_LOGIN first shows a dialog whose confirm button logs out on the server and
 * through DemoHelper. The static start methods set these extras.
 */
package com.dramelor.boxing.ui.component.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.Authorize.PlatformAuthorizeUserInfoManager;
import com.dramelor.boxing.common.e.E_Login_Source;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.AuthLoginModel;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.network.model.request.LoginReqDto;
import com.dramelor.boxing.common.network.model.response.LoginResponseDto;
import com.dramelor.boxing.common.utils.ActivityCollector;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.common.utils.REGX;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.dramelor.boxing.ui.dialog.AlertCommonDialog;
import com.dramelor.boxing.ui.widghts.TextInput;
import com.hyphenate.EMCallBack;
import com.hyphenate.chatuidemo.DemoHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity implements LoginContract.View
{
    @BindView(R.id.et_phone_login)
    TextInput etPhoneLogin;
    @BindView(R.id.et_psw_login)
    TextInput etPswLogin;
    @BindView(R.id.btn_login)
    TextView btnLogin;

    /**
     * Created in onCreate. Its constructor calls setPresenter on this activity, which is empty, so
     * this field is the only place the presenter is kept.
     */
    private LoginPresenter loginPresenter;
    /**
     * Taken from the NeedBack extra. When true, a successful login or Back finishes to the calling
     * screen instead of opening MenuActivity.
     */
    private boolean needBack = false;
    /**
     * Taken from the tableIndex extra, with -1 meaning no jump. Any value of 0 or more makes
     * toMenuActivity call MenuActivity.startActivityJump after login.
     */
    private int tableIndex = -1;

    /**
     * The startType value that makes initData show the dialog about the account being logged in on
     * another device.
     */
    public static final int START_REMOTE_LOGIN = 455;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginPresenter = new LoginPresenter(this);
        // Binding must happen before initData, which reads and writes the bound inputs.
        unbind = ButterKnife.bind(this);
        needBack = getIntent().getBooleanExtra("NeedBack", false);
        tableIndex = getIntent().getIntExtra("tableIndex", -1);
        initData();
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews()
    {
        super.setupViews();
        customNavBar.titleView.setText("登录");
    }

    @Override
    protected void setupListeners()
    {
        super.setupListeners();
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("找回密码");
        customNavBar.btnRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Back is handled here without calling super. Without NeedBack it opens MenuActivity
        // before finishing; with NeedBack, finishing returns to whatever started this screen.
        if(!needBack)
            startActivity(new Intent(this, MenuActivity.class));
        finish();
    }

    private void initData()
    {
        // Only startType 455 shows the dialog, and its confirm button runs toLogOut. Other values,
        // including the default 0 used by startVC, skip it.
        if(getIntent().getIntExtra("startType", 0) == START_REMOTE_LOGIN){
            new AlertCommonDialog(this, "您的账号已在其他设备登录", "确定", null){

                @Override
                public void onPositiveClick()
                {
                    super.onPositiveClick();
                    toLogOut();
                }
            }.show();
        }
        // The phone field is prefilled from the saved UserInfo, and the cursor is moved to its end
        // when it is non-empty.
        etPhoneLogin.setText(UserInfo.getInstance().getPhone());
        if (!StringUtils.isEmpty(UserInfo.getInstance().getPhone()))
        {
            // setSelection throws IndexOutOfBoundsException for a position past the text length,
            // so a mismatch only logs the exception.
            try
            {
                etPhoneLogin.setSelection(UserInfo.getInstance().getPhone().length());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // The pattern accepts "1", "1" plus one digit, or "1" plus one digit and up to nine more,
        // so at most 11 digits starting with 1. For example "12" matches and "21" does not.
        etPhoneLogin.setFilters(REGX.getFilters("^1$|^1[0-9]$|^1[0-9]\\d{0,9}$"));
        etPswLogin.setText(UserInfo.getInstance().getPsw());

        // Both fields share one watcher, so editing either one recomputes the login button.
        TextWatcher watcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                changeOkStatus();
            }
        };
        etPhoneLogin.addTextChangedListener(watcher);
        etPswLogin.addTextChangedListener(watcher);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The prefilled text was set before the watcher was attached, so the button state is
        // recomputed here on every resume.
        changeOkStatus();
    }

    /**
     * Enabled only when the trimmed phone has exactly 11 characters and the trimmed password at
     * least 6. For example, an 11-digit phone with a 5-character password stays disabled.
     */
    public void changeOkStatus()
    {
        if (etPhoneLogin.getText().toString().trim().length() == 11 && etPswLogin.getText().toString().trim().length() > 5)
        {
            btnLogin.setEnabled(true);
        }
        else
        {
            btnLogin.setEnabled(false);
        }
    }

    @OnClick({R.id.btn_login, R.id.tv_register_login, R.id.btn_wx, R.id.btn_wb, R.id.tv_user_protocol})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_user_protocol:
            {
                Intent intent = new Intent(this, ProtocolVC.class);
                startActivity(intent);
                break;
            }
            case R.id.btn_login:
                // Passes the raw field text; login2 does its own checks, and uuid, nickname and
                // icon stay null for phone login.
                login2(E_Login_Source.PHONE, getUsername(), getPassword(), null, null, null);
                break;
            case R.id.tv_register_login:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.btn_wx:
            {
                // The progress dialog stays up until loginFromThird dismisses it when the platform
                // result arrives as an AuthLoginModel.
                showMyDialog("微信打开中，请稍后...");
                PlatformAuthorizeUserInfoManager platAuth = new PlatformAuthorizeUserInfoManager(this);
                platAuth.WeiXinAuthorize();
                break;
            }
            case R.id.btn_wb:
            {
                showMyDialog("微博打开中，请稍后...");
                PlatformAuthorizeUserInfoManager platAuth = new PlatformAuthorizeUserInfoManager(this);
                platAuth.sinaAuthorize();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs on the main thread for each AuthLoginModel event. It dismisses the dialog whether or
     * not authorization succeeded, and only on success logs in with the platform user id, nickname
     * and icon, leaving phone and password null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginFromThird(AuthLoginModel model)
    {
        dissMissDialog();
        if(model.isLoginSuccess())
            login2(model.getSource(), null, null, model.getUserID(), model.getNickname(), model.getIcon());
    }

    private void toLogOut()
    {
        // On server success it clears every collected activity, nulls the stored login info, opens
        // MenuActivity, finishes, and only then logs out of DemoHelper. On failure it shows the
        // server message and keeps the session.
        OkHttpUtils.getInstance().getSERVICE().logOut2(new BasePostParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<Object>(LoginActivity.this, true){
                    @Override
                    public void onSuccess(Object loginResponseDto) throws Exception
                    {
                        super.onSuccess(loginResponseDto);
                        ActivityCollector.removeAllActivity();
                        UserInfo.getInstance().setLoginUserInfo(null);
                        startActivity(new Intent(LoginActivity.this, MenuActivity.class));
                        finish();

                        logoutHunaxin();
                    }
                    @Override
                    public void onFailure(int code, String message) throws Exception
                    {
                        super.onFailure(code, message);
                        showToast(message);
                    }
                });
    }

    private void logoutHunaxin(){
        // Each outcome only shows a toast, wrapped in runOnUiThread so it runs on the UI thread
        // whatever thread the callback uses.
        DemoHelper.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        DebugLog.toast("退出环信成功");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.toast("退出环信失败");
                    }
                });
            }
        });
    }

    /**
     * Shared by phone and platform logins. For PHONE it needs a non-empty phone and password and
     * at least 11 characters once spaces are removed: 10 digits are rejected, while 11 digits with
     * spaces are accepted. Other sources need only a uuid. The first failed check shows a toast
     * and returns without sending a request.
     */
    private void login2(E_Login_Source source, String phone, String pwd, String uuid, String name, String uicon){
        if(source == E_Login_Source.PHONE){
            if (StringUtils.isEmpty(phone))
            {
                showResultToast("请输入手机号");
                return;
            }
            if (StringUtils.isEmpty(pwd))
            {
                showResultToast("请填写密码");
                return;
            }
            if (phone.replace(" ", "").trim().length() < 11)
            {
                showResultToast("手机号长度不正确");
                return;
            }
        }else {
            if(StringUtils.isEmpty(uuid)){
                showResultToast("平台账号不能为空");
                return;
            }
        }

        // Fields the source does not use are sent as null, and the source is sent as its enum
        // code.
        final LoginReqDto reqDto = new LoginReqDto();
        reqDto.setUser(phone);
        reqDto.setPass(pwd);
        reqDto.setUuid(uuid);
        reqDto.setNickName(name);
        reqDto.setUicon(uicon);
        reqDto.setSource(source.getCode());
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // subscriber can start activities and show toasts.
        OkHttpUtils.getInstance().getSERVICE().login2(reqDto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<LoginResponseDto>(this, true){
                    @Override
                    public void onSuccess(LoginResponseDto loginResponseDto) throws Exception
                    {
                        super.onSuccess(loginResponseDto);
                        // The branch uses the source code from the request. Phone logins keep the
                        // entered password in the stored info, and platform logins keep the uuid.
                        if(reqDto.getSource() == E_Login_Source.PHONE.getCode())
                            loginResponseDto.setPassWord(reqDto.getPass());
                        else
                            loginResponseDto.setUuid(reqDto.getUuid());
                        loginResponseDto.setSource(reqDto.getSource());
                        UserInfo.getInstance().setLoginUserInfo(loginResponseDto);
                        // LoginEvent is posted only after UserInfo holds the new login, and
                        // navigation follows.
                        EventBus.getDefault().post(new LoginEvent());
                        toMenuActivity();
                    }
                    @Override
                    public void onFailure(int code, String message) throws Exception
                    {
                        super.onFailure(code, message);
                        showResultToast(message);
                    }
                });
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter)
    {

    }

    @Override
    public String getUsername()
    {
        // Returns the raw text, spaces included. login2 strips spaces only for its length check
        // and sends the phone as typed.
        return etPhoneLogin.getText().toString();
    }

    @Override
    public String getPassword()
    {
        return etPswLogin.getText().toString();
    }

    @Override
    public void toMenuActivity()
    {
        // Without NeedBack it clears all activities and opens MenuActivity flagged isFromLogin. A
        // tableIndex of 0 or more, which only startMethodBackHome sets, also calls
        // startActivityJump with 4. This screen always finishes, so NeedBack with tableIndex -1
        // simply returns to the caller.
        if(needBack == false)
        {
            ActivityCollector.removeAllActivity();
            Intent intent = new Intent(this, MenuActivity.class);
            intent.putExtra("isFromLogin", true);
            startActivity(intent);
        }
        if(tableIndex >= 0)
            MenuActivity.startActivityJump(this, 4, true);
        finish();
    }

    @Override
    public void showResultToast(String error)
    {
        showToast(error);
    }

    public static void startMethod(Context context, int startType)
    {
        // NeedBack is not set, so both success and Back go to MenuActivity.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("startType", startType);
        context.startActivity(intent);
    }

    /**
     * 直接返回原先界面
     *
     * @param context
     */
    public static void startMethodBack(Context context, int startType)
    {
        // NeedBack makes success and Back finish back to the caller.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("startType", startType);
        intent.putExtra("NeedBack", true);
        context.startActivity(intent);
    }

    /**
     * 登录成功后跳转到菜单页
     *
     * @param context
     */
    public static void startMethodBackHome(Context context, int startType, int tableIndex)
    {
        // The caller's tableIndex (0 or more) triggers the MenuActivity jump after login, on top
        // of NeedBack.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("startType", startType);
        intent.putExtra("tableIndex", tableIndex);
        intent.putExtra("NeedBack", true);
        context.startActivity(intent);
    }

    public static void startVC(Context context)
    {
        // No startType is set, so initData reads 0 and shows no dialog.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("NeedBack", true);
        context.startActivity(intent);
    }
}
