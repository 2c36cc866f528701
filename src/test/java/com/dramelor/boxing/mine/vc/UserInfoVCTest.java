/*
 * Checks edits to the logged-in user's own profile against the LiveServer: nickname, gender,
 * avatar, the personal-details form, a phone change, and binding an Alipay account before a
 * withdrawal. Each edit is checked in the server's user record and, where the code reads it, in
 * the shared UserAccountVO. The phone and Alipay screens share one verification step. It waits for
 * the image captcha, types the server's last captcha back, then reads the SMS code the server
 * recorded for the phone.
 */
package com.dramelor.boxing.mine.vc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.appointment.view.EditTitleView;
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.server.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The own profile reached from the Mine tab: edits, avatar, personal details, phone and Alipay account. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoVCTest {

    /**
     * A new server and Screens per test, with the RuleChain starting live before screens.
     */
    private final LiveServer live = new LiveServer();
    private final Screens screens = new Screens(live);

    @Rule
    public final RuleChain rules = RuleChain.outerRule(live).around(screens);

    private UserInfoVC profileScreen() {
        // The profile screen is started directly with an explicit intent, not by a tap from the
        // Mine tab.
        return screens.open(UserInfoVC.class, new Intent(RuntimeEnvironment.getApplication(), UserInfoVC.class));
    }

    private User user(int id) {
        return live.server().store().userById(id);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditTitleView) screen.findViewById(id)).editText.setText(text);
    }

    /** Waits for the image captcha the screen asked for, as the user waits to read it. */
    private void awaitCaptcha(Activity screen) {
        // The captcha counts as loaded once its image view has a drawable.
        ImageView picture = screen.findViewById(R.id.alipay_bind_img);
        live.await("the image captcha", () -> picture.getDrawable() != null);
    }

    /** Answers the image captcha and asks for the SMS code of the phone. */
    private String smsCode(Activity screen, String phone) {
        awaitCaptcha(screen);
        ((TTEditText) screen.findViewById(R.id.alipay_bind_img_msg)).setText(live.server().lastImageCaptcha());
        screen.findViewById(R.id.alipay_bind_send_msg).performClick();
        // The code is read from the server's own record for that phone, so null means the send has
        // not been answered yet.
        live.await("the SMS code", () -> live.server().lastSmsCode(phone) != null);
        return live.server().lastSmsCode(phone);
    }

    @Test
    public void profileChangesReachTheStandInAndShowOnTheNextProfile() throws IOException {
        screens.logIn(10805);
        ActivityController<MainVC> main = screens.mineTab();
        UserInfoVC profile = profileScreen();

        UserInfoEditVC nickName = screens.tap(profile, R.id.user_info_nick_name, UserInfoEditVC.class);
        assertEquals("新手小白", ((TTEditText) nickName.findViewById(R.id.user_info_edit)).getText().toString());
        ((TTEditText) nickName.findViewById(R.id.user_info_edit)).setText("白晓拳");
        nickName.findViewById(R.id.nav_right_btn).performClick();
        // Both the stored name and the edit screen finishing are waited for together, as saving
        // closes the screen.
        live.await("the new nickname", () -> "白晓拳".equals(user(10805).nickName) && nickName.isFinishing());

        profile.findViewById(R.id.user_info_gender).performClick();
        // The gender is picked in a dialog, and the server stores this choice as gender 1.
        Screens.tapInDialog("男");
        live.await("the new gender", () -> user(10805).gender == 1);

        // An 80x80 PNG written to the app's cache dir is the file picked from the album.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.findViewById(R.id.user_head_img_group).performClick();
        Screens.tapInDialog("从手机相机选择");
        Screens.pickInAlbum(picture);
        live.await("the uploaded avatar", () -> user(10805).avatar != null && !user(10805).avatar.isEmpty());
        // The avatar is stored as a URL under the server's files/ path, so the upload went through
        // the server.
        assertTrue(user(10805).avatar.startsWith(live.server().url() + "files/"));

        // Personal details: with no birthday yet the screen opens as a form, and an incomplete one
        // (here without its nation, an input the tests leave out) is held back.
        UserInfoChangeVC details = screens.tap(profile, R.id.user_info_other, UserInfoChangeVC.class);
        type(details, R.id.sign_up_name, "白晓");
        details.findViewById(R.id.user_info_change_birthday).performClick();
        Screens.confirmDialog();
        type(details, R.id.sign_up_shengao, "168");
        type(details, R.id.sign_up_tizhong, "55");
        type(details, R.id.sign_up_zhiye, "体育老师");
        details.findViewById(R.id.nav_right_btn).performClick();
        // The form is held back on the client: the toast shows and the server's profession is
        // still null.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertNull(user(10805).profession);

        // The Mine tab reads it all back on its next profile (the edits' answers already hold the
        // new values, so the wait is for the profile that the tab's fetch puts in their place).
        PersonalInfoService.PersonalInfoResult edited = UserAccountVO.sharedInstance().getPersonalInfo();
        // Pausing and resuming the Mine tab makes it fetch the profile again.
        main.pause().resume();
        // The comparison is by identity, not content: a new result object in place of the held one
        // means the fetch has answered.
        live.await("the next profile", () -> UserAccountVO.sharedInstance().getPersonalInfo() != edited);
        PersonalInfoService.PersonalInfoResult next = UserAccountVO.sharedInstance().getPersonalInfo();
        assertEquals("白晓拳", next.nick_name);
        // The gender true here matches gender 1 in the store.
        assertTrue(next.gender);
        assertEquals(user(10805).avatar, next.avatar);
        // The tab's header shows the new nickname from that profile.
        assertTrue(Screens.texts(main.get().findViewById(R.id.mine_top_head)).contains("白晓拳"));
    }

    @Test
    public void aNewPhoneIsConfirmedWithTheImageCaptchaAndItsSmsCode() {
        screens.logIn(10804);
        screens.mineTab();
        ChangePhoneVC change = screens.tap(profileScreen(), R.id.user_info_phone, ChangePhoneVC.class);
        ((TTEditText) change.findViewById(R.id.alipay_bind_account)).setText("13900010804");
        // The code is requested for the new number, the one the change is then confirmed with.
        String code = smsCode(change, "13900010804");
        ((TTEditText) change.findViewById(R.id.alipay_bind_msg_msg)).setText(code);
        change.findViewById(R.id.bind_alipay_btn).performClick();
        live.await("the changed phone", () -> "13900010804".equals(user(10804).phone) && change.isFinishing());
        // The shared profile's mobile changes as well as the server record.
        assertEquals("13900010804", UserAccountVO.sharedInstance().getPersonalInfo().mobile);
    }

    @Test
    public void theSamePhoneOrAnotherAccountsPhoneIsNotTaken() {
        screens.logIn(10804);
        screens.mineTab();
        ChangePhoneVC change = screens.tap(profileScreen(), R.id.user_info_phone, ChangePhoneVC.class);
        View confirm = change.findViewById(R.id.bind_alipay_btn);
        ((TTEditText) change.findViewById(R.id.alipay_bind_account)).setText("13800010804");
        ((TTEditText) change.findViewById(R.id.alipay_bind_img_msg)).setText("ABCD");
        ((TTEditText) change.findViewById(R.id.alipay_bind_msg_msg)).setText("123456");
        // 13800010804 is the account's own number, so the same-number note shows and the button
        // stays disabled even with every field filled.
        assertEquals(View.VISIBLE, change.findViewById(R.id.chang_phone_number_same).getVisibility());
        assertFalse(confirm.isEnabled());

        ((TTEditText) change.findViewById(R.id.alipay_bind_account)).setText("13800000001");
        // With a different number and a real code, the button becomes enabled.
        String code = smsCode(change, "13800000001");
        ((TTEditText) change.findViewById(R.id.alipay_bind_msg_msg)).setText(code);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // The SMS request's own answer may come after this one, with its toast on top.
        live.await("the refusal", () -> ShadowToast.showedToast("该手机号已注册"));
        // The refusal leaves the phone unchanged and the screen open.
        assertEquals("13800010804", user(10804).phone);
        assertFalse(change.isFinishing());
    }

    @Test
    public void withdrawingWithoutAnAlipayAccountBindsOneFirst() {
        screens.logIn(10805);
        MyWalletVC wallet = screens.tap(screens.mineTab().get(), R.id.mine_wallet_btn, MyWalletVC.class);
        // Account 10805 has no Alipay account yet, so the withdraw button opens the binding
        // screen, not WithdrawVC.
        AliPayBindVC bind = screens.tap(wallet, R.id.mywallet_tixian, AliPayBindVC.class);
        // The code goes to the account's own phone, shown on the screen.
        assertTrue(Screens.texts(bind.findViewById(android.R.id.content)).contains("13800010805"));
        ((TTEditText) bind.findViewById(R.id.alipay_bind_account)).setText("xiaobai@example.com");
        // The code is requested for the account's own phone, not for the typed Alipay account.
        String code = smsCode(bind, "13800010805");
        ((TTEditText) bind.findViewById(R.id.alipay_bind_msg_msg)).setText(code);
        // Earlier launches are cleared so only what the bind confirmation starts remains.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        bind.findViewById(R.id.bind_alipay_btn).performClick();
        live.await("the bound account", () -> bind.isFinishing());
        assertEquals("xiaobai@example.com", user(10805).alipayAccount);
        assertEquals("xiaobai@example.com", UserAccountVO.sharedInstance().getPersonalInfo().alipay_account);
        // Once bound, the flow goes on to the withdraw screen.
        screens.follow(WithdrawVC.class);
    }
}
