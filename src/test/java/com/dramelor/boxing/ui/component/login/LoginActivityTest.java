package com.dramelor.boxing.ui.component.login;

import com.dramelor.boxing.ui.widghts.TextInput;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.ui.component.menu.MenuActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** T18: phone login, register with an SMS code, refused logins. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final LiveServer live = new LiveServer();

    @Test
    public void registersWithTheIssuedCodeThenLogsInWithTheNewPassword() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextInput) register.findViewById(R.id.et_phone_register)).setText("13912345678");
        ((TextInput) register.findViewById(R.id.et_psw_register)).setText("secret66");
        register.findViewById(R.id.tv_get_captcha).performClick();
        live.await("the code's answer", () -> "验证码已发送，等待短信".equals(ShadowToast.getTextOfLatestToast()));
        ((TextInput) register.findViewById(R.id.et_captcha_register)).setText(live.server().lastSmsCode("13912345678"));
        register.findViewById(R.id.btn_register).performClick();
        live.await("the login after registering", () -> "13912345678".equals(UserInfo.getInstance().getPhone()));
        assertEquals("secret66", UserInfo.getInstance().getPsw());

        UserInfo.getInstance().setLoginUserInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextInput) login.findViewById(R.id.et_phone_login)).setText("13912345678");
        ((TextInput) login.findViewById(R.id.et_psw_login)).setText("secret66");
        login.findViewById(R.id.btn_login).performClick();
        live.await("the login", () -> UserInfo.USER.equals(UserInfo.getInstance().getMode()));
        assertEquals(String.valueOf(live.server().store().userByPhone("13912345678").id), UserInfo.getInstance().getUid());
        assertEquals(MenuActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessageAndEmptyPhoneByTheScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextInput) login.findViewById(R.id.et_phone_login)).setText("13800000001");
        ((TextInput) login.findViewById(R.id.et_psw_login)).setText("wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        live.await("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", UserInfo.getInstance().getUid());

        ((TextInput) login.findViewById(R.id.et_phone_login)).setText("");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }
}
