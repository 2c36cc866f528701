/*
 * Runs phone login, registration, a password change and the image-captcha path against the live
 * server. enterPhone types a phone on LoginEntryVC and returns the intent the server's answer
 * leads to: LoginVC for a known phone, RegisterVC for a new one. logIn builds on enterPhone and
 * returns the token, which the store maps back to a user id. awaitAnswers reaches the Volley queue
 * inside NetHandler by reflection, so that captchas are read only after this server's requests
 * have been answered.
 */
package com.dramelor.boxing.login.vc;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.view.EditTitleView;
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.common.network.nethandler.NetHandler;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.server.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Login entry by phone, password login, register, changed password. */
@RunWith(RobolectricTestRunner.class)
public class LoginVCTest {

    @Rule
    public final LiveServer live = new LiveServer();

    /** Types a phone on the login entry and follows it to the screen the server's answer picks. */
    private Intent enterPhone(String phone) {
        LoginEntryVC entry = Robolectric.buildActivity(LoginEntryVC.class).setup().get();
        ((EditText) entry.findViewById(R.id.edit_phone_num)).setText(phone);
        entry.findViewById(R.id.btn_next).performClick();
        Intent[] next = new Intent[1];
        // The intent is kept from the same poll that takes it off the shadow's queue, since a
        // second call would not return it again.
        live.await("the next screen", () -> (next[0] = shadowOf(entry).getNextStartedActivity()) != null);
        return next[0];
    }

    private String logIn(String phone, String password) {
        // In aChangedPasswordWorksOnTheNextLogin user 10002 is still logged in at the second call;
        // without this logout isLogin would hold at once and the old token would come back.
        UserAccountVO.sharedInstance().logout();
        Intent toLogin = enterPhone(phone);
        // A known phone has to lead to LoginVC, and this fails early if the answer sent it
        // anywhere else.
        assertEquals(LoginVC.class.getName(), toLogin.getComponent().getClassName());
        LoginVC login = Robolectric.buildActivity(LoginVC.class, toLogin).setup().get();
        ((TTEditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_confirm).performClick();
        live.await("the login", () -> UserAccountVO.sharedInstance().isLogin());
        return UserAccountVO.sharedInstance().getToken();
    }

    @Test
    public void loginEntryLeadsToPasswordLoginThatStoresTheToken() {
        // 13800000001 with boxing01 is user 10001.
        String token = logIn("13800000001", "boxing01");
        assertEquals(10001, live.server().store().sessionUser(token).id);
    }

    @Test
    public void registerCreatesTheAccountWithTheIssuedCode() {
        Intent toRegister = enterPhone("13700001111");
        assertEquals(RegisterVC.class.getName(), toRegister.getComponent().getClassName());
        RegisterVC register = Robolectric.buildActivity(RegisterVC.class, toRegister).setup().get();
        register.findViewById(R.id.tv_send_sms_captcha).performClick();
        live.await("the SMS code", () -> live.server().lastSmsCode("13700001111") != null);
        ((TTEditText) register.findViewById(R.id.edit_sms_captcha)).setText(live.server().lastSmsCode("13700001111"));
        ((TTEditText) register.findViewById(R.id.edit_password)).setText("newbie77");
        register.findViewById(R.id.btn_confirm).performClick();
        Intent[] next = new Intent[1];
        live.await("the profile step", () -> (next[0] = shadowOf(register).getNextStartedActivity()) != null);
        // A finished registration moves on to the profile step.
        assertEquals(RegisterUserInfoVC.class.getName(), next[0].getComponent().getClassName());

        User created = live.server().store().userByPhone("13700001111");
        assertNotNull(created);
        // The store's new user holds the password exactly as it was typed.
        assertEquals("newbie77", created.password);
    }

    @Test
    public void aChangedPasswordWorksOnTheNextLogin() {
        logIn("13800000002", "boxing02");
        // ChangePwdVC is built with no extras and acts for the account that logIn left logged in.
        ChangePwdVC change = Robolectric.buildActivity(ChangePwdVC.class).setup().get();
        ((EditTitleView) change.findViewById(R.id.old_password)).editText.setText("boxing02");
        ((EditTitleView) change.findViewById(R.id.new_password)).editText.setText("fresh2024");
        ((EditTitleView) change.findViewById(R.id.confirm_password)).editText.setText("fresh2024");
        change.findViewById(R.id.btn_commit).performClick();
        // Finishing marks the change as accepted; the next login with the new password returning
        // 10002 shows that the server stored it.
        live.await("the change", change::isFinishing);

        String token = logIn("13800000002", "fresh2024");
        assertEquals(10002, live.server().store().sessionUser(token).id);
    }

    @Test
    public void afterAWrongPasswordTheLoginAlsoNeedsTheImageCaptcha() {
        UserAccountVO.sharedInstance().logout();
        LoginVC login = Robolectric.buildActivity(LoginVC.class, enterPhone("13800000001")).setup().get();
        // LoginVC fetches an image captcha when it opens, and first keeps it so the later waits
        // can tell when a new one has been issued.
        live.await("the first captcha", () -> live.server().lastImageCaptcha() != null);
        // Until the client has handled the captcha's answer too, a late answer could still change
        // the screen in the middle of the steps below.
        awaitAnswers();
        String first = live.server().lastImageCaptcha();
        ((TTEditText) login.findViewById(R.id.edit_password)).setText("not-boxing01");
        login.findViewById(R.id.btn_confirm).performClick();
        live.await("the refusal", () -> ShadowToast.showedToast("手机号或密码错误"));
        // A wrong password makes the captcha group show, and from here on a login also needs the
        // captcha.
        assertEquals(View.VISIBLE, login.findViewById(R.id.img_captcha_group).getVisibility());
        live.await("a new captcha", () -> !first.equals(live.server().lastImageCaptcha()));
        awaitAnswers();

        String second = live.server().lastImageCaptcha();
        ((TTEditText) login.findViewById(R.id.edit_password)).setText("boxing01");
        ((TTEditText) login.findViewById(R.id.edit_img_captcha)).setText("zz99");
        login.findViewById(R.id.btn_confirm).performClick();
        live.await("the captcha refusal", () -> ShadowToast.showedToast("图形验证码错误"));
        assertFalse(UserAccountVO.sharedInstance().isLogin());
        live.await("another captcha", () -> !second.equals(live.server().lastImageCaptcha()));
        awaitAnswers();

        ((TTEditText) login.findViewById(R.id.edit_img_captcha)).setText(live.server().lastImageCaptcha());
        login.findViewById(R.id.btn_confirm).performClick();
        live.await("the login", () -> UserAccountVO.sharedInstance().isLogin());
    }

    /** Waits until the screen's requests have been answered (the captcha check, the captcha image). */
    private void awaitAnswers() {
        // Both fields are private and read by name, so renaming either one breaks this helper only
        // when the test runs.
        RequestQueue queue = ReflectionHelpers.getField(NetHandler.sharedInstance(), "mRequestQueue");
        Set<Request<?>> current = ReflectionHelpers.getField(queue, "mCurrentRequests");
        live.await("the screen's answers", () -> {
            // Volley changes this set while holding its monitor, so reading it without the lock
            // could meet a change in progress.
            synchronized (current) {
                // requests of earlier tests, to their servers, stay unanswered
                return current.stream().noneMatch(request -> request.getUrl().startsWith(live.server().url()));
            }
        });
    }
}
