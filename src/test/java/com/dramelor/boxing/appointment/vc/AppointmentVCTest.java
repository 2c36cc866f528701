package com.dramelor.boxing.appointment.vc;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.login.vc.LoginVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.server.User;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V4-V8: nearby boxers, a boxer's lessons, booking and paying, orders on both sides. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentVCTest {

    @Rule
    public final LiveServer live = new LiveServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void logOut() {
        UserAccountVO.sharedInstance().logout();
    }

    /** Logs in through the password screen, as LoginEntryVC leads there; the profile is loaded after it. */
    private void logIn(String phone, String password) {
        LoginVC login = Robolectric.buildActivity(LoginVC.class,
                new Intent(app, LoginVC.class).putExtra("kPoneNumKey", phone)).setup().get();
        ((TTEditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_confirm).performClick();
        live.await("the login", () -> phone.equals(UserAccountVO.sharedInstance().getPersonalInfo().mobile));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a pay button and answers the pay dialog that the booked order opens. */
    private Dialog payDialog(Activity screen, int button) {
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(button).performClick();
        live.await("the pay dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.order_pay_wallet_pay_group) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The texts a screen shows now (of its shown views and open dialog), joined by "|". */
    private static String shown(View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AbsListView) {
            shadowOf((AbsListView) view).populateItems();
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void awaitShown(Activity screen, String text) {
        live.await("\"" + text + "\" on " + screen.getClass().getSimpleName(),
                () -> shown(screen.getWindow().getDecorView()).contains(text));
    }

    /** The lesson page of a nearby boxer, opened by a tap on the boxer's row. */
    private LessonDetailVC lessonsOf(String realName) {
        MainVC main = Robolectric.buildActivity(MainVC.class,
                new Intent(app, MainVC.class).putExtra("tabIndex", MainVC.TAB_APPOINTMENT)).setup().get();
        ListView list = main.findViewById(R.id.appointment_list);
        live.await("the boxers", () -> texts(list, R.id.appointment_list_item_name).contains(realName));
        shadowOf(list).performItemClick(texts(list, R.id.appointment_list_item_name).indexOf(realName));
        return open(LessonDetailVC.class, next(main));
    }

    private User user(int id) {
        return live.server().store().userById(id);
    }

    /** The newest lesson order of the user's, as the stand-in keeps it. */
    private JsonObject lastOrder(int userId) {
        for (JsonObject order : live.server().store().items("course-orders")) {
            if (order.get("user").getAsInt() == userId) {
                return order;
            }
        }
        return null;
    }

    private static List<String> texts(ListView list, int id) {
        shadowOf(list).populateItems();
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            found.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return found;
    }

    @Test
    public void nearbyBoxersFilterByCourseAndOpenTheirLessons() {
        MainVC main = Robolectric.buildActivity(MainVC.class,
                new Intent(RuntimeEnvironment.getApplication(), MainVC.class).putExtra("tabIndex", MainVC.TAB_APPOINTMENT)).setup().get();
        ListView list = main.findViewById(R.id.appointment_list);
        live.await("the boxers", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("张强", "林美", "黄伟"), texts(list, R.id.appointment_list_item_name));

        // 课程: 泰拳 leaves the boxers who teach it; 城市: 上海 leaves the one whose gym is there.
        main.findViewById(R.id.appointment_select_type).performClick();
        shadowOf((ListView) main.findViewById(R.id.appointment_select_price_list)).performItemClick(1);
        live.await("the Thai boxing teachers", () -> texts(list, R.id.appointment_list_item_name).equals(Arrays.asList("张强", "林美")));
        main.findViewById(R.id.appointment_select_city).performClick();
        ExpandableListView cities = main.findViewById(R.id.appointment_select_city_list);
        shadowOf(cities).populateItems();
        System.out.println("CITIES " + cities.getCount());
        shadowOf(cities).performItemClick(7);
        live.await("the boxers in Shanghai", () -> texts(list, R.id.appointment_list_item_name).equals(Arrays.asList("林美")));
        assertEquals("上海  ", ((TextView) main.findViewById(R.id.appointment_select_city)).getText().toString());

        shadowOf(main).clearNextStartedActivities();
        shadowOf(list).performItemClick(0);
        Intent lessons = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonDetailVC.class.getName(), lessons.getComponent().getClassName());
        System.out.println("JSON " + lessons.getStringExtra("Json"));
    }

    @Test
    public void aBookedLessonIsPaidFromTheBalance() {
        logIn("13800107010", "boxing10");
        LessonDetailVC lessons = lessonsOf("张强");
        awaitShown(lessons, "北京铁拳拳馆");
        lessons.findViewById(R.id.lesson_to_pay_btn).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        pick.findViewById(R.id.audition_wxpay).performClick();
        pick.findViewById(R.id.audition_sign_up_next2).performClick();
        assertTrue(lessons.isFinishing());

        LessonToPayVC toPay = open(LessonToPayVC.class, next(lessons));
        assertTrue(shown(toPay.getWindow().getDecorView()).contains("泰拳|90分钟|"));
        toPay.findViewById(R.id.lesson_waiting_pas_btn).performClick();
        live.await("the pay dialog", () -> ShadowDialog.getLatestDialog() != pick);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(shown(pay.getWindow().getDecorView()).contains("¥ 300.00|¥ 500.00|"));
        pay.findViewById(R.id.order_pay_wallet_pay_group).performClick();
        pay.findViewById(R.id.audition_sign_up_next2).performClick();
        Intent[] success = new Intent[1];
        live.await("the paid answer", () -> (success[0] = next(toPay)) != null);

        PaySuccessVC paid = open(PaySuccessVC.class, success[0]);
        assertTrue(shown(paid.getWindow().getDecorView()).contains("泰拳课程|300.00元|"));
        JsonObject order = lastOrder(10710);
        assertEquals(2, order.get("course").getAsInt());
        assertEquals(2, order.get("status").getAsInt());
        assertEquals(20000, user(10710).moneyBalance);
    }

    @Test
    public void alipayAndWechatAnswerUnpaidAndOwnLessonsAreNotBooked() {
        logIn("13800107011", "boxing11");
        LessonDetailVC lessons = lessonsOf("林美");
        awaitShown(lessons, "上海外滩泰拳馆");
        // One lesson: no lesson to pick, straight to paying.
        lessons.findViewById(R.id.lesson_to_pay_btn).performClick();
        LessonToPayVC toPay = open(LessonToPayVC.class, next(lessons));

        Dialog alipay = payDialog(toPay, R.id.lesson_waiting_pas_btn);
        // 10.00 in the balance does not pay 450.00.
        alipay.findViewById(R.id.order_pay_wallet_pay_group).performClick();
        assertFalse(alipay.findViewById(R.id.audition_sign_up_next2).isEnabled());
        alipay.findViewById(R.id.audition_alipay).performClick();
        alipay.findViewById(R.id.audition_sign_up_next2).performClick();
        live.await("the Alipay answer", () -> ShadowDialog.getLatestDialog() != alipay
                && shown(toPay.getWindow().getDecorView()).contains("支付失败"));

        Dialog wechat = payDialog(toPay, R.id.lesson_waiting_pas_btn);
        wechat.findViewById(R.id.audition_wxpay).performClick();
        wechat.findViewById(R.id.audition_sign_up_next2).performClick();
        live.await("the WeChat order", () -> live.server().store().items("pay-orders").size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next(toPay));
        assertEquals(1, lastOrder(10711).get("status").getAsInt());
        for (JsonObject payment : live.server().store().items("pay-orders")) {
            assertEquals("0", payment.get("status").getAsString());
        }
        assertEquals(1000, user(10711).moneyBalance);

        logIn("13800107002", "boxing72");
        LessonDetailVC own = lessonsOf("林美");
        awaitShown(own, "上海外滩泰拳馆");
        own.findViewById(R.id.lesson_to_pay_btn).performClick();
        assertEquals("不可以下自己的订单", ShadowToast.getTextOfLatestToast());
        assertNull(next(own));
    }
}
