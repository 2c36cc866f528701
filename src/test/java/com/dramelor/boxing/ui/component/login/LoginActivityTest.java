/*
 * Tests the login, register and password-reset screens against the live server. They also cover
 * the session check of `HeartPingService` and third-party sign-in through ShareSDK. Each test
 * clears `UserInfo`, opens screens through `open` and drives their fields and buttons. It then
 * waits for toasts, `UserInfo` changes or started activities, and checks the store. After each
 * test the opened screens are destroyed and both platforms' sign-in accounts are reset to null; a
 * null account makes a sign-in tap end without logging in.
 */
package com.dramelor.boxing.ui.component.login;

import com.dramelor.boxing.ui.widghts.TTEditText;
import com.dramelor.boxing.ui.widghts.TextInput;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.common.network.HeartPingService;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.server.User;
import com.dramelor.boxing.ui.component.menu.MenuActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone login and its agreement link, a forgotten password, register with an SMS code,
 * refused logins, sign-in by WeChat or Weibo.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final LiveServer live = new LiveServer();

    /**
     * Controllers of the screens each test opened; `closeAndForgetAccounts` destroys them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Closes the screens the test opened, so that none stays subscribed to the sign-in's answers. */
    @After
    public void closeAndForgetAccounts() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        // Resets what a sign-in tap returns, so an account set in one test cannot log in during
        // another.
        ShareSDK.setSignInAccount(Wechat.NAME, null);
        ShareSDK.setSignInAccount(SinaWeibo.NAME, null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** An account as the platform's sign-in exports it. */
    private static Map<String, String> account(String idKey, String id, String nickname) {
        // The id's key is passed in because the tests use "openid" for WeChat and "userID" for
        // Weibo.
        Map<String, String> account = new HashMap<>();
        account.put(idKey, id);
        account.put("nickname", nickname);
        account.put("icon", "");
        return account;
    }

    @Test
    public void registersWithTheIssuedCodeThenLogsInWithTheNewPassword() {
        // Clears any login, so the later phone and password checks can only come from this
        // registration.
        UserInfo.getInstance().setLoginUserInfo(null);
        RegisterActivity register = open(RegisterActivity.class, null);
        ((TextInput) register.findViewById(R.id.et_phone_register)).setText("13912345678");
        ((TextInput) register.findViewById(R.id.et_psw_register)).setText("secret66");
        register.findViewById(R.id.tv_get_captcha).performClick();
        // The toast confirms the code was sent before the code is read from the server.
        live.await("the code's answer", () -> "验证码已发送，等待短信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, live.server().lastSmsCode("13912345678").length());
        ((TextInput) register.findViewById(R.id.et_captcha_register)).setText(live.server().lastSmsCode("13912345678"));
        register.findViewById(R.id.btn_register).performClick();
        // Registering logs the new user straight in; the stored phone shows it finished.
        live.await("the login after registering", () -> "13912345678".equals(UserInfo.getInstance().getPhone()));
        assertEquals("secret66", UserInfo.getInstance().getPsw());

        // Logs out again, so the following login must succeed on its own.
        UserInfo.getInstance().setLoginUserInfo(null);
        LoginActivity login = open(LoginActivity.class, null);
        ((TextInput) login.findViewById(R.id.et_phone_login)).setText("13912345678");
        ((TextInput) login.findViewById(R.id.et_psw_login)).setText("secret66");
        login.findViewById(R.id.btn_login).performClick();
        live.await("the login", () -> UserInfo.USER.equals(UserInfo.getInstance().getMode()));
        // The app's uid must be the id the store gave the registered phone.
        assertEquals(String.valueOf(live.server().store().userByPhone("13912345678").id), UserInfo.getInstance().getUid());
        assertEquals(MenuActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // 《用户协议》 opens the agreement page
        login.findViewById(R.id.tv_user_protocol).performClick();
        assertEquals(ProtocolVC.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheTexted4DigitCode() {
        UserInfo.getInstance().setLoginUserInfo(null);
        LoginActivity login = open(LoginActivity.class, null);
        // The nav bar's right button starts the forgotten-password screen, opened here with that
        // intent.
        login.customNavBar.btnRight.performClick();
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals("找回密码", forget.customNavBar.titleView.getText().toString());
        ((TTEditText) forget.findViewById(R.id.et_phone_forget)).setText("13800000002");
        forget.findViewById(R.id.btn_get_captcha).performClick();
        live.await("the code", () -> "验证码已发送，请注意查收短信".equals(ShadowToast.getTextOfLatestToast()));
        ((TTEditText) forget.findViewById(R.id.et_new_psw)).setText("newpass22");
        ((TTEditText) forget.findViewById(R.id.et_confirm_psw)).setText("newpass22");
        // the screen checks the code once 4 digits are typed: the texted code passes, typed digit by digit
        String code = live.server().lastSmsCode("13800000002");
        // Typed one digit at a time, as a user would. Only the fourth digit triggers the check,
        // and the unchanged toast below shows no error was raised.
        for (int typed = 1; typed <= code.length(); typed++) {
            ((TTEditText) forget.findViewById(R.id.et_captcha_forget)).setText(code.substring(0, typed));
        }
        assertEquals("验证码已发送，请注意查收短信", ShadowToast.getTextOfLatestToast());
        // Submitting sets the password on the server, then the screen returns to login.
        forget.findViewById(R.id.btn_confirm_forget).performClick();
        live.await("the new password", () -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newpass22", live.server().store().userByPhone("13800000002").password);
        assertEquals(LoginActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessageAndEmptyPhoneByTheScreen() {
        UserInfo.getInstance().setLoginUserInfo(null);
        LoginActivity login = open(LoginActivity.class, null);
        ((TextInput) login.findViewById(R.id.et_phone_login)).setText("13800000001");
        ((TextInput) login.findViewById(R.id.et_psw_login)).setText("wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        live.await("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused login leaves no uid.
        assertEquals("", UserInfo.getInstance().getUid());

        ((TextInput) login.findViewById(R.id.et_phone_login)).setText("");
        login.findViewById(R.id.btn_login).performClick();
        // An empty phone is refused by the screen before any request, so the toast is there
        // without waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoginElsewhereEndsThisSessionAtTheNextHeartPing() {
        UserInfo.getInstance().setLoginUserInfo(null);
        LoginActivity login = open(LoginActivity.class, null);
        ((TextInput) login.findViewById(R.id.et_phone_login)).setText("13800000001");
        ((TextInput) login.findViewById(R.id.et_psw_login)).setText("boxing01");
        login.findViewById(R.id.btn_login).performClick();
        live.await("the login", () -> "10001".equals(UserInfo.getInstance().getUid()));

        // Opening a second session for the same user in the store makes the app's session the
        // outdated one.
        live.server().store().openSession(live.server().store().userByPhone("13800000001"));
        // Starts the ping service once by hand instead of waiting for its schedule.
        Robolectric.buildService(HeartPingService.class).create().startCommand(0, 1);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] notice = new Intent[1];
        // Other started screens are skipped until a login screen is started.
        live.await("the logged-elsewhere notice", () -> {
            Intent next = app.getNextStartedActivity();
            if (next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                notice[0] = next;
            }
            return notice[0] != null;
        });
        // The extra tells the login screen it was opened because the account logged in elsewhere.
        assertEquals(LoginActivity.START_REMOTE_LOGIN, notice[0].getIntExtra("startType", 0));
    }

    @Test
    public void aCancelledSignInStaysOnTheLoginAndALinkedWeiboAccountLogsIn() {
        UserInfo.getInstance().setLoginUserInfo(null);
        LoginActivity login = open(LoginActivity.class, null);
        // No WeChat account is set, so the sign-in ends cancelled. No dialog stays up, no uid is
        // set, and no screen starts.
        login.findViewById(R.id.btn_wx).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", UserInfo.getInstance().getUid());
        assertNull(shadowOf(login).getNextStartedActivity());

        // This Weibo id is linked in the store to user 12201, which already has a phone.
        ShareSDK.setSignInAccount(SinaWeibo.NAME, account("userID", "wb-yu-12201", "微博小雨"));
        login.findViewById(R.id.btn_wb).performClick();
        Intent[] menu = new Intent[1];
        live.await("the menu after the Weibo login", () -> (menu[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MenuActivity.class.getName(), menu[0].getComponent().getClassName());
        assertEquals("12201", UserInfo.getInstance().getUid());
        assertEquals("13812200001", UserInfo.getInstance().getPhone());
    }

    @Test
    public void aNewWeChatAccountIsMadeAndAskedToBindAPhone() {
        UserInfo.getInstance().setLoginUserInfo(null);
        // This WeChat id is unknown to the server, so signing in creates a new user.
        ShareSDK.setSignInAccount(Wechat.NAME, account("openid", "wx-new-5566", "新拳友阿杰"));
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.btn_wx).performClick();
        Intent[] menuIntent = new Intent[1];
        live.await("the menu after the login", () -> (menuIntent[0] = shadowOf(login).getNextStartedActivity()) != null);
        User created = live.server().store().userById(Integer.parseInt(UserInfo.getInstance().getUid()));
        assertEquals("wx-new-5566", created.uuid);
        assertEquals("新拳友阿杰", created.nickName);
        // The new user has no phone, which makes the menu prompt for one.
        assertNull(created.phone);

        MenuActivity menu = open(MenuActivity.class, menuIntent[0]);
        Dialog prompt = null;
        // Looks through every shown dialog for the one still showing whose text ends with the
        // prompt, and keeps the last match.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView content = shown.findViewById(R.id.dialog_content);
            if (shown.isShowing() && content != null && content.getText().toString().endsWith("请您完善账号")) {
                prompt = shown;
            }
        }
        // Confirming the prompt starts the phone-binding screen.
        prompt.findViewById(R.id.dialog_button_affirm).performClick();
        assertEquals(BindPhoneNumberVC.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
