/*
 * Runs the points mall's product list against a LoopbackApi that answers every request with one
 * preset status and body, and reads the toast each answer leads to. refreshAndGetToast swaps the
 * answer and clears earlier toasts. It then refreshes, waits for a new request, and waits up to
 * 1.5 s for a toast. The single test walks through envelope codes on HTTP 200 first, then through
 * failing HTTP statuses.
 */
package com.dramelor.boxing.ui.component.base;

import com.dramelor.boxing.LoopbackApi;
import com.dramelor.boxing.ui.component.shoppingmall.vc.ShoppingMallVC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The TT envelope's code handling (serviceSuccess) and the TT failure texts (serviceFailed),
 * reached through the points mall's product list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBaseActivityTest {

    private LoopbackApi api;
    private ShoppingMallVC mall;

    /** The toast a refresh of the list ends with, or null when it ends without one. */
    private String refreshAndGetToast(int status, String body) {
        api.answer(status, body);
        ShadowToast.reset();
        // Counting requests before the refresh lets the wait tell the refresh's own request from
        // earlier ones.
        int sent = api.requests.size();
        mall.onRefresh();
        assertTrue(LoopbackApi.await(10000, () -> api.requests.size() > sent));
        // Not asserted: a code-0 answer shows no toast, so this wait can run out and the method
        // then returns null.
        LoopbackApi.await(1500, () -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void envelopeCodeOrHttpStatusDecidesWhatTheScreenSays() throws Exception {
        api = new LoopbackApi().answer(200, "{\"code\":\"0\",\"message\":\"ok\",\"data\":{\"records\":[]}}");
        mall = Robolectric.buildActivity(ShoppingMallVC.class).setup().get();
        // Opening the mall sends at least two requests; waiting for both keeps their successful
        // answers from mixing with the cases below, and none of them shows a toast.
        assertTrue(LoopbackApi.await(10000, () -> api.requests.size() >= 2));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Code 401 gives a fixed re-login text instead of the server's message; 1000 and a missing
        // code both give "服务器错误", while code 7 shows the server's own message.
        assertEquals("请重新登录", refreshAndGetToast(200, "{\"code\":\"401\",\"message\":\"token过期\"}"));
        assertEquals("服务器错误", refreshAndGetToast(200, "{\"code\":\"1000\",\"message\":\"NPE\"}"));
        assertEquals("服务器错误", refreshAndGetToast(200, "{\"message\":\"no code\"}"));
        assertEquals("商品已下架", refreshAndGetToast(200, "{\"code\":\"7\",\"message\":\"商品已下架\"}"));
        assertEquals(null, refreshAndGetToast(200, "{\"code\":\"0\",\"message\":\"ok\",\"data\":{\"records\":[]}}"));

        // Non-200 statuses with HTML bodies: 504, 502 and 500 each map to a text of their own.
        assertEquals("请求超时", refreshAndGetToast(504, "<html>gateway timeout</html>"));
        assertEquals("连接服务器失败", refreshAndGetToast(502, "<html>bad gateway</html>"));
        assertEquals("请求数据失败", refreshAndGetToast(500, "<html>oops</html>"));
        api.stop();
    }
}
