/*
 * Covers the Mine tab from end to end: the profile dashboard with its fans and grade-rule screens,
 * the hotline popup that dials, and a full login followed by a logout. Screens come from the
 * MineTab rule and data from the LiveServer rule. openMine waits for the profile name, so later
 * reads see loaded data. The logout case checks the session both in the UserInfo singleton and on
 * the server, through a blocking wallet call made before and after.
 */
package com.dramelor.boxing.ui.component.mine.vc;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.network.model.response.BaseResponse;
import com.dramelor.boxing.common.network.model.response.MyWalletResponseDto;
import com.dramelor.boxing.ui.component.graderule.GradeRuleActivity;
import com.dramelor.boxing.ui.component.login.LoginActivity;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.dramelor.boxing.ui.component.mine.MineTab;
import com.dramelor.boxing.ui.component.setting.SettingActivity;
import com.dramelor.boxing.ui.widghts.TextInput;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.dramelor.boxing.ui.component.mine.MineTab.shows;
import static com.dramelor.boxing.ui.component.mine.MineTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab: the dashboard, the fans, the grade rule, the hotline, settings and logout. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentVCTest {

    @Rule
    public final LiveServer live = new LiveServer();
    @Rule
    public final MineTab screens = new MineTab();

    /**
     * Opens the menu as the given uid and returns only once the server's profile has filled in the
     * name, so callers can read the other dashboard fields at once.
     */
    private MenuActivity openMine(String uid) {
        MenuActivity menu = screens.open(uid);
        live.await("the profile", () -> "钱包阿强".equals(text(menu, R.id.tv_name)));
        return menu;
    }

    @Test
    public void dashboardShowsTheProfileTheFansAndTheGradeRule() {
        MenuActivity menu = openMine("10600");
        assertEquals("LV3", text(menu, R.id.tv_level));
        // The integral field shows current points over next-level points, 240 of 500.
        assertEquals("240/500", text(menu, R.id.tv_integral));
        assertEquals("每天练拳一小时。", text(menu, R.id.tv_user_desc));
        // The reward ranking is the longer one: its three fans fill the three slots.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.fan_three).getVisibility());

        FansListVC fans = screens.tap(menu, R.id.btn_fans, FansListVC.class);
        // The fans screen learns whose fans to list from the puid extra, here the dashboard's own
        // uid.
        assertEquals(10600, fans.getIntent().getIntExtra("puid", 0));
        // Both rankings must arrive: one counts rewarded beans and the other counts likes.
        live.await("the rankings", () -> shows(fans, "已打赏50个拳豆") && shows(fans, "已点赞1次"));
        assertTrue(shows(fans, "沙袋阿伦"));

        GradeRuleActivity rules = screens.tap(menu, R.id.head_jingyan, GradeRuleActivity.class);
        live.await("the grade rules", () -> shows(rules, "LV2") && shows(rules, "入门拳友：看文章、评论、点赞积累经验"));
        assertTrue(shows(rules, "经验值 100　活跃度 20"));
        assertEquals(5, ((ListView) rules.findViewById(R.id.lv_grade_rule)).getAdapter().getCount());
    }

    @Test
    public void hotlineDialsTheServiceNumber() {
        ContactUsVC contact = screens.tap(openMine("10600"), R.id.btn_contact_us, ContactUsVC.class);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The call permission and a ready SIM are set before the click, so the tap can go on to
        // start ACTION_CALL.
        app.grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf((TelephonyManager) contact.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);

        contact.findViewById(R.id.btn_contact_us).performClick();
        // The number is offered in a popup, and tapping its button is what dials.
        PopupWindow popup = app.getLatestPopupWindow();
        assertEquals("400-000-0000", MineTab.text(popup.getContentView(), R.id.btn_phone_call));
        popup.getContentView().findViewById(R.id.btn_phone_call).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The dial intent carries the number the popup showed, as a tel: URI.
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToTheMenu() {
        // Clearing the stored login user makes the login screen start with no session.
        UserInfo.getInstance().setLoginUserInfo(null);
        LoginActivity login = screens.build(LoginActivity.class, null).get();
        ((TextInput) login.findViewById(R.id.et_phone_login)).setText("13800106600");
        ((TextInput) login.findViewById(R.id.et_psw_login)).setText("boxing66");
        login.findViewById(R.id.btn_login).performClick();
        // Login is asynchronous, and the uid set on UserInfo marks it as done.
        live.await("the login", () -> "10600".equals(UserInfo.getInstance().getUid()));
        // Code 0 shows that the server accepts the fresh session before logout.
        assertEquals("0", wallet().getCode());

        SettingActivity settings = screens.tap(openMine("10600"), R.id.btn_settings, SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_logout).getVisibility());
        settings.findViewById(R.id.btn_logout).performClick();
        // Runs the click's posted work so the confirmation is shown before the open dialogs are
        // searched.
        ShadowLooper.idleMainLooper();
        // The home tab's pop-up ad may open after the question, so the question is looked for among the open dialogs.
        Dialog ask = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && shows(d.getWindow().getDecorView(), "确定退出登录？")).findFirst().orElse(null);
        assertNotNull(ask);
        ask.findViewById(R.id.tv_positive).performClick();
        // The settings screen finishing marks the logout as complete.
        live.await("the logout", settings::isFinishing);
        // The uid may be cleared to either null or empty, and both count as logged out.
        assertTrue(UserInfo.getInstance().getUid() == null || UserInfo.getInstance().getUid().isEmpty());
        assertNotNull(MineTab.started(MenuActivity.class));
        // The session the app held is over: the server no longer knows the caller.
        assertEquals("401", wallet().getCode());
    }

    /**
     * Calls the wallet endpoint through the app's own client and blocks on the first answer, so
     * the code reflects whatever session the client holds at that moment.
     */
    private static BaseResponse<MyWalletResponseDto> wallet() {
        return OkHttpUtils.getInstance().getSERVICE().myWallet(new BasePostParam()).toBlocking().first();
    }
}
