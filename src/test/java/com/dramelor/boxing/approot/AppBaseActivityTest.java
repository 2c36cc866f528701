/*
 * Checks how failed requests are reported, using the change-password form and a LoopbackApi
 * scripted with a status and body per request. A 400 with a field's message list shows that
 * message, a 403 shows its detail, and a 500 with a non-JSON body shows a generic text. A 401
 * shows no toast, logs out and opens the login entry. A stopped server shows the network-failure
 * text.
 */
package com.dramelor.boxing.approot;

import com.dramelor.boxing.LoopbackApi;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.view.EditTitleView;
import com.dramelor.boxing.login.vc.ChangePwdVC;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VC world's error mapping (serviceFailed), reached through the change-password screen. */
@RunWith(RobolectricTestRunner.class)
public class AppBaseActivityTest {

    /**
     * Counts toasts before the click so only a new one counts, and waits up to 10000 ms for a new
     * toast or a started screen. It returns the latest toast, or null when only a screen started
     * (the 401 case). peek leaves the started intent in place for the later check.
     */
    private String submit(ChangePwdVC screen) {
        int before = ShadowToast.shownToastCount();
        screen.findViewById(R.id.btn_commit).performClick();
        assertTrue(LoopbackApi.await(10000, () -> ShadowToast.shownToastCount() > before
                || shadowOf(screen).peekNextStartedActivity() != null));
        return ShadowToast.shownToastCount() > before ? ShadowToast.getTextOfLatestToast() : null;
    }

    @Test
    public void failedRequestShowsServerTextOrStatusTextAndUnauthorizedLogsOut() throws Exception {
        LoopbackApi api = new LoopbackApi();
        ChangePwdVC screen = Robolectric.buildActivity(ChangePwdVC.class).setup().get();
        // All three password fields get the same value, so each click reaches the server and the
        // answer decides the toast.
        for (int id : new int[]{R.id.old_password, R.id.new_password, R.id.confirm_password}) {
            ((EditTitleView) screen.findViewById(id)).editText.setText("secret12");
        }
        api.answer(400, "{\"old_password\":[\"原密码错误\"]}");
        assertEquals("原密码错误", submit(screen));
        api.answer(403, "{\"detail\":\"没有权限\"}");
        assertEquals("没有权限", submit(screen));
        api.answer(500, "<html>oops</html>");
        assertEquals("请求数据失败", submit(screen));

        // A token is set so the 401 has a session to end, which isLogin then shows is gone.
        UserAccountVO.sharedInstance().setToken("t0ken");
        api.answer(401, "{\"detail\":\"认证令牌无效\"}");
        assertEquals(null, submit(screen));
        assertEquals(LoginEntryVC.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserAccountVO.sharedInstance().isLogin());

        // With the API stopped, the request fails outright instead of getting an answer.
        api.stop();
        assertEquals("请求网络失败", submit(screen));
    }
}
