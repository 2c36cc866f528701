/*
 * Exercises the wallet of account 10804 against the LiveServer: the balance and ledger pages,
 * recharges that never end paid, the server check after a pay answer, and withdrawals with their
 * limits. Helpers log in and open the wallet once the Mine tab shows the store's balance, then
 * read list rows and store collections. The store holds amounts as integer fen while screens show
 * yuan with two decimals, so 520.00 on screen is 52000 in the store. The PayTask result status is
 * static; one test sets it and the @After resets it.
 */
package com.dramelor.boxing.mine.vc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.server.User;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet from the Mine tab: balance, ledger, recharge (unpaid), recharge log, withdrawal and its log. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletVCTest {

    /**
     * A fresh server and screens per test method, so a store change such as the balance lowered in
     * one test never reaches another.
     */
    private final LiveServer live = new LiveServer();
    private final Screens screens = new Screens(live);

    /**
     * live wraps screens, so the server runs through the whole setup and teardown of the screen
     * rule.
     */
    @Rule
    public final RuleChain rules = RuleChain.outerRule(live).around(screens);

    @After
    public void unpaidAgain() {
        // Resetting the static status after every test keeps the status one test sets from
        // changing the pay answers of later tests.
        PayTask.setResultStatus(null);
    }

    private MyWalletVC wallet(int userId) {
        screens.logIn(userId);
        MainVC main = screens.mineTab().get();
        // The wallet row is matched against the store balance formatted by the app's own helper,
        // so the tap only happens once the Mine tab has loaded this user's data.
        live.await("the wallet row", () -> Screens.texts(main.findViewById(R.id.mine_wallet_btn)).contains(
                StringUtils.fenIntFormatMoney2Point(user(userId).moneyBalance)));
        MyWalletVC wallet = screens.tap(main, R.id.mine_wallet_btn, MyWalletVC.class);
        // The wallet screen fetches its own balance, so an empty text means that answer has not
        // come yet.
        live.await("the balance", () -> !text(wallet, R.id.mine_wallet_money).isEmpty());
        return wallet;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private User user(int id) {
        return live.server().store().userById(id);
    }

    /**
     * Keeps one user's items from a whole store collection, matched on user_id, in the store's
     * order.
     */
    private List<JsonObject> mine(String collection, int userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : live.server().store().items(collection)) {
            if (item.get("user_id").getAsInt() == userId) {
                found.add(item);
            }
        }
        return found;
    }

    /** The rows a list shows once it has loaded some. */
    private List<String> rows(ListView list, int count) {
        // A list has no adapter until its first answer, hence the null check; waiting for the
        // exact count avoids reading a half-filled list.
        live.await("the list's rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each row becomes its texts joined by single spaces, so a ledger row reads as kind,
            // date and time, then the signed amount.
            rows.add(String.join(" ", Screens.texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    /** Types the amount on the recharge screen and pays with the channel row of the pay dialog. */
    private void recharge(ReChargeVC screen, String yuan, int channelRow) {
        ((TTEditText) screen.findViewById(R.id.recharge_edt)).setText(yuan);
        screen.findViewById(R.id.recharge_btn).performClick();
        // The pay dialog is the latest one shown, and its amount line is the typed yuan with .00,
        // e.g. 88 gives ¥ 88.00.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(pay.getWindow().getDecorView()).contains("¥ " + yuan + ".00"));
        pay.findViewById(channelRow).performClick();
        // The channel row is chosen first, and this button in the same dialog then carries the
        // order on.
        pay.findViewById(R.id.audition_sign_up_next2).performClick();
    }

    @Test
    public void theWalletShowsTheBalanceAndTheLedgerByKind() {
        MyWalletVC wallet = wallet(10804);
        assertEquals("520.00", text(wallet, R.id.mine_wallet_money));
        MyWalletDetailsVC details = screens.tap(wallet, R.id.nav_right_btn, MyWalletDetailsVC.class);
        ViewPager pages = details.findViewById(R.id.appointment_order_title_pager);
        // Page 0 holds all three ledger entries, page 1 two and page 2 one, so the pages split the
        // ledger by kind.
        List<String> all = rows(list(pages, 0), 3);
        assertEquals("课程退款 2024-05-04 20:10 +20.00", all.get(0));
        assertEquals(2, rows(list(pages, 1), 2).size());
        assertEquals("提现 2024-05-02 09:30 -500.00", rows(list(pages, 2), 1).get(0));
    }

    private static ListView list(ViewPager pages, int page) {
        // The list is reached through the adapter's fragment for the page; getView() is non-null
        // only once that fragment's view exists.
        Fragment fragment = ((FragmentPagerAdapter) pages.getAdapter()).getItem(page);
        return fragment.getView().findViewById(R.id.appointment_order_list);
    }

    @Test
    public void aRechargeStaysUnpaidAndTheBalanceStays() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MyWalletVC wallet = wallet(10804);
        ReChargeVC recharge = screens.tap(wallet, R.id.mywallet_recharge, ReChargeVC.class);
        recharge(recharge, "88", R.id.audition_alipay);
        // With PayTask's status left null, the wait ends when the latest dialog is showing the
        // failure text.
        live.await("the payment's answer", () -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown.isShowing() && Screens.texts(shown.getWindow().getDecorView()).contains("支付失败");
        });
        // Index 0 is the newest order: 88 yuan is stored as 8800 fen, and status stays 0 because
        // nothing was paid.
        JsonObject order = live.server().store().items("pay-orders").get(0);
        assertEquals("ALIPAY", order.get("pay_type").getAsString());
        assertEquals("8800", order.get("amount").getAsString());
        assertEquals("0", order.get("status").getAsString());

        // WeChat takes the order too, and no payment answer ever comes back.
        recharge(recharge, "66", R.id.audition_wxpay);
        // No payment answer comes for WeChat, so the wait is for its order to become the first
        // store item.
        live.await("the WeChat order", () -> "WECHAT".equals(live.server().store().items("pay-orders").get(0).get("pay_type").getAsString()));
        // 52000 fen is the 520.00 the wallet opened with, so neither order changed the balance.
        assertEquals(52000, user(10804).moneyBalance);

        ReChargeListVC log = screens.tap(recharge, R.id.nav_right_btn, ReChargeListVC.class);
        // Four rows: the two new orders first, 66 then 88, followed by older orders, the last of
        // them paid.
        List<String> rows = rows(log.findViewById(R.id.boxing_friday_list), 4);
        assertTrue(rows.get(0), rows.get(0).contains("66.00") && rows.get(0).contains("未支付"));
        assertTrue(rows.get(1), rows.get(1).contains("88.00") && rows.get(1).contains("未支付"));
        assertTrue(rows.get(3), rows.get(3).contains("1000.00") && rows.get(3).contains("已支付"));
        // The recharge screen stays open after both unpaid orders.
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void aPaidAnswerFromAlipayIsCheckedWithTheServerWhichSaysUnpaid() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With a status set, PayTask answers with it, which leads the flow to its paid note and
        // then to the server check.
        PayTask.setResultStatus("9000");
        ReChargeVC recharge = screens.tap(wallet(10804), R.id.mywallet_recharge, ReChargeVC.class);
        recharge(recharge, "50", R.id.audition_alipay);
        // A one-element array lets the lambda hand back the intent it found, because locals
        // captured by a lambda must be effectively final.
        Intent[] result = new Intent[1];
        live.await("the result screen", () -> {
            // The driver shows its paid note for a second before it asks the server.
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != null && Screens.texts(shown.getWindow().getDecorView()).contains("支付成功")) {
                // Advancing the main looper one simulated second lets the delayed step after the
                // note run.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            // Each poll takes the next started activity, so the assignment keeps the one that
            // ended the wait.
            return (result[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        assertEquals(WithdrawSuccessVC.class.getName(), result[0].getComponent().getClassName());
        // The result screen gets the server's order as JSON: 50 yuan is 5000 fen, and status 0
        // with the balance still at 52000 shows the server did not count it as paid.
        JsonObject status = new JsonParser().parse(result[0].getStringExtra("json")).getAsJsonObject();
        assertEquals("5000", status.get("amount").getAsString());
        assertEquals("0", status.get("status").getAsString());
        assertEquals(52000, user(10804).moneyBalance);
    }

    @Test
    public void aWithdrawalTakesTheBalanceAndShowsInItsLog() {
        MyWalletVC wallet = wallet(10804);
        WithdrawVC withdraw = screens.tap(wallet, R.id.mywallet_tixian, WithdrawVC.class);
        assertEquals("linfeng@example.com", text(withdraw, R.id.withdraw_user_alipay));
        ((TTEditText) withdraw.findViewById(R.id.recharge_edt)).setText("150");
        WithdrawSuccessVC done = screens.tap(withdraw, R.id.recharge_btn, WithdrawSuccessVC.class);
        // 150 yuan is 15000 fen, so the store balance has already dropped from 52000 to 37000 when
        // the success screen opens.
        assertEquals(37000, user(10804).moneyBalance);
        // The newest withdrawal comes first among the user's items, and its order number is the
        // trade number the success screen shows.
        List<JsonObject> withdrawals = mine("vc-withdrawals", 10804);
        assertEquals(15000, withdrawals.get(0).get("amount").getAsInt());
        assertEquals(withdrawals.get(0).get("order_number").getAsString(), text(done, R.id.pay_success_tradno));
        assertEquals("150.00元", text(done, R.id.pay_success_money));
        // The ledger gets a money-log entry with the same amount as a negative change.
        assertEquals("-150.00", mine("money-logs", 10804).get(0).get("change_amount").getAsString());

        MyWalletVC back = screens.tap(done, R.id.pay_success_details_btn, MyWalletVC.class);
        // The wallet reads its balance from the server again, so the wait is for 370.00.
        live.await("the new balance", () -> "370.00".equals(text(back, R.id.mine_wallet_money)));
        WithdrawVC again = screens.tap(back, R.id.mywallet_tixian, WithdrawVC.class);
        WithdrawListVC log = screens.tap(again, R.id.nav_right_btn, WithdrawListVC.class);
        List<String> rows = rows(log.findViewById(R.id.boxing_friday_list), 2);
        // The new withdrawal sits above the account's earlier 500.00 one, each with its own state
        // text.
        assertTrue(rows.get(0), rows.get(0).contains("150.00") && rows.get(0).contains("审核中"));
        assertTrue(rows.get(1), rows.get(1).contains("500.00") && rows.get(1).contains("已到账"));
    }

    @Test
    public void aWithdrawalUnderTheMinimumOrOverTheBalanceIsRefused() {
        WithdrawVC withdraw = screens.tap(wallet(10804), R.id.mywallet_tixian, WithdrawVC.class);
        // The balance text is awaited first, since the button's state below depends on what the
        // screen has read.
        live.await("the balance", () -> "钱包可提现金额 520.00元".equals(text(withdraw, R.id.withdraw_user_alipay_money)));
        TTEditText amount = withdraw.findViewById(R.id.recharge_edt);
        amount.setText("99");
        // Both 99 and 521 leave the button disabled without any request; 521 is just over the
        // 520.00 the screen shows.
        assertFalse(withdraw.findViewById(R.id.recharge_btn).isEnabled());
        amount.setText("521");
        assertFalse(withdraw.findViewById(R.id.recharge_btn).isEnabled());

        // Spent elsewhere since the screen read the balance: the server refuses.
        user(10804).moneyBalance = 10000;
        // The screen still holds 520.00, so 150 passes its local check, and only the server, now
        // at 10000 fen, can refuse it.
        amount.setText("150");
        assertTrue(withdraw.findViewById(R.id.recharge_btn).isEnabled());
        withdraw.findViewById(R.id.recharge_btn).performClick();
        live.await("the refusal", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10000, user(10804).moneyBalance);
        // Still one withdrawal, the account's earlier one; the refused request added none.
        assertEquals(1, mine("vc-withdrawals", 10804).size());
        assertFalse(withdraw.isFinishing());
    }
}
