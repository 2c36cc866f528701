/*
 * Runs the appointment screens end to end under Robolectric against the server that the LiveServer
 * rule provides. Each step taps a view, reads the intent that the tap started with next(), and
 * builds that screen with open(). open() first asserts that the intent targets the expected class.
 * live.await polls a condition until the asynchronous answers land, and the tests then check both
 * the rendered views and the records in the server's store. Several tests seed orders, comments or
 * clubs into the store before logging in, so that the paged lists hold eleven rows. logOut clears
 * the shared account singleton after every test.
 */
package com.dramelor.boxing.appointment.vc;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.view.MyLessonEditeItemView;
import com.dramelor.boxing.boxerauth.view.UploadPicGroupView;
import com.dramelor.boxing.common.control.CustomNavBar;
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.login.vc.LoginVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.server.User;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yanzhenjie.album.AlbumFile;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static com.dramelor.boxing.Screens.awaitShown;
import static com.dramelor.boxing.Screens.collect;
import static com.dramelor.boxing.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby boxers, a boxer's lessons, booking and paying, orders on both sides. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentVCTest {

    /**
     * JUnit builds the class anew for each test method, so every test gets its own rule instance,
     * and through it the server store and the await helper that every wait here uses.
     */
    @Rule
    public final LiveServer live = new LiveServer();

    /**
     * Robolectric's application, used to build intents and to read activities that were started
     * outside any screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void logOut() {
        // The account is a process-wide singleton, so it must be cleared here or the next test
        // would start logged in.
        UserAccountVO.sharedInstance().logout();
    }

    /** Logs in through the password screen, as LoginEntryVC leads there; the profile is loaded after it. */
    private void logIn(String phone, String password) {
        // The phone goes in under the "kPoneNumKey" extra, so the screen only needs the password
        // field filled and confirmed.
        LoginVC login = Robolectric.buildActivity(LoginVC.class,
                new Intent(app, LoginVC.class).putExtra("kPoneNumKey", phone)).setup().get();
        ((TTEditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_confirm).performClick();
        // Login answers asynchronously; the wait ends only once the loaded profile carries this
        // phone, so screens opened afterwards see the new account rather than the previous one.
        live.await("the login", () -> phone.equals(UserAccountVO.sharedInstance().getPersonalInfo().mobile));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails fast when the last tap started a different screen; a null intent, meaning nothing
        // was started, fails here with a NullPointerException.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views are laid out and taps reach their listeners.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a pay button and answers the pay dialog that the booked order opens. */
    private Dialog payDialog(Activity screen, int button) {
        // The dialog shown before the tap is kept, so the wait can tell a newly shown dialog from
        // one that was already up, such as the lesson picker.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(button).performClick();
        // Either condition alone is not enough: the newest dialog must be new and must also
        // contain the wallet row, which marks it as the pay dialog.
        live.await("the pay dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.order_pay_wallet_pay_group) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static Intent next(Activity from) {
        // Robolectric removes the intent from its queue when it is read, so a second call returns
        // the next started intent or null.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The lesson page of a nearby boxer, opened by a tap on the boxer's row. */
    private LessonDetailVC lessonsOf(String realName) {
        MainVC main = appointmentTab();
        ListView list = main.findViewById(R.id.appointment_list);
        // The click position is the index in texts(), which lists the laid-out rows in adapter
        // order, so the index names the boxer's row.
        live.await("the boxers", () -> texts(list, R.id.appointment_list_item_name).contains(realName));
        shadowOf(list).performItemClick(texts(list, R.id.appointment_list_item_name).indexOf(realName));
        return open(LessonDetailVC.class, next(main));
    }

    private User user(int id) {
        return live.server().store().userById(id);
    }

    /** The newest lesson order of the user's, as the stand-in keeps it. */
    private JsonObject lastOrder(int userId) {
        // Scans the store's order list in its own order and returns the first order whose "user"
        // matches. It returns null when the user has none, and callers then fail on get().
        for (JsonObject order : live.server().store().items("course-orders")) {
            if (order.get("user").getAsInt() == userId) {
                return order;
            }
        }
        return null;
    }

    /** The list of an order list's status tab ("1" unpaid ... "5" expired, null for all), in the part of the screen shown. */
    private static ListView tab(FragmentActivity screen, String status) {
        // Searches the fragments that are shown, checking each one's child pages first and then
        // the fragment itself. TextUtils.equals treats two nulls as equal, so a null status
        // matches a fragment whose "type" argument is absent.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Hidden fragments are skipped, so that after the inbox switches lists (see the
            // booked-orders test) only the visible list's pages can match.
            if (fragment.isHidden()) {
                continue;
            }
            for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                if (TextUtils.equals(status, page.getArguments().getString("type"))) {
                    return page.getView().findViewById(R.id.appointment_order_list);
                }
            }
            // The fragment's own arguments are checked only when it has any, which covers screens
            // whose list fragment sits at the top level rather than as a child page.
            if (fragment.getArguments() != null && TextUtils.equals(status, fragment.getArguments().getString("type"))) {
                return fragment.getView().findViewById(R.id.appointment_order_list);
            }
        }
        throw new AssertionError("no tab " + status);
    }

    /** Waits for a row showing the text in a list and taps it. */
    private void tapRow(ListView list, int id, String text) {
        // The index from texts() is a child position, so the row must be among the laid-out
        // children rather than further down the adapter.
        live.await("a row with " + text, () -> texts(list, id).contains(text));
        list.getChildAt(texts(list, id).indexOf(text)).performClick();
    }

    /** The Appointment tab's nav bar (its left button takes orders, its right one lists them). */
    private static CustomNavBar appointmentBar(MainVC main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AppointmentVCFragment) {
                return fragment.getView().findViewById(R.id.custom_nav_bar);
            }
        }
        throw new AssertionError("no Appointment tab");
    }

    /** MainVC on the Appointment tab, as its callers open it, on a device whose location is not known yet. */
    private MainVC appointmentTab() {
        // Cleared first so that the intent read below is the MainVC one started on the next line,
        // not one left over from an earlier start.
        shadowOf(app).clearNextStartedActivities();
        MainVC.startActivity(app, MainVC.TAB_APPOINTMENT);
        return open(MainVC.class, shadowOf(app).getNextStartedActivity());
    }

    /** The boxer's lesson screen, from the Appointment tab's "我要接单", switched to editing. */
    private MyLessonEditVC editLessons(MainVC main) {
        // The left nav button opens the boxer's own lesson screen.
        appointmentBar(main).btnLeft.performClick();
        MyLessonEditVC edit = open(MyLessonEditVC.class, next(main));
        TextView save = ((CustomNavBar) edit.findViewById(R.id.custom_nav_bar)).btnRight;
        // The right button reads "编辑" only after the boxer's lessons have loaded. Tapping it then
        // switches the screen into editing, and the same button later saves (see the
        // lesson-editing test).
        live.await("the boxer's lessons", () -> "编辑".equals(save.getText().toString()));
        save.performClick();
        return edit;
    }

    private static List<String> texts(ListView list, int id) {
        // populateItems lays out the adapter's rows as children, so the loop counts only the rows
        // that fit. Rows beyond that are missing, which is why pulledUp counts through rows()
        // instead.
        shadowOf(list).populateItems();
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            found.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return found;
    }

    /**
     * The texts of the id in every row of a list, the rows below the screen's end too, once the
     * list shows its first page of ten and is pulled up at its end for the next one.
     */
    private List<String> pulledUp(ListView list, int id) {
        // The wait ends only when exactly ten rows are built. More rows than ten would keep it
        // waiting until it times out.
        live.await("the first page", () -> rows(list, id).size() == 10);
        // The list's direct parent is cast to SmartRefreshLayout. Its private listener field
        // "mLoadMoreListener" is then read by reflection and called directly, as a pull-up at the
        // list's end would call it.
        SmartRefreshLayout layout = (SmartRefreshLayout) list.getParent();
        ((OnLoadMoreListener) ReflectionHelpers.getField(layout, "mLoadMoreListener")).onLoadMore(layout);
        // The wait asks for more than ten rather than exactly eleven, so a page that repeats rows
        // still ends it; the caller's equality check then shows the repeat.
        live.await("the next page", () -> rows(list, id).size() > 10);
        return rows(list, id);
    }

    private static List<String> rows(ListView list, int id) {
        List<String> found = new ArrayList<>();
        // Builds every adapter row with no recycled view, so rows below the screen's end are
        // counted too. Row views without the id are skipped rather than failing.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(id);
            if (text != null) {
                found.add(text.getText().toString());
            }
        }
        return found;
    }

    /**
     * Eleven paid orders of the user's with the boxer, one more than a page; answers the validity
     * lines their rows show, the newest order first as the lists show them.
     */
    private List<String> elevenOrders(int user, int boxer) {
        // Days 10 to 20 inclusive give 11 orders, one more than the first page of ten. Each order
        // is paid (status 2) and costs 15000.
        List<String> validity = new ArrayList<>();
        for (int day = 10; day <= 20; day++) {
            // Gson's JsonParser parses leniently, so the unquoted keys and single-quoted strings
            // in the text are accepted.
            live.server().store().add("course-orders", new JsonParser().parse("{status: 2, confirm_status: 1, user: " + user
                    + ", boxer_id: " + boxer + ", course: 4, course_name: 'BOXING', course_price: 15000, course_duration: '60',"
                    + " course_validity: '2031-01-" + day + "', club_id: 4, amount: 15000, order_time: '2025-01-01 10:00:00',"
                    + " payment_type: 3}").getAsJsonObject());
            // Inserting at index 0 reverses the order of the dates. The list ends as
            // "有效期至：2031-01-20" first down to "有效期至：2031-01-10" last, which is the order in which
            // the lists show the rows.
            validity.add(0, "有效期至：2031-01-" + day);
        }
        return validity;
    }

    /**
     * Four boxers take orders. Each filter narrows the list, and resetting the filter brings all
     * four back. The last boxer left opens her lesson page, with her user_id in the JSON extra.
     */
    @Test
    public void nearbyBoxersFilterByCourseAndOpenTheirLessons() {
        MainVC main = appointmentTab();
        ListView list = main.findViewById(R.id.appointment_list);
        // Boxers who take orders; 陈刚 has stopped.
        live.await("the boxers", () -> texts(list, R.id.appointment_list_item_name).equals(Arrays.asList("张强", "林美", "黄伟", "王龙")));

        // 价格: up to 200 yuan leaves those whose cheapest lesson costs that at most; then any price again.
        ListView choices = main.findViewById(R.id.appointment_select_price_list);
        main.findViewById(R.id.appointment_select_price).performClick();
        // The same choices list serves both the price menu and the course menu. In the price menu,
        // position 1 is the 200-yuan limit and position 0 is any price.
        shadowOf(choices).performItemClick(1);
        live.await("the lessons up to 200", () -> texts(list, R.id.appointment_list_item_name).equals(Arrays.asList("张强", "黄伟")));
        main.findViewById(R.id.appointment_select_price).performClick();
        shadowOf(choices).performItemClick(0);
        live.await("any price", () -> texts(list, R.id.appointment_list_item_name).size() == 4);

        // 课程: 泰拳 leaves the boxers who teach it; 城市: 上海 leaves the one whose gym is there.
        main.findViewById(R.id.appointment_select_type).performClick();
        shadowOf(choices).performItemClick(1);
        live.await("the Thai boxing teachers", () -> texts(list, R.id.appointment_list_item_name).equals(Arrays.asList("张强", "林美")));
        main.findViewById(R.id.appointment_select_city).performClick();
        ExpandableListView cities = main.findViewById(R.id.appointment_select_city_list);
        shadowOf(cities).populateItems();
        // Looks for the city row whose collected text equals "上海|". If several rows match, the
        // last one wins, and -1 stays when none matches.
        int shanghai = -1;
        for (int i = 0; i < cities.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(cities.getChildAt(i), row);
            shanghai = row.toString().equals("上海|") ? i : shanghai;
        }
        shadowOf(cities).performItemClick(shanghai);
        live.await("the boxers in Shanghai", () -> texts(list, R.id.appointment_list_item_name).equals(Arrays.asList("林美")));
        // The city button shows the chosen name followed by two spaces.
        assertEquals("上海  ", ((TextView) main.findViewById(R.id.appointment_select_city)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent lessons = next(main);
        assertEquals(LessonDetailVC.class.getName(), lessons.getComponent().getClassName());
        // The boxer travels as JSON text under the "Json" extra, so the check matches a fragment
        // of that text rather than a parsed field.
        assertTrue(lessons.getStringExtra("Json").contains("\"user_id\":10702"));
    }

    /**
     * A balance of 500.00 pays a 300.00 lesson. The store keeps amounts in hundredths, so 50000 -
     * 30000 leaves the 20000 checked at the end.
     */
    @Test
    public void aBookedLessonIsPaidFromTheBalance() {
        logIn("13800107010", "boxing10");
        LessonDetailVC lessons = lessonsOf("张强");
        awaitShown(live, lessons, "北京铁拳拳馆");
        lessons.findViewById(R.id.lesson_to_pay_btn).performClick();
        // The lesson picker dialog; tapping the view with id audition_wxpay selects the lesson,
        // and the pay screen then shows it as 泰拳, 90 minutes.
        Dialog pick = ShadowDialog.getLatestDialog();
        pick.findViewById(R.id.audition_wxpay).performClick();
        pick.findViewById(R.id.audition_sign_up_next2).performClick();
        // The detail screen finishes itself as it starts the pay screen.
        assertTrue(lessons.isFinishing());

        LessonToPayVC toPay = open(LessonToPayVC.class, next(lessons));
        assertTrue(shown(toPay.getWindow().getDecorView()).contains("泰拳|90分钟|"));
        Dialog pay = payDialog(toPay, R.id.lesson_waiting_pas_btn);
        assertEquals("¥ 300.00", ((TextView) pay.findViewById(R.id.dialog_audition_money)).getText().toString());
        assertEquals("¥ 500.00", ((TextView) pay.findViewById(R.id.order_pay_wallet_money)).getText().toString());
        pay.findViewById(R.id.order_pay_wallet_pay_group).performClick();
        pay.findViewById(R.id.audition_sign_up_next2).performClick();
        // A one-element array lets the lambda keep the intent it polled, because next() removes it
        // from the queue and the lambda cannot assign to a local variable.
        Intent[] success = new Intent[1];
        live.await("the paid answer", () -> (success[0] = next(toPay)) != null);

        PaySuccessVC paid = open(PaySuccessVC.class, success[0]);
        assertEquals("泰拳课程", ((TextView) paid.findViewById(R.id.pay_success_lesson)).getText().toString());
        assertEquals("300.00元", ((TextView) paid.findViewById(R.id.pay_success_money)).getText().toString());
        JsonObject order = lastOrder(10710);
        // Course 2 is the lesson picked in the dialog, and status 2 marks the order as paid.
        assertEquals(2, order.get("course").getAsInt());
        assertEquals(2, order.get("status").getAsInt());
        assertEquals(20000, user(10710).moneyBalance);
    }

    /**
     * The store holds a balance of 1000, which is 10.00. Alipay and WeChat both leave the order
     * unpaid, and the lesson's own boxer is refused with a toast.
     */
    @Test
    public void alipayAndWechatAnswerUnpaidAndOwnLessonsAreNotBooked() {
        logIn("13800107011", "boxing11");
        LessonDetailVC lessons = lessonsOf("林美");
        awaitShown(live, lessons, "上海外滩泰拳馆");
        // One lesson: no lesson to pick, straight to paying.
        lessons.findViewById(R.id.lesson_to_pay_btn).performClick();
        LessonToPayVC toPay = open(LessonToPayVC.class, next(lessons));

        Dialog alipay = payDialog(toPay, R.id.lesson_waiting_pas_btn);
        // 10.00 in the balance does not pay 450.00.
        alipay.findViewById(R.id.order_pay_wallet_pay_group).performClick();
        // With the wallet chosen, the confirm button stays disabled, since 10.00 cannot cover
        // 450.00.
        assertFalse(alipay.findViewById(R.id.audition_sign_up_next2).isEnabled());
        alipay.findViewById(R.id.audition_alipay).performClick();
        alipay.findViewById(R.id.audition_sign_up_next2).performClick();
        // The Alipay attempt ends on this screen, showing "支付失败" after its dialog has gone; no
        // success screen is started.
        live.await("the Alipay answer", () -> ShadowDialog.getLatestDialog() != alipay
                && shown(toPay.getWindow().getDecorView()).contains("支付失败"));

        Dialog wechat = payDialog(toPay, R.id.lesson_waiting_pas_btn);
        wechat.findViewById(R.id.audition_wxpay).performClick();
        wechat.findViewById(R.id.audition_sign_up_next2).performClick();
        // One pay order is stored for each attempt, so two in all: the Alipay one and the WeChat
        // one.
        live.await("the WeChat order", () -> live.server().store().items("pay-orders").size() == 2);
        // Running the main looper dry first ensures that any screen the WeChat answer would start
        // is already queued before the check that none was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next(toPay));
        assertEquals(1, lastOrder(10711).get("status").getAsInt());
        for (JsonObject payment : live.server().store().items("pay-orders")) {
            assertEquals("0", payment.get("status").getAsString());
        }
        // The balance is untouched at 1000, because neither attempt paid from the wallet.
        assertEquals(1000, user(10711).moneyBalance);

        // Logs in as the boxer whose lessons these are, without logging out first; the new login
        // replaces the account.
        logIn("13800107002", "boxing72");
        LessonDetailVC own = lessonsOf("林美");
        awaitShown(live, own, "上海外滩泰拳馆");
        own.findViewById(R.id.lesson_to_pay_btn).performClick();
        assertEquals("不可以下自己的订单", ShadowToast.getTextOfLatestToast());
        assertNull(next(own));
    }

    @Test
    public void aPendingOrderIsPaidAgainFromItsStatusTab() {
        logIn("13800107010", "boxing10");
        MainVC main = appointmentTab();
        appointmentBar(main).btnRight.performClick();
        OrderListVC orders = open(OrderListVC.class, next(main));
        // Tab "1" is the unpaid tab; tapping the row whose match text reads "泰拳" opens that
        // pending order.
        tapRow(tab(orders, "1"), R.id.order_list_item_matchs, "泰拳");

        OrderWaitingPaymentVC waiting = open(OrderWaitingPaymentVC.class, next(orders));
        Dialog pay = payDialog(waiting, R.id.order_waiting_pas_btn);
        pay.findViewById(R.id.order_pay_wallet_pay_group).performClick();
        pay.findViewById(R.id.audition_sign_up_next2).performClick();
        Intent[] success = new Intent[1];
        live.await("the paid answer", () -> (success[0] = next(waiting)) != null);
        PaySuccessVC paid = open(PaySuccessVC.class, success[0]);
        paid.findViewById(R.id.pay_success_details_btn).performClick();

        OrderPaidStatusVC status = open(OrderPaidStatusVC.class, next(paid));
        awaitShown(live, status, "待使用");
        // Order "1" moves from unpaid to status 2 after the wallet payment.
        assertEquals(2, live.server().store().item("course-orders", "1").get("status").getAsInt());
        assertEquals(20000, user(10710).moneyBalance);
    }

    @Test
    public void aLessonTheBoxerConfirmedIsConfirmedAndRatedWithAPhoto() throws Exception {
        logIn("13800107010", "boxing10");
        OrderListVC orders = open(OrderListVC.class, new Intent(app, OrderListVC.class));
        tapRow(tab(orders, "2"), R.id.order_list_item_name, "黄伟");
        OrderPaidStatusVC status = open(OrderPaidStatusVC.class, next(orders));
        TextView button = status.findViewById(R.id.order_btn);
        assertEquals("确认完成", button.getText().toString());
        button.performClick();
        // The confirmation question must be affirmed before the request is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_affirm).performClick();
        // The button's text flips to "去评价" only after the server accepts the confirmation.
        live.await("the confirmed order", () -> "去评价".equals(button.getText().toString()));

        button.performClick();
        EvaluateVC rate = open(EvaluateVC.class, next(status));
        // The fourth star is stored as a score of 8 (see the check below).
        rate.findViewById(R.id.rating_bar_4).performClick();
        ((EditText) rate.findViewById(R.id.feedback_msg_edit)).setText("步法讲解很细致");
        // A real 8 by 8 PNG is written to a temporary file, so the upload has an image file to
        // read.
        File photo = File.createTempFile("gym", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        AlbumFile picked = new AlbumFile();
        picked.setPath(photo.getPath());
        UploadPicGroupView photos = rate.findViewById(R.id.upload_pic_group);
        // Hands the view one AlbumFile directly, as the album picker would hand it a result.
        photos.onAddPicAction(new ArrayList<>(Arrays.asList(picked)));
        // The upload is asynchronous; the view has a URL only once the server answers.
        live.await("the uploaded photo", () -> photos.getPicUrls().size() == 1);
        rate.findViewById(R.id.evaluate_btn).performClick();

        live.await("the rated order", () -> rate.isFinishing() && shown(status.getWindow().getDecorView()).contains("已完成"));
        // The store starts with no comments here, so the first comment is the one just sent.
        JsonObject comment = live.server().store().items("course-comments").get(0);
        assertEquals(8, comment.get("score").getAsInt());
        assertEquals("步法讲解很细致", comment.get("content").getAsString());
        assertEquals(photos.getPicUrls().get(0), comment.getAsJsonArray("images").get(0).getAsString());
        assertEquals(10703, comment.get("boxer").getAsInt());
    }

    @Test
    public void aPendingOrderIsDeletedFromTheList() {
        logIn("13800107010", "boxing10");
        OrderListVC orders = open(OrderListVC.class, new Intent(app, OrderListVC.class));
        // A null status selects the "all" page, because TextUtils.equals matches it to a missing
        // "type".
        ListView all = tab(orders, null);
        live.await("the orders", () -> texts(all, R.id.order_list_item_status).contains("待付款"));
        int row = texts(all, R.id.order_list_item_status).indexOf("待付款");
        // Deletes the pending order with the delete button inside its own row.
        all.getChildAt(row).findViewById(R.id.order_list_item_delete).performClick();
        live.await("the list without it", () -> !texts(all, R.id.order_list_item_status).contains("待付款"));
        // Order "1" is gone from the store, not just hidden from the list.
        assertNull(live.server().store().item("course-orders", "1"));
    }

    @Test
    public void aGymIsFoundByNameAndPickedForTheLessons() {
        logIn("13800107001", "boxing71");
        MyLessonEditVC edit = editLessons(appointmentTab());
        // The lesson-location row contains its own button with id lesson_lessons_btn, and that
        // inner button opens the gym picker.
        edit.findViewById(R.id.lesson_location_btn).findViewById(R.id.lesson_lessons_btn).performClick();
        BoxingSelectVC select = open(BoxingSelectVC.class, next(edit));
        ListView gyms = select.findViewById(R.id.boxing_select_list);
        live.await("the gyms", () -> texts(gyms, R.id.boxing_select_title).size() == 5);
        select.findViewById(R.id.boxing_select_srarch_btn).performClick();

        BoxingSearchVC search = open(BoxingSearchVC.class, next(select));
        TTEditText words = search.findViewById(R.id.search_edit_text);
        words.setText("珠江");
        // Calls the inner EditText's onEditorAction with IME_ACTION_SEARCH, as the keyboard's
        // search key would.
        words.tfEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.boxing_select_list);
        live.await("the gym found", () -> texts(found, R.id.boxing_select_title).equals(Arrays.asList("广州珠江拳击俱乐部")));
        shadowOf(found).performItemClick(0);
        BoxingClubDetailVC gym = open(BoxingClubDetailVC.class, next(search));
        awaitShown(live, gym, "020-38001234");
        assertTrue(shown(gym.getWindow().getDecorView()).contains("让你出拳出到变形"));

        ((CompoundButton) found.getChildAt(0).findViewById(R.id.boxing_radio)).setChecked(true);
        // Checking the radio in the found row picks the gym, which finishes both the search screen
        // and the picker. The edit screen then shows the gym's name with its address in brackets.
        assertTrue(search.isFinishing());
        assertTrue(select.isFinishing());
        assertTrue(shown(edit.getWindow().getDecorView()).contains("广州珠江拳击俱乐部(广州市天河区珠江新城花城大道66号)"));
    }

    @Test
    public void aBoxerEditsLessonsTakesOrdersAgainAndReadsComments() {
        logIn("13800107001", "boxing71");
        MainVC main = appointmentTab();
        ListView list = main.findViewById(R.id.appointment_list);
        live.await("the boxers", () -> texts(list, R.id.appointment_list_item_name).contains("张强"));
        MyLessonEditVC edit = editLessons(main);
        // Item 1 holds the boxing lesson (course "1") and item 2 the Thai boxing lesson (course
        // "2").
        MyLessonEditeItemView boxing = edit.findViewById(R.id.lesson_lessons_item1);
        MyLessonEditeItemView thai = edit.findViewById(R.id.lesson_lessons_item2);
        ((EditText) boxing.findViewById(R.id.edit_edit_view)).setText("260");
        ((CompoundButton) boxing.findViewById(R.id.edit_radio_2)).setChecked(true);
        ((CompoundButton) thai.findViewById(R.id.edite_item_is_check)).setChecked(false);
        ((CustomNavBar) edit.findViewById(R.id.custom_nav_bar)).btnRight.performClick();
        live.await("the saved lessons", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject lesson = live.server().store().item("courses", "1");
        // The typed 260 is stored in hundredths, as 26000.
        assertEquals(26000, lesson.get("price").getAsInt());
        // The second duration radio stores 90 minutes.
        assertEquals(90, lesson.get("duration").getAsInt());
        assertFalse(live.server().store().item("courses", "2").get("is_open").getAsBoolean());

        // Saved lessons take no orders until the boxer starts again; then the nearby list shows the new price.
        live.await("orders off", () -> !texts(list, R.id.appointment_list_item_name).contains("张强"));
        // After saving, the taking-orders box starts unchecked, matching the boxer's removal from
        // the nearby list.
        CheckBox taking = edit.findViewById(R.id.edite_item_is_check_status);
        assertFalse(taking.isChecked());
        taking.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_affirm).performClick();
        // With the Thai boxing lesson closed, the row's lowest price is the boxing lesson's 260,
        // shown as "260.00元起/次".
        live.await("the new price", () -> texts(list, R.id.appointment_list_item_prices).contains("260.00元起/次"));
        assertTrue(user(10701).boxerInfo.get("is_accept_order").getAsBoolean());

        edit.findViewById(R.id.my_lesson_more_pl).performClick();
        MyLessonCommentVC comments = open(MyLessonCommentVC.class, next(edit));
        awaitShown(live, comments, "一节课就纠正了我的出拳姿势，推荐！");
    }

    /**
     * The booking is left unpaid by dismissing the pay dialog. The boxer then sees it under the
     * unpaid tab beside an existing paid order, and confirming that paid order sets its
     * confirm_status to 2.
     */
    @Test
    public void anOrderBookedWithABoxerReachesTheInboxAndTheBoxerConfirmsALesson() {
        logIn("13800107011", "boxing11");
        LessonDetailVC lessons = lessonsOf("张强");
        awaitShown(live, lessons, "北京铁拳拳馆");
        lessons.findViewById(R.id.lesson_to_pay_btn).performClick();
        // The latest dialog is the lesson picker, where the view with id audition_alipay selects
        // the lesson.
        ShadowDialog.getLatestDialog().findViewById(R.id.audition_alipay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.audition_sign_up_next2).performClick();
        // Dismissing the pay dialog leaves the new order in the unpaid state.
        payDialog(open(LessonToPayVC.class, next(lessons)), R.id.lesson_waiting_pas_btn).dismiss();

        logIn("13800107001", "boxing71");
        MainVC main = appointmentTab();
        appointmentBar(main).btnRight.performClick();
        BoxerOrderListVC inbox = open(BoxerOrderListVC.class, next(main));
        live.await("the unpaid tab", () -> texts(tab(inbox, "1"), R.id.order_list_item_name).contains("拳迷阿May"));
        live.await("the paid tab", () -> texts(tab(inbox, "2"), R.id.order_list_item_name).contains("拳迷小周"));

        // Calls the ListView's performItemClick with a null view and the row's position, which is
        // enough to fire its item listener.
        tab(inbox, "2").performItemClick(null, texts(tab(inbox, "2"), R.id.order_list_item_name).indexOf("拳迷小周"), 0);
        BoxerOrderAppointMeStatusVC order = open(BoxerOrderAppointMeStatusVC.class, next(inbox));
        order.findViewById(R.id.order_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_affirm).performClick();
        awaitShown(live, order, "（等待用户确认）");
        assertEquals(2, live.server().store().item("course-orders", "2").get("confirm_status").getAsInt());
        // After confirming, the button is hidden while the order waits for the user.
        assertEquals(View.GONE, order.findViewById(R.id.order_btn).getVisibility());
    }

    @Test
    public void theUsersOrdersPageOnToTheEleventhOrderOnce() {
        // The orders are seeded before the login, so the first load already sees all eleven.
        List<String> orders = elevenOrders(10711, 10703);
        logIn("13800107011", "boxing11");
        MainVC main = appointmentTab();
        appointmentBar(main).btnRight.performClick();
        OrderListVC list = open(OrderListVC.class, next(main));
        // Pulled up at its end, the list adds the eleventh order and repeats none of the first ten.
        assertEquals(orders, pulledUp(tab(list, null), R.id.order_list_item_validity_time));
    }

    @Test
    public void theBoxersTakenAndBookedOrdersPageOnToTheEleventhOnce() {
        // The boxer appears on both sides: user 10711 books eleven orders with him, and he books
        // eleven with boxer 10703.
        List<String> taken = elevenOrders(10711, 10704);
        List<String> booked = elevenOrders(10704, 10703);
        logIn("13800107004", "boxing74");
        MainVC main = appointmentTab();
        appointmentBar(main).btnRight.performClick();
        BoxerOrderListVC inbox = open(BoxerOrderListVC.class, next(main));
        // "约我的": the orders booked with the boxer; each pulled-up list adds the eleventh and repeats none.
        assertEquals(taken, pulledUp(tab(inbox, null), R.id.order_list_item_validity_time));

        // "我约的": the orders the boxer booked with another boxer.
        ((ViewGroup) inbox.findViewById(R.id.button_container)).getChildAt(1).performClick();
        // The switch to the second list commits through the main looper, so it is run before tab()
        // looks for the shown list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(booked, pulledUp(tab(inbox, null), R.id.order_list_item_validity_time));
    }

    @Test
    public void theBoxersCommentsAndTheGymsPageOnToTheEleventhOnce() {
        // The store already holds two comments for this boxer; nine more make eleven. Inserting at
        // index 0 puts the ninth seeded comment first, matching the newest-first order.
        List<String> said = new ArrayList<>(Arrays.asList("教练很耐心，泰拳腿法讲得很清楚。", "一节课就纠正了我的出拳姿势，推荐！"));
        for (int lesson = 1; lesson <= 9; lesson++) {
            said.add(0, "第" + lesson + "节课收获很大");
            live.server().store().add("course-comments", new JsonParser().parse("{boxer: 10701, course: 1, course_name: '拳击',"
                    + " score: 8, images: [], created_time: '2025-01-01 20:00:00', content: '" + said.get(0) + "',"
                    + " user: {id: 10711, nick_name: '拳迷阿May', avatar: '', user_type: '普通用户'}}").getAsJsonObject());
        }
        // Starts from the gyms already in the store, which the picker shows five of (see the gym
        // search test). Adding six more gives eleven, and each one is inserted at index 0 so the
        // newest comes first.
        List<String> gyms = new ArrayList<>();
        for (JsonObject club : live.server().store().items("clubs-vc")) {
            gyms.add(club.get("name").getAsString());
        }
        for (int gym = 1; gym <= 6; gym++) {
            gyms.add(0, "朝阳拳击训练营" + gym + "号馆");
            live.server().store().add("clubs-vc", new JsonParser().parse("{name: '" + gyms.get(0) + "', address: '北京市朝阳区',"
                    + " city: '北京', latitude: 39.93, longitude: 116.44, images: [], avatar: ''}").getAsJsonObject());
        }
        logIn("13800107001", "boxing71");
        MyLessonEditVC edit = editLessons(appointmentTab());

        // Both lists, pulled up at their end, add the eleventh row and repeat none of the first ten.
        edit.findViewById(R.id.my_lesson_more_pl).performClick();
        // The comment list is pulled up first, then the gym picker opened from the same edit
        // screen.
        MyLessonCommentVC comments = open(MyLessonCommentVC.class, next(edit));
        assertEquals(said, pulledUp(comments.findViewById(R.id.my_lesson_comment_list), R.id.lesson_head_comment_value));

        edit.findViewById(R.id.lesson_location_btn).findViewById(R.id.lesson_lessons_btn).performClick();
        BoxingSelectVC select = open(BoxingSelectVC.class, next(edit));
        assertEquals(gyms, pulledUp(select.findViewById(R.id.boxing_select_list), R.id.boxing_select_title));
    }
}
