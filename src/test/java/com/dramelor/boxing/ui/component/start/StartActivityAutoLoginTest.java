package com.dramelor.boxing.ui.component.start;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.common.e.E_Login_Source;
import com.dramelor.boxing.common.network.model.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** T1: the launcher logs in silently with the stored phone and password. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityAutoLoginTest {

    @Rule
    public final LiveServer live = new LiveServer();

    @Test
    public void storedCredentialsLogInOnStart() {
        UserInfo user = UserInfo.getInstance();
        user.setLoginUserInfo(null);
        user.setSource(E_Login_Source.PHONE.getCode());
        user.setPhone("13800000002");
        user.setPsw("boxing02");
        user.setName("");

        Robolectric.buildActivity(StartActivity.class).setup();
        live.await("the silent login", () -> UserInfo.USER.equals(user.getMode()));
        assertEquals("10002", user.getUid());
        assertEquals("Swift Mia", user.getName());
        assertEquals("boxing02", user.getPsw());
    }
}
