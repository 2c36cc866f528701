/*
 * Feeds one canned HTTP answer at a time to the presenter's introduction save and records the text
 * the view is asked to toast. save() sets the answer, triggers the save and waits for a new
 * message. It then checks that the loading dialog has closed and returns the newest message. The
 * cases run in a fixed order in one test, ending with the loopback server stopped so the last save
 * cannot connect.
 */
package com.dramelor.boxing.common.network;

import com.dramelor.boxing.LoopbackApi;
import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.mine.vc.ContactUsVC;
import com.dramelor.boxing.ui.component.userdata.usermaininfo.UserMainInfoContract;
import com.dramelor.boxing.ui.component.userdata.usermaininfo.UserMainInfoPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The TT envelope on the Retrofit path: what a first-commit subscriber (saving the profile
 * introduction) is handed for each kind of answer, as "code + message".
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseSubscriberTest {

    private LoopbackApi api;
    private BaseActivity host;
    /**
     * A copy-on-write list lets the view callback add messages while the waiting lambda reads
     * size() without extra locking.
     */
    private final List<String> said = new CopyOnWriteArrayList<>();
    private UserMainInfoPresenter presenter;

    private String save(int status, String body) {
        api.answer(status, body);
        // The size taken before the save lets the wait detect one new message even though earlier
        // messages stay in the list.
        int before = said.size();
        presenter.saveIntroductionToServer(host);
        assertTrue(LoopbackApi.await(10000, () -> said.size() > before));
        // The condition is never true, so this only lets 200 ms pass for the dialog to be
        // dismissed after the message arrives.
        LoopbackApi.await(200, () -> false);
        assertFalse("loading dialog closed", ShadowDialog.getLatestDialog().isShowing());
        return said.get(said.size() - 1);
    }

    @Test
    public void answersReachTheSubscriberAsSuccessOrCodeAndText() throws Exception {
        api = new LoopbackApi();
        host = Robolectric.buildActivity(ContactUsVC.class).setup().get();
        presenter = new UserMainInfoPresenter(new UserMainInfoContract.View() {
            public void setPresenter(UserMainInfoContract.Presenter presenter) { }
            public void onUserInfoResponse(UserInfoRspDto responseDto, boolean isLoadMore) { }
            public void showResultToast(String msg) { said.add(msg); }
            public BaseActivity getBaseActivity() { return host; }
            public String getIntroduction() { return "左手刺拳"; }
            public void saveIntroduction() { }
        });
        // Code "0" maps to a fixed success text; any other code is shown as the code followed by
        // the server's message, e.g. "7" + "简介含敏感词".
        assertEquals("简介保存成功", save(200, "{\"code\":\"0\",\"message\":\"ok\",\"data\":null}"));
        assertEquals("7简介含敏感词", save(200, "{\"code\":\"7\",\"message\":\"简介含敏感词\"}"));
        // A body without a code and a non-JSON body both come out as 1000 with the same text,
        // while HTTP 500 and 502 keep their own status numbers and differ in text.
        assertEquals("1000服务器错误", save(200, "{\"message\":\"no code\"}"));
        assertEquals("1000服务器错误", save(200, "<html>maintenance</html>"));
        assertEquals("500请求数据失败", save(500, "<html>oops</html>"));
        assertEquals("502连接服务器失败", save(502, "<html>bad gateway</html>"));
        api.stop();
        // After stop() nothing answers, which is reported as -1; the status and body given here
        // are never served.
        assertEquals("-1没有网络连接", save(200, ""));
    }
}
