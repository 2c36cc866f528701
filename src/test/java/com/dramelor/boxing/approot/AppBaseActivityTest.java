package com.dramelor.boxing.approot;

import android.widget.TextView;

import com.dramelor.boxing.LoopbackApi;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.view.EditTitleView;
import com.dramelor.boxing.login.vc.ChangePwdVC;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The VC world's error mapping (serviceFailed), reached through the change-password screen. */
@RunWith(RobolectricTestRunner.class)
public class AppBaseActivityTest {

    private LoopbackApi api;
    private ChangePwdVC screen;

    @Before
    public void setUp() throws Exception {
        api = new LoopbackApi();
        screen = Robolectric.buildActivity(ChangePwdVC.class).setup().get();
        for (int id : new int[]{R.id.old_password, R.id.new_password, R.id.confirm_password}) {
            ((EditTitleView) screen.findViewById(id)).editText.setText("secret12");
        }
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private String submitAndGetToast() {
        final int before = ShadowToast.shownToastCount();
        screen.findViewById(R.id.btn_commit).performClick();
        LoopbackApi.await(() -> ShadowToast.shownToastCount() > before
                || shadowOf(screen).peekNextStartedActivity() != null);
        return ShadowToast.shownToastCount() > before ? ShadowToast.getTextOfLatestToast() : null;
    }

    @Test
    public void failedRequestShowsServerTextOrStatusText() {
        api.answer(400, "{\"old_password\":[\"原密码错误\"]}");
        assertEquals("原密码错误", submitAndGetToast());
        api.answer(403, "{\"detail\":\"没有权限\"}");
        assertEquals("没有权限", submitAndGetToast());
        api.answer(500, "<html>oops</html>");
        assertEquals("请求数据失败", submitAndGetToast());
        api.stop();
        assertEquals("请求网络失败", submitAndGetToast());
    }

    @Test
    public void unauthorizedLogsOutAndOpensLoginEntry() {
        UserAccountVO.sharedInstance().setToken("t0ken");
        api.answer(401, "{\"detail\":\"认证令牌无效\"}");
        assertEquals(null, submitAndGetToast());
        assertEquals(LoginEntryVC.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserAccountVO.sharedInstance().isLogin());
    }
}
