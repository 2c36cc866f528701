/*
 * Exercises the wallet opened from the Mine tab against the live server. It covers the balance and
 * bills, a withdrawal that succeeds and one the server refuses, a recharge that stays unpaid, and
 * binding and then changing a payout account. Each case opens screens through MineTab and waits on
 * LiveServer until the server's data shows. It then checks both the UI and the server store
 * directly. Some cases change a user's stored balance mid-flow, so the server's answer differs
 * from what the screen last read.
 */
package com.dramelor.boxing.ui.component.myfund;

import android.app.Dialog;
import android.widget.EditText;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.dramelor.boxing.ui.component.mine.MineTab;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.dramelor.boxing.ui.component.mine.MineTab.shows;
import static com.dramelor.boxing.ui.component.mine.MineTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The TT wallet, opened from the Mine tab: balance, bills, withdrawals, recharge, payout account. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Rule
    public final LiveServer live = new LiveServer();
    @Rule
    public final MineTab screens = new MineTab();

    private MyWalletActivity openWallet(String uid) {
        // Opens a fresh menu for the uid. The overload below takes an existing menu, so a second
        // wallet can be opened from the same one.
        return openWallet(screens.open(uid));
    }

    private MyWalletActivity openWallet(MenuActivity menu) {
        MyWalletActivity wallet = screens.tap(menu, R.id.btn_wallet, MyWalletActivity.class);
        // Waits until the balance is no longer the 0 shown before the server answers.
        live.await("the wallet", () -> !"0".equals(text(wallet, R.id.tv_balance)));
        return wallet;
    }

    @Test
    public void showsTheBalanceAndTheBills() {
        MyWalletActivity wallet = openWallet("10600");
        assertEquals("860", text(wallet, R.id.tv_balance));

        BillActivity bills = screens.tap(wallet, R.id.tv_bill_detail, BillActivity.class);
        live.await("the bills", () -> shows(bills, "视频被打赏") && shows(bills, "+1,000") && shows(bills, "-20"));
    }

    private WithDrawActivity openWithdraw(MyWalletActivity wallet) {
        WithDrawActivity withdraw = screens.tap(wallet, R.id.rl_to_withdraw, WithDrawActivity.class);
        // The account line stays empty until the payout account arrives, either as an account name
        // or as the not-bound text.
        live.await("the payout account", () -> !text(withdraw, R.id.tv_account).isEmpty());
        return withdraw;
    }

    private List<JsonObject> withdrawals() {
        return live.server().store().items("withdrawals");
    }

    @Test
    public void aWithdrawalTakesTheCoinsAndWaitsAmongThePendingOnes() {
        MenuActivity menu = screens.open("10600");
        MyWalletActivity wallet = openWallet(menu);
        WithDrawActivity withdraw = openWithdraw(wallet);
        // The withdrawable amount equals the 860 balance.
        assertEquals("可提现金额为860元", text(withdraw, R.id.tv_balance_tocash));
        assertEquals("账户名: 13800106600", text(withdraw, R.id.tv_account));

        ((EditText) withdraw.findViewById(R.id.et_cash_num)).setText("300");
        withdraw.findViewById(R.id.btn_confirm_cash).performClick();
        // The withdraw screen finishing marks the server's acceptance.
        live.await("the withdrawal", withdraw::isFinishing);
        // 860 minus the 300 withdrawn leaves 560 in the store.
        assertEquals(560, live.server().store().userById(10600).balance);
        assertEquals("300", withdrawals().get(0).get("money").getAsString());
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());

        WithdrawExtractingListActivity pending = screens.tap(wallet, R.id.tv_extracting, WithdrawExtractingListActivity.class);
        // The new 300 request is listed with its Alipay account, and an entry of 100 is listed
        // too.
        live.await("the pending withdrawals", () -> shows(pending, "300") && shows(pending, "支付宝13800106600"));
        assertTrue(shows(pending, "100"));
        // A new wallet opened from the same menu reads the server again and so shows 560.
        MyWalletActivity again = openWallet(menu);
        assertEquals("560", text(again, R.id.tv_balance));
    }

    @Test
    public void aWithdrawalAboveTheBalanceIsRefused() {
        WithDrawActivity withdraw = openWithdraw(openWallet("10600"));
        // The coins went on something else after the wallet was read.
        live.server().store().userById(10600).balance = 100;

        ((EditText) withdraw.findViewById(R.id.et_cash_num)).setText("500");
        withdraw.findViewById(R.id.btn_confirm_cash).performClick();
        // String.valueOf turns a missing toast into "null", so the check simply fails until the
        // refusal toast appears.
        live.await("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("余额不足"));
        // A refused request keeps the withdraw screen open.
        assertFalse(withdraw.isFinishing());
        assertEquals(100, live.server().store().userById(10600).balance);
        // The balance is untouched and the withdrawal count is at 2, which shows nothing was
        // stored for the refused request.
        assertEquals(2, withdrawals().size());
    }

    @Test
    public void aRechargeStaysUnpaidAndLeavesTheBalance() {
        RechargeFirstActivity pick = screens.tap(openWallet("10600"), R.id.rl_to_recharge, RechargeFirstActivity.class);
        assertEquals("860", text(pick, R.id.tv_balance));
        RechargeSecondActivity pay = screens.tap(pick, R.id.rl_pay_alipay, RechargeSecondActivity.class);
        assertEquals("支付宝支付", text(pay, R.id.tv_pay_type));

        ((EditText) pay.findViewById(R.id.et_money_num)).setText("50");
        pay.findViewById(R.id.btn_confirm).performClick();
        live.await("the payment answer", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && MineTab.shows(dialog.getWindow().getDecorView(), "支付失败");
        });
        JsonObject order = live.server().store().items("pay-orders").get(0);
        assertEquals("ALIPAY", order.get("pay_type").getAsString());
        // The 50 typed is stored as 5000, the amount scaled by 100.
        assertEquals("5000", order.get("amount").getAsString());
        // Status 0 leaves the order unpaid, so the balance stays at 860 and the pay screen stays
        // open.
        assertEquals("0", order.get("status").getAsString());
        assertFalse(pay.isFinishing());
        assertEquals(860, live.server().store().userById(10600).balance);
    }

    @Test
    public void anUnpaidAlipayRechargeIsReportedAsFailed() {
        RechargeFirstActivity pick = screens.tap(openWallet("10600"), R.id.rl_to_recharge, RechargeFirstActivity.class);
        RechargeSecondActivity pay = screens.tap(pick, R.id.rl_pay_alipay, RechargeSecondActivity.class);
        ((EditText) pay.findViewById(R.id.et_money_num)).setText("50");
        pay.findViewById(R.id.btn_confirm).performClick();
        live.await("the payment answer", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && MineTab.shows(dialog.getWindow().getDecorView(), "支付失败");
        });
        // The failure toast comes after a delay, so the looper is idled two seconds past the
        // dialog before the toast is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindsAPayoutAccountThenChangesIt() {
        WithDrawActivity withdraw = openWithdraw(openWallet("10601"));
        // uid 10601 starts with no payout account bound.
        assertEquals("还未绑定过账号", text(withdraw, R.id.tv_account));
        withdraw.findViewById(R.id.ll_account_binded).performClick();
        // Builds the screen the tap started from its recorded intent, giving a controller whose
        // lifecycle bindOnTheNextScreen can drive.
        ActivityController<BindAccountFirstActivity> first = screens.build(BindAccountFirstActivity.class,
                MineTab.started(BindAccountFirstActivity.class));
        live.await("the accounts", () -> text(first.get(), R.id.bind_alipay_title).length() > 0);
        assertEquals("绑定支付宝账户", text(first.get(), R.id.bind_alipay_title));

        bindOnTheNextScreen(first, "13900001111", "李美");
        assertEquals("13900001111", live.server().store().items("payout-accounts").get(0).get("extractAccount").getAsString());
        live.await("the bound account", () -> "13900001111".equals(text(first.get(), R.id.tv_binded_account)));
        // Once an account is bound, the title changes from binding to switching.
        assertEquals("切换绑定账户", text(first.get(), R.id.bind_alipay_title));

        bindOnTheNextScreen(first, "xiaomei@example.com", "李美");
        live.await("the changed account", () -> "xiaomei@example.com".equals(text(first.get(), R.id.tv_binded_account)));
        List<JsonObject> accounts = live.server().store().items("payout-accounts");
        // A change adds a second stored account, and index 0 carries the one just bound.
        assertEquals(2, accounts.size());
        assertEquals("xiaomei@example.com", accounts.get(0).get("showAccount").getAsString());
    }

    /** Taps the bind row, types the account on the next screen and confirms; back on the first screen. */
    private void bindOnTheNextScreen(ActivityController<BindAccountFirstActivity> first, String account, String name) {
        BindAccountSecondActivity second = screens.tap(first.get(), R.id.rl_bind_pay, BindAccountSecondActivity.class);
        // The first screen is paused and stopped while the second is in front, as it would be on a
        // device.
        first.pause().stop();
        ((EditText) second.findViewById(R.id.et_account)).setText(account);
        ((EditText) second.findViewById(R.id.et_name_bind)).setText(name);
        second.findViewById(R.id.btn_confirm_bind).performClick();
        live.await("the bind answer", second::isFinishing);
        // Bringing the first screen back through restart, start and resume lets it reload the
        // bound account, and the callers' waits depend on that reload.
        first.restart().start().resume();
    }
}
