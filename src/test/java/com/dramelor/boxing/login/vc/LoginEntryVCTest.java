/*
 * Exercises WeChat and Weibo sign-in from LoginEntryVC. ShareSDK.setSignInAccount decides which
 * account a platform hands back, install() registers that platform's client package, and the live
 * server decides whether the account's id is already linked to a user. A linked WeChat id logs
 * straight in. An unknown Weibo id goes through the phone step and registration, and after that
 * the same id logs in. The accounts that were set and the login are global, so forgetAccounts
 * clears both after each test.
 */
package com.dramelor.boxing.login.vc;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.server.User;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in by WeChat or Weibo on the login entry, through the sign-in stand-in and /social_login. */
@RunWith(RobolectricTestRunner.class)
public class LoginEntryVCTest {

    @Rule
    public final LiveServer live = new LiveServer();

    @After
    public void forgetAccounts() {
        // With no account set, a sign-in ends as cancelled, which the first test relies on.
        ShareSDK.setSignInAccount(Wechat.NAME, null);
        ShareSDK.setSignInAccount(SinaWeibo.NAME, null);
        UserAccountVO.sharedInstance().logout();
    }

    /** The login entry, logged out. */
    private static LoginEntryVC open() {
        // Logging out first makes every entry opened here start from a logged-out account,
        // including the second entry opened late in the Weibo test.
        UserAccountVO.sharedInstance().logout();
        return Robolectric.buildActivity(LoginEntryVC.class).setup().get();
    }

    /** Installs a platform's client app on the phone. */
    private static void install(String client) {
        PackageInfo info = new PackageInfo();
        info.packageName = client;
        // Only the package name is set; the entry's client check then treats the app as installed,
        // while an app that was never installed gets the toast seen in the first test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** An account as the platform's sign-in exports it. */
    private static Map<String, String> account(String idKey, String id, String nickname) {
        // idKey differs by platform: the tests pass "openid" for WeChat and "userID" for Weibo.
        // Gender and an empty icon fill in the rest of the account.
        Map<String, String> account = new HashMap<>();
        account.put(idKey, id);
        account.put("nickname", nickname);
        account.put("gender", "0");
        account.put("icon", "");
        return account;
    }

    @Test
    public void withoutTheClientOrWhenCancelledTheScreenStaysAsItWas() {
        LoginEntryVC entry = open();
        // No WeChat package is installed, so the click stops at the toast before any sign-in
        // starts.
        entry.findViewById(R.id.btn_weixin).performClick();
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());

        install("com.sina.weibo");
        entry.findViewById(R.id.btn_weibo).performClick();
        // Weibo is installed but no account is set, so the sign-in is cancelled; once the hint
        // view is dropped, the screen must be unchanged.
        live.await("the cancelled sign-in", () -> entry.customHintView == null);
        assertEquals(View.VISIBLE, entry.findViewById(R.id.third_part_group).getVisibility());
        assertEquals(View.GONE, entry.findViewById(R.id.phone_num_group).getVisibility());
        assertFalse(entry.isFinishing());
        assertFalse(UserAccountVO.sharedInstance().isLogin());
    }

    @Test
    public void aLinkedWeChatAccountLogsIn() {
        ShareSDK.setSignInAccount(Wechat.NAME, account("openid", "wx-feng-12200", "微信阿峰"));
        install("com.tencent.mm");
        LoginEntryVC entry = open();
        entry.findViewById(R.id.btn_weixin).performClick();
        // Finishing marks a completed login, and the token's session user, 12200, is the user the
        // server links to this WeChat id.
        live.await("the login", entry::isFinishing);

        assertEquals(12200, live.server().store().sessionUser(UserAccountVO.sharedInstance().getToken()).id);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewWeiboAccountRegistersAPhoneAndLogsInWithItNextTime() {
        ShareSDK.setSignInAccount(SinaWeibo.NAME, account("userID", "wb-new-7788", "微博新拳友"));
        install("com.sina.weibo");
        LoginEntryVC entry = open();
        entry.findViewById(R.id.btn_weibo).performClick();
        // An id the server does not know swaps the third-party group for the phone group.
        live.await("the phone step", () -> entry.findViewById(R.id.phone_num_group).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, entry.findViewById(R.id.third_part_group).getVisibility());

        ((EditText) entry.findViewById(R.id.edit_phone_num)).setText("13800000001");
        entry.findViewById(R.id.btn_next).performClick();
        // 13800000001 already belongs to a user. The check requires a dialog that is showing and
        // that carries this text, because getLatestDialog can return an older dialog.
        live.await("the taken-phone notice", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_content) != null
                    && "该手机号已经注册，请输入新的手机号".equals(((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        });

        ((EditText) entry.findViewById(R.id.edit_phone_num)).setText("13712200088");
        entry.findViewById(R.id.btn_next).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so the intent is kept in
        // the array on the same poll that finds it.
        live.await("the register screen", () -> (next[0] = shadowOf(entry).getNextStartedActivity()) != null);
        RegisterVC register = Robolectric.buildActivity(RegisterVC.class, next[0]).setup().get();
        register.findViewById(R.id.tv_send_sms_captcha).performClick();
        live.await("the SMS code", () -> live.server().lastSmsCode("13712200088") != null);
        ((TTEditText) register.findViewById(R.id.edit_sms_captcha)).setText(live.server().lastSmsCode("13712200088"));
        ((TTEditText) register.findViewById(R.id.edit_password)).setText("rain2024");
        register.findViewById(R.id.btn_confirm).performClick();
        live.await("the profile step", () -> shadowOf(register).getNextStartedActivity() != null);
        // The created user carries the Weibo id only, with no WeChat id.
        User created = live.server().store().userByPhone("13712200088");
        assertEquals("wb-new-7788", created.weiboOpenid);
        assertNull(created.wechatOpenid);

        // The Weibo account is still set, so the second sign-in logs straight in as the user just
        // created.
        LoginEntryVC again = open();
        again.findViewById(R.id.btn_weibo).performClick();
        live.await("the next Weibo login", again::isFinishing);
        assertEquals(created.id, live.server().store().sessionUser(UserAccountVO.sharedInstance().getToken()).id);
    }
}
