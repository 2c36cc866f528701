/*
 * Keeps the signed-in account's profile and session data for the app, reading and writing each
 * field through a PreferencesHelper store named "TB_USER", except the uid, which is held only in
 * memory. A single shared instance is reached through getInstance(). setLoginUserInfo is the entry
 * point after a login response: it saves every profile field, sets the mode to USER and then
 * starts the dependent work (history upload, chat login, location upload, wallet fetch and push
 * alias), all of which read the uid it has just set. Passing null instead clears the session back
 * to TOURIST. The isLogin* checks gate screens on a non-empty uid and a bound phone, opening the
 * login screen or posting a LoginEvent when either is missing.
 */
package com.dramelor.boxing.common.network.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.e.E_Login_Source;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.UpLoadManager;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.network.model.request.ClubListReqDto;
import com.dramelor.boxing.common.network.model.response.LoginResponseDto;
import com.dramelor.boxing.common.network.model.response.MyWalletResponseDto;
import com.dramelor.boxing.common.utility.BaiDuMapManager;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.common.utility.MyLogger;
import com.dramelor.boxing.common.utils.PreferencesHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.ui.component.login.LoginActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.BuildConfig;
import com.hyphenate.chatuidemo.DemoHelper;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfo
{
    public static final String USER = "USER";                   //普通用户
    public static final String TOURIST = "TOURIST";             //游客模式
    public static final String ROLE_BOSS = "3";                 //健身房老板

    /**
     * Lazily created by getInstance(); every caller shares this one object, so preference writes
     * made through it are seen app-wide.
     */
    private static UserInfo userInfo;

    private MyLogger mLogger;
    private final PreferencesHelper mHelper;
    /**
     * Set to true only by setAvatar, setSummary, setName and setGender, and never reset in this
     * class, so it records that one of those four profile fields was written at some point since
     * the instance was created.
     */
    public boolean hasUpdate;

    private String avatar = "avatar"; //在PreferencesHelper中的名字,下同
    private String phone = "phone";
    private String name = "name";
    private String gender = "gender";
    private String birthday = "birthday";
    private String age = "age";
    private String gradeName = "gradeName";
    private String token = "token";
    /**
     * Unlike the surrounding fields this is the uid value itself, not a preference key, so it is
     * empty whenever a fresh instance is built until setLoginUserInfo or setUid assigns it.
     */
    private String uid = "";
    private String integral = "integral";
    private String payPass = "payPass";
    private String psw = "psw";
    private String mode = "mode";
    private String targetIntegral = "targetIntegral";
    private String signature = "signature";
    private String summary = "summary";
    private String city = "city";
    private String source = "source";
    private String uuid = "uuid";
    private String userMatchInfo = "userMatchInfo";

    /**
     * Cached wallet data filled by getFund on success or by setMyFund; getMyFund substitutes an
     * empty DTO while this is null.
     */
    private MyWalletResponseDto myFund;


    public String getCity()
    {
        // Reads the preference twice and maps a missing value to "", so callers of these string
        // getters never receive null; the other string getters follow the same pattern.
        return mHelper.getValue(city) == null ? "" : mHelper.getValue(city);
    }

    public void setCity(String province)
    {
        mHelper.setValue(city, province);
    }

    public String getAvatar()
    {
        return mHelper.getValue(avatar) == null ? "" : mHelper.getValue(avatar);
    }

    public void setAvatar(String avatar)
    {
        hasUpdate = true;
        mHelper.setValue(this.avatar, avatar);
    }

    public String getSummary()
    {
        return mHelper.getValue(summary) == null ? "" : mHelper.getValue(summary);
    }

    public void setSummary(String summary)
    {
        hasUpdate = true;
        mHelper.setValue(this.summary, summary);
    }

    public String getPayPass()
    {
        return mHelper.getValue(payPass) == null ? "" : mHelper.getValue(payPass);
    }

    public void setPayPass(String payPass)
    {
        mHelper.setValue(this.payPass, payPass);
    }

    public String getPhone()
    {
        return mHelper.getValue(phone) == null ? "" : mHelper.getValue(phone);
    }

    public boolean getNeedBindPHone()
    {
        // Treats the phone as unbound when it is empty or shorter than 11 characters; for example
        // a stored "1380013" (7 characters) returns true, and so does a never-written phone,
        // because getPhone maps null to "".
        return TextUtils.isEmpty(UserInfo.getInstance().getPhone()) || UserInfo.getInstance().getPhone().length() < 11;
    }

    public void setPhone(String phone)
    {
        mHelper.setValue(this.phone, phone);
    }

    public String getUuid()
    {
        return mHelper.getValue(uuid) == null ? "" : mHelper.getValue(uuid);
    }

    public void setUuid(String uuid)
    {
        mHelper.setValue(this.uuid, uuid);
    }

    public int getSource()
    {
        return mHelper.getIntValue(source);
    }

    public void setSource(int source)
    {
        mHelper.setIntValue(this.source, source);
    }

    public String getName()
    {
        return mHelper.getValue(name) == null ? "" : mHelper.getValue(name);
    }

    public void setName(String name)
    {
        hasUpdate = true;
        mHelper.setValue(this.name, name);
    }

    public String getGender()
    {
        return mHelper.getValue(gender) == null ? "" : mHelper.getValue(gender);
    }

    public void setGender(String gender)
    {
        hasUpdate = true;
        mHelper.setValue(this.gender, gender);
    }

    public String getBirthday()
    {
        return mHelper.getValue(birthday) == null ? "" : mHelper.getValue(birthday);
    }

    public void setBirthday(String birthday)
    {
        mHelper.setValue(this.birthday, birthday);
    }

    public String getAge()
    {
        return mHelper.getValue(age) == null ? "" : mHelper.getValue(age);
    }

    public void setAge(String age)
    {
        mHelper.setValue(this.age, age);
    }

    public String getGradeName()
    {
        return mHelper.getValue(gradeName) == null ? "" : mHelper.getValue(gradeName);
    }

    public void setGradeName(String gradeName)
    {
        mHelper.setValue(this.gradeName, gradeName);
    }

    public String getToken()
    {
        return mHelper.getValue(token) == null ? "" : mHelper.getValue(token);
    }

    public void setToken(String token)
    {
        mHelper.setValue(this.token, token);
    }

    public String getUid()
    {
        // Comes from the in-memory field, so every login check below depends on setLoginUserInfo
        // having run in the current process.
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public String getIntegral()
    {
        return mHelper.getValue(integral) == null ? "" : mHelper.getValue(integral);
    }

    public void setIntegral(String integral)
    {
        mHelper.setValue(this.integral, integral);
    }

    public String getPsw()
    {
        return mHelper.getValue(psw) == null ? "" : mHelper.getValue(psw);
    }

    public void setPsw(String psw)
    {
        mHelper.setValue(this.psw, psw);
    }

    public String getMode()
    {
        return mHelper.getValue(mode) == null ? "" : mHelper.getValue(mode);
    }

    public void setMode(String mode)
    {
        mHelper.setValue(this.mode, mode);
    }

    public String getTargetIntegral()
    {
        return mHelper.getValue(targetIntegral) == null ? "" : mHelper.getValue(targetIntegral);
    }

    public void setTargetIntegral(String targetIntegral)
    {
        mHelper.setValue(this.targetIntegral, targetIntegral);
    }
    public boolean getUserMatchInfo()
    {
        return mHelper.getBooleanValue(userMatchInfo);
    }

    public void setUserMatchInfo(boolean _userMatchInfo)
    {
        mHelper.setBooleanValue(userMatchInfo, _userMatchInfo);
    }
    public String getSignature()
    {
        return mHelper.getValue(signature) == null ? "" : mHelper.getValue(signature);
    }

    public void setSignature(String signature)
    {
        mHelper.setValue(this.signature, signature);
    }

    private UserInfo()
    {
        mLogger = MyLogger.getLogger(getClass().getCanonicalName());
        mHelper = new PreferencesHelper(MyApplication.getAppInstance().getApplicationContext(), "TB_USER");

        // A store that has never held a mode starts in TOURIST, so getMode() after construction is
        // never empty.
        if(getMode().isEmpty())
        {
            mHelper.setValue(mode, TOURIST);
        }
    }

    public static UserInfo getInstance()
    {
        // The outer check skips locking once the instance exists; the second check inside the lock
        // stops two threads that both saw null from each constructing an instance.
        if (userInfo == null)
        {
            synchronized (UserInfo.class)
            {
                if (userInfo == null)
                {
                    userInfo = new UserInfo();
                }
            }
        }
        return userInfo;
    }

    public boolean hasLogin(Context context)
    {
        // Logged in means only that the uid is non-empty; the context argument plays no part in
        // the result.
        if (!TextUtils.isEmpty(getUid()))
        {
            return true;
        }
        return false;
    }

    /**
     * Same test as hasLogin, but on failure it also opens the login screen with
     * startMethod(context, 0) before returning false.
     */
    public boolean isLogin(Context context)
    {
        boolean flag = false;
        if (!TextUtils.isEmpty(getUid()))
        {
            flag = true;
        }
        if (!flag)
        {
            LoginActivity.startMethod(context , 0);
        }
        return flag;
    }


    /**
     * Returns true only when the uid is set and the phone is bound. Both failure paths return
     * false: a missing uid opens the login screen through startMethodBack, while a bound-less
     * phone posts a LoginEvent instead of opening any screen, so callers cannot tell the two cases
     * apart from the result.
     */
    public boolean isLoginNeedBack(Context context)
    {
        boolean flag = false;
        if (!TextUtils.isEmpty(getUid()))
        {
            flag = true;
        }

        if (!flag)
        {
            LoginActivity.startMethodBack(context  , 0);
        }
        else
        {
            if(getNeedBindPHone())
            {
                //说明账号没有绑定手机号码
                EventBus.getDefault().post(new LoginEvent());
                flag=false;
            }
        }
        return flag;
    }

    /**
     * Same two-step check as isLoginNeedBack, except that a missing uid opens the login screen
     * through startMethodBackHome, passing type through unchanged.
     */
    public boolean isLoginNeedToHomeTable(Context context, int type)
    {
        boolean flag = false;
        if (!TextUtils.isEmpty(getUid()))
        {
            flag = true;
        }

        if (!flag)
        {
            LoginActivity.startMethodBackHome(context, 0, type);
        }
        else
        {
            if(getNeedBindPHone())
            {
                //说明账号没有绑定手机号码
                EventBus.getDefault().post(new LoginEvent());
                flag=false;
            }
        }
        return flag;
    }

    public void setLoginUserInfo(LoginResponseDto logInDto)
    {
        // A non-null DTO means a fresh login and null means logout; each branch rewrites the mode
        // so it stays USER or TOURIST consistently with whether the uid is set.
        if (logInDto != null)
        {
            TalkingDataAppCpa.onLogin(logInDto.getUid());

            // Reported account type defaults to TYPE1 and is switched only when the login source
            // code equals the WEIXIN or SINA code of E_Login_Source.
            TDAccount.AccountType type = TDAccount.AccountType.TYPE1;
            if(logInDto.getSource() == E_Login_Source.WEIXIN.getCode())
            {
                type = TDAccount.AccountType.WEIXIN;
            }
            else if(logInDto.getSource() == E_Login_Source.SINA.getCode())
            {
                type = TDAccount.AccountType.SINA_WEIBO;
            }
            TCAgent.onLogin(logInDto.getUid(), type, logInDto.getNickName());

            setPsw(logInDto.getPassWord());
            setPhone(logInDto.getPhone());
            setSource(logInDto.getSource());
            setUuid(logInDto.getUuid());
            // The uid must be set before setMode and the calls below, because loginHuanxin,
            // updateLbs and setMiPushAlias all read getUid(), and updateLbs and setMiPushAlias do
            // nothing while it is empty.
            UserInfo.getInstance().setUid(logInDto.getUid());

            setMode(USER);
            // Non-string DTO values such as birthday, gender, integral and city are turned into
            // text by concatenation with "", because the store holds them as strings.
            setBirthday("" + logInDto.getBirthday());
            setName(logInDto.getNickName());
            setGender("" + logInDto.getGender());
            setAvatar(logInDto.getAvatar());
            setGradeName(logInDto.getGradeName());
            setIntegral("" + logInDto.getIntegral());
            setTargetIntegral("" + logInDto.getTargetIntegral());
            setSignature(logInDto.getSignature());
            setCity("" + logInDto.getCity());
            // Boolean flag kept through the separate boolean preference accessor, not as text.
            setUserMatchInfo(logInDto.hasUserMatchInfo());

            // The network and SDK work starts only after every field has been saved, so each task
            // reads the new account's values.
            UpLoadManager.getInstance().startHistoryTask();

            loginHuanxin();
            updateLbs();
            getFund();

            setMiPushAlias(MyApplication.getAppContext());
        }
        else
        {
            // Unsetting the alias must happen before the uid is cleared, because the alias is
            // built from getUid() and removeMiPushAlias does nothing once hasLogin is false.
            removeMiPushAlias(MyApplication.getAppContext());
            UserInfo.getInstance().setUid("");
            // Only password, phone, uuid, uid and mode are cleared on logout; name, avatar and the
            // other profile fields stay in the preferences.
            setPsw("");
            setPhone("");
            setUuid("");
            setMode(TOURIST);
        }
    }

    public void updateLbs()
    {
        // Location is uploaded only for a logged-in user.
        if(StringUtils.isEmpty(UserInfo.getInstance().getUid()))
        {
            return;
        }

        // A latitude of exactly 0 is taken to mean no position fix yet, so nothing is sent.
        if(BaiDuMapManager.getInstance().getLat() == 0)
        {
            return;
        }

        ClubListReqDto reqDto = new ClubListReqDto();
        reqDto.setLatitude(BaiDuMapManager.getInstance().getLat());
        reqDto.setLongitude(BaiDuMapManager.getInstance().getLon());
        // Sends the current latitude and longitude; both callbacks add nothing of their own, so
        // the caller gets no result and failures are dropped silently.
        OkHttpUtils.getInstance().getSERVICE().updateLbs(reqDto)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>()
                {
                    @Override
                    public void onSuccess(Object models) throws Exception
                    {
                        super.onSuccess(models);
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception
                    {
                    }
                });
    }

    /**
     * Signs the current uid into the EMClient chat service and reports the outcome through a
     * Handler, because the EMCallBack methods may run off the thread that called this method.
     */
    private void loginHuanxin()
    {
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread; otherwise the constructor throws.
        Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    // what 0 is sent on success and triggers a contact list load; what 1 carries
                    // the error text in obj.
                    case 0:
                    {
                        DebugLog.toast("环信登录成功");
                        DemoHelper.getInstance().getContactList();
                        break;
                    }
                    case 1:
                    {
                        DebugLog.toast("环信登录失败:" + msg.obj);
                        break;
                    }
                }
            }
        };

        getUid();

        EMClient.getInstance().login(
                getUid(),
                "CHAT_PASSWORD_PLACEHOLDER",
                new EMCallBack()
                {//回调
                    @Override
                    public void onSuccess()
                    {
                        // After a successful login the chat nickname, avatar and current user name
                        // are taken from the stored profile, so those values must already be saved
                        // before loginHuanxin runs.
                        boolean updatenick = EMClient.getInstance().updateCurrentUserNick(getName());
                        DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(
                                "http://media.example" + getAvatar());
                        DemoHelper.getInstance().setCurrentUserName(getUid());
                        if (!updatenick)
                        {
                            DebugLog.e("Login", "update current user nick fail");
                        }
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onProgress(int progress, String status)
                    {
                        DebugLog.e("Login", "login: onProgress");
                    }

                    @Override
                    public void onError(final int code, final String message)
                    {
                        DebugLog.e("Login", "login: onError: " + code + message);
                        // The error message goes in obj so the handler can show it in the failure
                        // toast.
                        Message m = new Message();
                        m.what = 1;
                        m.obj = message;
                        handler.sendMessage(m);
                    }
                }
        );
    }

    public void setMyFund(MyWalletResponseDto myFund)
    {
        this.myFund = myFund;
    }

    public MyWalletResponseDto getMyFund()
    {
        // Never returns null: callers that arrive before getFund completes get an empty DTO, which
        // is then cached and later replaced by the fetched one.
        if(myFund == null)
        {
            myFund = new MyWalletResponseDto();
        }
        return myFund;
    }

    public void getFund()
    {
        // Fetches the wallet on an IO thread and delivers the result on the main thread, so myFund
        // is only assigned on the main thread.
        OkHttpUtils.getInstance().getSERVICE().myWallet(new BasePostParam())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<MyWalletResponseDto>()
                {
                    @Override
                    public void onSuccess(MyWalletResponseDto dto) throws Exception
                    {
                        super.onSuccess(dto);
                        myFund = dto;
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception
                    {
                        // On failure the cached myFund is left as it was, so stale or empty wallet
                        // data stays visible.
                        super.onFailure(code, message);
                    }
                });
    }


    /**
     * 使用小米推送，用于推送消息
     * @param context
     */
    public void setMiPushAlias(Context context) {
        // Registers the push alias only while a uid is set; before login, or after the uid is
        // cleared, the call does nothing.
        if(hasLogin(context)) {
            MiPushClient.setAlias(context, getMiPushAlias(), null);
        }
    }

    /**
     * 撤销当前帐号的推送
     * @param context
     */
    public void removeMiPushAlias(Context context) {
        // Only acts while hasLogin is true, which is why the logout path calls it before clearing
        // the uid.
        if(hasLogin(context)) {
            MiPushClient.unsetAlias(context, getMiPushAlias(), null);
        }
    }

    /**
     * 在调试状态下，将别名前面加上 test
     * @return
     */
    private String getMiPushAlias() {
        // Debug builds prefix the uid with "test", so uid "42" gives alias "test42" in debug and
        // "42" in release, which keeps debug and release registrations apart.
        String alias = getUid();
        if(BuildConfig.DEBUG) {
            alias = "test" + UserInfo.getInstance().getUid();
        }
        mLogger.d("MiPush alias:" + alias);
        return alias;
    }

}
