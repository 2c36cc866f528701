/*
 * Edits a profile through MineInfoActivity and the screens it opens, checking each value in the
 * live server's store and on screen. Child screens are started for result but not run by
 * Robolectric. tap captures the intent a tap started, the test builds that screen itself, and back
 * hands the child's result code and intent to the opener. nickname drives the input dialog, and
 * text reads a TextView. The first test saves every field and then reads the Mine tab of
 * MenuActivity; the second checks the refusals.
 */
package com.dramelor.boxing.ui.component.communityinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.server.User;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.dramelor.boxing.ui.component.search.searchcity.SearchCityActivity;
import com.dramelor.boxing.ui.component.selectcity.SelectMyCityActivity;
import com.lzy.imagepicker.ImagePicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing one's profile (MineInfoActivity has no caller): avatar, nickname, gender, intro,
 * birthday and city reach the server and show on the screen and on the Mine tab; the empty
 * nickname and a second gender change are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MineInfoActivityTest {

    @Rule
    public final LiveServer live = new LiveServer();

    @Test
    public void eachSavedValueReachesTheServerAndShowsOnTheMineTab() throws Exception {
        // User 11300 logs in through the login screen, so the profile screen opened next reads
        // that session.
        Screens.logInThroughLoginActivity(live, "13800113000", "boxing300", "11300");
        MineInfoActivity info = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        User user = live.server().store().userById(11300);
        assertEquals("新人小周", text(info, R.id.tv_nickname_comm));
        assertEquals("请选择性别", text(info, R.id.tv_garden_comm));
        assertEquals("请选择所在地", text(info, R.id.tv_city_comm));

        nickname(info, "周末拳手");
        // Waits for both the stored user and the label, since the save reaches the server after
        // the tap returns.
        live.await("the nickname", () -> "周末拳手".equals(user.nickName) && "周末拳手".equals(text(info, R.id.tv_nickname_comm)));

        ShadowActivity.IntentForResult genderFor = tap(info, R.id.tv_garden_comm_btn);
        MineGenderVC gender = Robolectric.buildActivity(MineGenderVC.class, genderFor.intent).setup().get();
        gender.findViewById(R.id.mine_info_gender_woman).performClick();
        back(info, genderFor, gender);
        // The label changes at once, but the stored gender is checked only after leaving the
        // screen, where it is committed.
        assertEquals("女", text(info, R.id.tv_garden_comm));

        ShadowActivity.IntentForResult introFor = tap(info, R.id.tv_signature_comm_ly);
        MineAbstractVC intro = Robolectric.buildActivity(MineAbstractVC.class, introFor.intent).setup().get();
        ((EditText) intro.findViewById(R.id.mine_abstract_edt)).setText("  每周三次沙袋训练  ");
        // Back press finishes the intro screen with its result; the stored and shown intro lose
        // the surrounding spaces that were typed.
        intro.onBackPressed();
        back(info, introFor, intro);
        live.await("the intro", () -> "每周三次沙袋训练".equals(user.signature)
                && "每周三次沙袋训练".equals(text(info, R.id.tv_signature_comm)));

        info.findViewById(R.id.tv_birth_comm).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May, and the label reads 1996-5-20 without
        // zero padding.
        picker.updateDate(1996, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        live.await("the birthday", () -> user.birthday != 0 && text(info, R.id.tv_birth_comm).startsWith("1996-5-20"));
        // user.birthday is a long formatted as epoch milliseconds, so it must fall on 1996-05-20
        // in Locale.CHINA.
        assertEquals("1996-05-20", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(user.birthday));

        ShadowActivity.IntentForResult cityFor = tap(info, R.id.tv_city_comm);
        SelectMyCityActivity cities = Robolectric.buildActivity(SelectMyCityActivity.class, cityFor.intent).setup().get();
        ShadowActivity.IntentForResult searchFor = tap(cities, R.id.search_city_tv);
        SearchCityActivity search = Robolectric.buildActivity(SearchCityActivity.class, searchFor.intent).setup().get();
        ((EditText) search.findViewById(R.id.search_city_et)).setText("hangzhou");
        RecyclerView found = search.findViewById(R.id.rcy);
        // Measuring and laying out the list is what makes the RecyclerView create row views;
        // without it getChildAt(0) would be null.
        found.measure(0, 0);
        found.layout(0, 0, 360, 640);
        found.getChildAt(0).findViewById(R.id.tv_city).performClick();
        // The city result travels back through two screens: from search to the city list, then
        // from the city list to the profile.
        back(cities, searchFor, search);
        back(info, cityFor, cities);
        live.await("the city", () -> user.city == 330100);
        assertEquals("杭州", text(info, R.id.tv_city_comm));

        ShadowActivity.IntentForResult avatarFor = tap(info, R.id.iv_icon_comm);
        // The image picker is not run; a picker result holding one photo goes straight to the
        // profile screen as the avatar result.
        shadowOf(info).receiveResult(avatarFor.intent, ImagePicker.RESULT_CODE_ITEMS,
                Screens.imagePickerResult(Screens.photo("avatar.png")));
        // The upload ends with a URL under the server's files path, and the stored user and
        // UserInfo must hold the same one.
        live.await("the avatar", () -> user.avatar.startsWith(live.server().url() + "files/")
                && user.avatar.equals(UserInfo.getInstance().getAvatar()));
        // UserInfo keeps the birthday as a string, parsed here to compare with the stored long;
        // the string is the failure message.
        assertTrue(UserInfo.getInstance().getBirthday(), Long.parseLong(UserInfo.getInstance().getBirthday()) == user.birthday);

        // leaving commits the gender, which can be changed once, after a confirmation
        info.findViewById(R.id.nav_back_btn).performClick();
        // Idles the main looper so the confirmation dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        live.await("the gender", info::isFinishing);
        // Picking woman stored gender 2.
        assertEquals(2, user.gender);

        // The controller is kept so the menu is destroyed in finally, even when an assert fails.
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        try {
            MenuActivity menu = controller.get();
            menu.findViewById(R.id.radio_me).performClick();
            live.await("the Mine tab", () -> "周末拳手".equals(text(menu, R.id.tv_name)));
            assertEquals("每周三次沙袋训练", text(menu, R.id.tv_user_desc));
            assertEquals(View.VISIBLE, menu.findViewById(R.id.img_gender).getVisibility());
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void anEmptyNicknameAndASecondGenderChangeAreRefused() {
        Screens.logInThroughLoginActivity(live, "13800000002", "boxing02", "10002");
        MineInfoActivity info = Robolectric.buildActivity(MineInfoActivity.class).setup().get();

        // An empty text is refused by the dialog itself with "不能为空", and the dialog stays open;
        // only spaces get past it and are refused later.
        Dialog empty = nickname(info, "");
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isShowing());
        empty.dismiss();

        nickname(info, "   ");
        // The blank refusal is shown only after the request, hence the wait; the stored and shown
        // nickname stay unchanged.
        live.await("the refusal", () -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("疾风米娅", live.server().store().userById(10002).nickName);
        assertEquals("疾风米娅", text(info, R.id.tv_nickname_comm));

        // Clearing started activities lets assertNull prove that the refused tap opened no gender
        // screen.
        shadowOf(info).clearNextStartedActivities();
        info.findViewById(R.id.tv_garden_comm_btn).performClick();
        assertEquals("你已经修改过性别", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    /** Taps the nickname, types the text in the input dialog and confirms; answers the dialog. */
    private static Dialog nickname(MineInfoActivity info, String typed) {
        info.findViewById(R.id.tv_nickname_comm).performClick();
        // The input dialog is shown through posted main-thread work, so the looper is idled before
        // it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_text)).setText(typed);
        input.findViewById(R.id.tv_confirm_input).performClick();
        return input;
    }

    private static ShadowActivity.IntentForResult tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Returns the intent the tap started for result, or null when it started none.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** Hands what the opened screen returned back to the screen that opened it. */
    private static void back(Activity opener, ShadowActivity.IntentForResult opened, Activity closed) {
        // A child's result counts only once it has finished, so a child that is still open fails
        // here.
        assertTrue(closed.isFinishing());
        shadowOf(opener).receiveResult(opened.intent, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
