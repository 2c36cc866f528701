/*
 * Tests binding a phone to an account that signed in through WeChat without one. `loginFromThird`
 * is given the sign-in result directly, and the test waits until `UserInfo` holds user 10003
 * flagged as needing a phone. The bind screen then requests a code, reads it from the server's SMS
 * record, and submits phone, password and code. The test checks the user in the store and the
 * app's `UserInfo`.
 */
package com.dramelor.boxing.ui.component.login;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.e.E_Login_Source;
import com.dramelor.boxing.common.network.model.AuthLoginModel;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.server.User;
import com.dramelor.boxing.ui.widghts.TextInput;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An account signed in by WeChat has no phone; binding one with an SMS code completes it. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneNumberVCTest {

    @Rule
    public final LiveServer live = new LiveServer();

    /**
     * Kept in a field so `close` can destroy it after the test.
     */
    private ActivityController<LoginActivity> loginScreen;

    /** Closes the login screen, so that it does not answer a later test's sign-in. */
    @After
    public void close() {
        loginScreen.destroy();
    }

    @Test
    public void bindsAPhoneWithTheIssuedCode() {
        // Clears any earlier login, so the wait below can only pass on the WeChat sign-in.
        UserInfo.getInstance().setLoginUserInfo(null);
        loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = loginScreen.get();
        AuthLoginModel wechat = new AuthLoginModel();
        wechat.setSource(E_Login_Source.WEIXIN);
        wechat.setUserID("wx-kai-0001");
        wechat.setNickname("微信小凯");
        wechat.setIcon("");
        wechat.setLoginSuccess(true);
        // Stands in for the platform's sign-in callback with an already-successful result.
        login.loginFromThird(wechat);
        live.await("the WeChat login", () -> "10003".equals(UserInfo.getInstance().getUid()));
        assertTrue(UserInfo.getInstance().getNeedBindPHone());

        BindPhoneNumberVC bind = Robolectric.buildActivity(BindPhoneNumberVC.class).setup().get();
        ((TextInput) bind.findViewById(R.id.et_phone_register)).setText("13955556666");
        bind.findViewById(R.id.tv_get_captcha).performClick();
        // The server records every code it sends, so the test reads the code instead of an SMS.
        live.await("the SMS code", () -> live.server().lastSmsCode("13955556666") != null);
        ((TextInput) bind.findViewById(R.id.et_psw_register)).setText("kaipass1");
        assertEquals(4, live.server().lastSmsCode("13955556666").length());
        ((TextInput) bind.findViewById(R.id.et_captcha_register)).setText(live.server().lastSmsCode("13955556666"));
        bind.findViewById(R.id.btn_register).performClick();
        // The screen finishes once the bind's answer is handled.
        live.await("the bound account's info", bind::isFinishing);

        // The server stored both the new phone and the new password on the same account.
        User kai = live.server().store().userById(10003);
        assertEquals("13955556666", kai.phone);
        assertEquals("kaipass1", kai.password);
        assertEquals("13955556666", UserInfo.getInstance().getPhone());
        assertTrue(!UserInfo.getInstance().getNeedBindPHone());
    }
}
