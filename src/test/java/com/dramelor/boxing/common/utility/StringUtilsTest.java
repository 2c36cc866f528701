/*
 * Exercises string helpers through the classes that call them. A search request must reach the
 * loopback server with its parameters URL-encoded once, and a video event joins a relative path to
 * the server address. Prices in fen render as yuan with two decimals. The password screen enables
 * its commit button only for a matching pair of acceptable length and characters.
 */
package com.dramelor.boxing.common.utility;

import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.LoopbackApi;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.view.EditTitleView;
import com.dramelor.boxing.appointment.vo.OpenLessonVO;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.dialog.OrderPayDialog;
import com.dramelor.boxing.eventbus.VideoSeekToEvent;
import com.dramelor.boxing.login.vc.ChangePwdVC;
import com.dramelor.boxing.search.service.SearchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import static org.junit.Assert.*;

/** URL joining, money formatting and input validation, each as the first commit's code uses it. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void urlsJoinTheServerAddressAndCarryParamsEncodedOnce() throws Exception {
        LoopbackApi api = new LoopbackApi();
        SearchService search = new SearchService();
        SearchService.SearchServiceParam param = new SearchService.SearchServiceParam();
        // A space, an ampersand and non-ASCII characters together show the value is encoded
        // exactly once; an unencoded & would split it into two parameters.
        param.keywords = "左手 刺拳&勾拳";
        param.page = 2;
        search.param = param;
        search.searchAll(new BaseService.Listener() {
            public void onServiceSuccess(BaseService service, BaseResult result) { }
            public void onServiceFailed(BaseService service, NetworkResponse errorResponse) { }
        });
        // The listener does nothing; the assertions read the raw request line that the loopback
        // server captured.
        assertTrue(LoopbackApi.await(10000, () -> !api.requests.isEmpty()));
        String request = api.requests.get(0);
        assertTrue(request, request.startsWith("GET /search/all?"));
        assertTrue(request, request.contains("keywords=" + URLEncoder.encode("左手 刺拳&勾拳", "utf-8")));
        assertTrue(request, request.contains("page=2"));

        VideoSeekToEvent event = new VideoSeekToEvent();
        event.videoUrl = "/media/bout.mp4";
        event.videoUrlTry = "https://cdn.example/bout-15s.mp4";
        // The result equals the server address followed by the path without its leading slash. An
        // absolute URL comes back as is, and a null path gives an empty string.
        assertEquals(api.address() + "media/bout.mp4", event.getVideoUrl());
        assertEquals("https://cdn.example/bout-15s.mp4", event.getVideoUrlTry());
        event.videoUrl = null;
        assertEquals("", event.getVideoUrl());
        api.stop();
    }

    @Test
    public void moneyInFenShowsAsYuanWithTwoDecimals() {
        OpenLessonVO lesson = new OpenLessonVO();
        lesson.duration = 60;
        lesson.price = 1000;
        // Price 1000 fen shows as 10.00 yuan and 1050 as 10.50, so both whole and half yuan keep
        // two decimals.
        assertEquals("(60分钟  10.00元/次)", lesson.getEachTimeForMoneyStr());
        lesson.price = 1050;
        assertEquals("(60分钟  10.50元/次)", lesson.getEachTimeForMoneyStr());

        ChangePwdVC host = Robolectric.buildActivity(ChangePwdVC.class).setup().get();
        // The two ints become amounts divided by 100: 1990 shows as ¥ 19.90 and 123456 as ¥
        // 1234.56.
        OrderPayDialog pay = new OrderPayDialog(host, 1990, 123456) {
            @Override
            public void getMoney(String pay, int money) { }
        };
        pay.show();
        assertEquals("¥ 19.90", ((TextView) pay.findViewById(R.id.dialog_audition_money)).getText().toString());
        assertEquals("¥ 1234.56", ((TextView) pay.findViewById(R.id.order_pay_wallet_money)).getText().toString());
    }

    @Test
    public void changePasswordIsOfferedOnlyForValidMatchingPasswords() {
        ChangePwdVC screen = Robolectric.buildActivity(ChangePwdVC.class).setup().get();
        TextView commit = screen.findViewById(R.id.btn_commit);
        // Lengths 8 and 16 are accepted. Length 5, length 17, an inner space or a mismatched
        // confirmation each keep the button disabled.
        assertTrue(offers(screen, commit, "old-pass", "secret12", "secret12"));
        assertTrue(offers(screen, commit, "old-pass", "0123456789abcdef", "0123456789abcdef"));
        assertFalse(offers(screen, commit, "old-pass", "secret12", "secret13"));
        assertFalse(offers(screen, commit, "old-pass", "abc12", "abc12"));
        assertFalse(offers(screen, commit, "old-pass", "secret 12", "secret 12"));
        assertFalse(offers(screen, commit, "old-pass", "0123456789abcdefg", "0123456789abcdefg"));
    }

    /**
     * All three fields are set before isEnabled is read, so the button state reflects the full
     * set; the old password stays the same across cases.
     */
    private static boolean offers(ChangePwdVC screen, TextView commit, String old, String pwd, String confirm) {
        ((EditTitleView) screen.findViewById(R.id.old_password)).editText.setText(old);
        ((EditTitleView) screen.findViewById(R.id.new_password)).editText.setText(pwd);
        ((EditTitleView) screen.findViewById(R.id.confirm_password)).editText.setText(confirm);
        return commit.isEnabled();
    }
}
