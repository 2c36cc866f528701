/*
 * Keeps the signed-in user's token and personal info in one process-wide instance and saves both
 * as JSON through DataController after each change. sharedInstance creates the object and loads
 * saved data on first use, and the getters reload from storage when their field is null. Setting
 * personal info also registers the user id as the push alias. Logout clears the token, saves, and
 * posts a logged-out LoginEvent.
 */
package com.dramelor.boxing.login.vo;

import android.content.Context;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.datacontroller.DataController;
import com.dramelor.boxing.common.utility.MyLogger;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;

// 用于客户端统一保存用户登录信息的类
public class UserAccountVO
{
    private static UserAccountVO mInstance;

    private String token; // 登录操作的令牌(token)唯一值
    private PersonalInfoService.PersonalInfoResult personalInfo; // 个人信息
    protected MyLogger mLogger;

    /**
     * Creates the single instance on first call and loads saved data into it; the empty personal
     * info set first is then replaced by the loaded value or by null.
     */
    public static UserAccountVO sharedInstance()
    {
        if (mInstance == null)
        {
            mInstance = new UserAccountVO();
            mInstance.mLogger = MyLogger.getLogger(mInstance.getClass().getName());
            mInstance.personalInfo = new PersonalInfoService.PersonalInfoResult();
            mInstance.loadUserAccount();
        }
        return mInstance;
    }

    // 登出清除数据
    public void logout()
    {
        this.token = null;
        if (personalInfo != null)
        {
            // Only a non-null personalInfo is replaced by an empty one, and that empty object is
            // then saved along with the null token.
            personalInfo = new PersonalInfoService.PersonalInfoResult();
        }
        saveUserAccount();

        EventBus.getDefault().post(new LoginEvent(false));
    }

    public boolean isLogin() {
        return token != null;
    }

    // 保存数据
    public void saveUserAccount() {
        Gson gson = new Gson();
        // Gson writes the instance's non-static fields, so the token and personal info are stored
        // together as one JSON string.
        String ua = gson.toJson(this);
        DataController.saveUserAccount(ua);
    }

    public void loadUserAccount()
    {
        String ua = DataController.loadUserAccount();
        if (ua != null)
        {
            Gson gson = new Gson();
            UserAccountVO account =  gson.fromJson(ua, UserAccountVO.class);
            token = account.token;
            personalInfo = account.personalInfo;
        }
        else
        {
            token = null;
            personalInfo = null;
        }
    }

    public String getToken()
    {
        // A null token is reloaded from storage before it is returned, so the result is null only
        // when the saved account has no token.
        if (token == null) {
            loadUserAccount();
        }

        return token;
    }

    public void setToken(String token) {
        this.token = token;
        mLogger.d("save token");

        saveUserAccount();
    }

    public void clearToken()
    {
        this.token = null;
    }

    public PersonalInfoService.PersonalInfoResult getPersonalInfo()
    {
        if (personalInfo == null) {
            loadUserAccount();
        }

        // Falls back to an empty object so callers get a non-null result even when nothing is
        // saved.
        if (personalInfo == null) {
            personalInfo = new PersonalInfoService.PersonalInfoResult();
        }

        return personalInfo;
    }

    public void setPersonalInfo(PersonalInfoService.PersonalInfoResult personalInfo)
    {
        this.personalInfo = personalInfo;
        saveUserAccount();
        setMiPushAlias(MyApplication.getAppContext());
    }

    public void setBalanceMoney(int money)
    {
        if (this.personalInfo == null) {
            this.personalInfo = new PersonalInfoService.PersonalInfoResult();
        }

        this.personalInfo.money_balance = money;
        saveUserAccount();
    }

    // 登入后设置小米推送别名
    public void setMiPushAlias(Context context)
    {
        if (this.isLogin()) {
            MiPushClient.setAlias(context, getMiPushAlias(), null);
        }
    }

    // 删除小米推送别名
    public void removeMiPushAlias(Context context)
    {
        if (this.isLogin()) {
            MiPushClient.unsetAlias(context, getMiPushAlias(), null);
        }
    }

    // 以用户 id 作为推送别名
    private String getMiPushAlias()
    {
        String alias = personalInfo.user_id;
        mLogger.d("MiPush alias:" + alias);
        return alias;
    }
}
