/*
 * Opens UserDataActivity through a Robolectric intent carrying only a "puid" extra, after a real
 * login through LoginActivity's fields, with the LiveServer rule serving the requests. For another
 * user the page shows the nickname and praise count, and a tap on the praise action raises the
 * count and marks the praise in the server's store. For the logged-in user the reward and praise
 * row is hidden and the introduction is edited through an input dialog, then checked first in the
 * store and then on screen. Each check waits with live.await, because the replies arrive
 * asynchronously.
 */
package com.dramelor.boxing.ui.component.userdata;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.ui.component.login.LoginActivity;
import com.dramelor.boxing.ui.widghts.TextInput;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user data page (no caller) of another user (a like) and of oneself (the introduction). */
@RunWith(RobolectricTestRunner.class)
public class UserDataActivityTest {

    @Rule
    public final LiveServer live = new LiveServer();

    @Test
    public void anotherUsersPageShowsTheUserAndALikeMovesTheCount() {
        // A login must come first, because the praise is recorded against the logged-in uid 10001.
        login();
        UserDataActivity page = open(10500);
        live.await("the user", () -> "拳王阿龙".equals(text(page, R.id.tv_nickname)));
        assertEquals("1", text(page, R.id.tv_praise_num));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_reward_praise).getVisibility());

        page.findViewById(R.id.tv_praise_user).performClick();
        // The count goes from the 1 shown before the tap to 2. The store check below confirms the
        // change came from the server and not only from the screen.
        live.await("the like", () -> "2".equals(text(page, R.id.tv_praise_num)));
        assertTrue(live.server().store().marked("praise", 10001, "10500"));
    }

    @Test
    public void onesOwnIntroductionIsEditedAndSaved() {
        login();
        UserDataActivity page = open(10001);
        live.await("the introduction", () -> "刺拳、直拳、勾拳。".equals(text(page, R.id.tv_introduction)));
        assertEquals(View.GONE, page.findViewById(R.id.ll_reward_praise).getVisibility());

        page.findViewById(R.id.tv_introduction).performClick();
        // Idling the main looper lets the tap's dialog show, so getLatestDialog returns the input
        // dialog rather than null or an older dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_text)).setText("每天跑步五公里");
        input.findViewById(R.id.tv_confirm_input).performClick();
        // The store is checked before the screen, so a failure here separates a save that never
        // reached the server from a page that did not refresh.
        live.await("the saved introduction", () -> "每天跑步五公里".equals(live.server().store().userById(10001).signature));
        live.await("the introduction shown", () -> "每天跑步五公里".equals(text(page, R.id.tv_introduction)));
    }

    private void login() {
        // Clears any earlier session in the shared UserInfo, so the wait below can only succeed on
        // this login's uid.
        UserInfo.getInstance().setLoginUserInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextInput) login.findViewById(R.id.et_phone_login)).setText("13800000001");
        ((TextInput) login.findViewById(R.id.et_psw_login)).setText("boxing01");
        login.findViewById(R.id.btn_login).performClick();
        live.await("the login", () -> "10001".equals(UserInfo.getInstance().getUid()));
    }

    private static UserDataActivity open(long puid) {
        // puid is put as a long extra, so the page must read it as a long. The intent has no
        // caller, which is the case the class comment names.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDataActivity.class).putExtra("puid", puid);
        return Robolectric.buildActivity(UserDataActivity.class, intent).setup().get();
    }

    private static String text(UserDataActivity page, int id) {
        // Reads the current text of a TextView on the page. The cast fails if the id belongs to
        // another kind of view.
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
