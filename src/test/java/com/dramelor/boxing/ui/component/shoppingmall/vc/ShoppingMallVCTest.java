/*
 * Walks through the points mall from the Mine tab: the product grid and its paging, a product page
 * and its image viewer, the exchange form, the confirm dialog, the success screen and the records.
 * openMall and openExchange each wait for the server's data before returning, and confirm taps the
 * dialog the exchange button raises. Coins are checked both on screen and in the server store. One
 * case lowers the stored balance mid-flow so the server refuses what the form allowed.
 */
package com.dramelor.boxing.ui.component.shoppingmall.vc;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.GridView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.dramelor.boxing.ui.component.mine.MineTab;
import com.dramelor.boxing.ui.component.shoppingmall.lookimage.LookImageVC;
import com.dramelor.boxing.ui.component.myfund.RechargeFirstActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dramelor.boxing.ui.component.mine.MineTab.shows;
import static com.dramelor.boxing.ui.component.mine.MineTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The points mall from the Mine tab: products in pages, a product, an exchange paid in coins, the records. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingMallVCTest {

    @Rule
    public final LiveServer live = new LiveServer();
    @Rule
    public final MineTab screens = new MineTab();

    private ShoppingMallVC openMall(String uid) {
        MenuActivity menu = screens.open(uid);
        // The mall opens only for a user whose phone the Mine tab's info has brought.
        live.await("the user's info", () -> !TextUtils.isEmpty(UserInfo.getInstance().getPhone()));
        ShoppingMallVC mall = screens.tap(menu, R.id.btn_shopping_mall, ShoppingMallVC.class);
        GridView grid = mall.findViewById(R.id.grid_view);
        // The first page holds 10 products, and the beans field reads 0 until the wallet arrives.
        live.await("the products", () -> grid.getAdapter().getCount() == 10 && shows(mall, "拳击手套")
                && !"0".equals(text(mall, R.id.my_beans)));
        return mall;
    }

    /** The exchange form of the mall's first product (拳击手套, 300 a piece), opened from its page. */
    private ExchangeVC openExchange(ShoppingMallVC mall) {
        GridView grid = mall.findViewById(R.id.grid_view);
        // Clicks the first product through the grid's item-click path, and screens.follow then
        // builds the screen it started.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ProductDetailVC detail = screens.follow(ProductDetailVC.class);
        live.await("the product", () -> text(detail, R.id.btn_exchange).equals("去兑换"));
        assertEquals("拳击手套: 12盎司真皮训练手套", text(detail, R.id.product_detail_desc));
        assertEquals("300", text(detail, R.id.product_price));
        assertEquals("3", text(detail, R.id.tv_total));
        // Tapping the picture opens the viewer, whose counter ends in /3.
        detail.findViewById(R.id.ad_item_iv).performClick();
        assertTrue(text(screens.follow(LookImageVC.class), R.id.detail_img_flag_text).endsWith("/3"));
        ExchangeVC exchange = screens.tap(detail, R.id.btn_exchange, ExchangeVC.class);
        // The address field fills in once the consignee arrives from the server.
        live.await("the wallet and the consignee", () -> text(exchange, R.id.contact_address).length() > 0);
        return exchange;
    }

    private static void confirm() {
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "拳击手套"));
        // The dialog's affirm button is what sends the exchange.
        confirm.getWindow().getDecorView().findViewById(R.id.dialog_button_affirm).performClick();
    }

    private static EditText field(ExchangeVC exchange, int id) {
        // Each labelled row wraps its own input_text_filed, so the field is looked up inside the
        // row.
        return exchange.findViewById(id).findViewById(R.id.input_text_filed);
    }

    @Test
    public void exchangesAProductForCoinsAndListsTheRecord() {
        ShoppingMallVC mall = openMall("10600");
        assertEquals("860", text(mall, R.id.my_beans));
        mall.onLoadMore();
        // Loading more appends a second page, taking the grid from 10 to 12.
        live.await("the second page", () -> ((GridView) mall.findViewById(R.id.grid_view)).getAdapter().getCount() == 12);

        ExchangeVC exchange = openExchange(mall);
        assertEquals("王强", field(exchange, R.id.contact_person).getText().toString());
        assertEquals("860", text(exchange, R.id.tv_my_beans));
        // One tap on plus takes the count from 1 to 2, and 2 × 300 = 600.
        exchange.findViewById(R.id.exchange_plus).performClick();
        assertEquals("600", text(exchange, R.id.tv_total_beans));
        ((EditText) exchange.findViewById(R.id.contact_address)).setText("上海市静安区拳台路6号");
        exchange.findViewById(R.id.btn_confirm_exchange).performClick();
        confirm();

        ExchangeSuccessVC done = screens.await(live, ExchangeSuccessVC.class);
        assertEquals("x2", text(done, R.id.tv_product_num));
        assertEquals("600", text(done, R.id.tv_product_beans));
        // 860 minus 600 leaves 260 in the store.
        assertEquals(260, live.server().store().userById(10600).balance);
        JsonObject consignee = live.server().store().items("consignees").get(0);
        assertEquals("上海市静安区拳台路6号", consignee.get("address").getAsString());

        ProductExchangeRecordListVC records = screens.tap(done, R.id.btn_exchange_records, ProductExchangeRecordListVC.class);
        live.await("the records", () -> shows(records, "拳击手套") && shows(records, "跳绳"));
        // The order number shown matches the first stored exchange's productExchangeId.
        assertEquals(text(done, R.id.tv_product_order_num),
                live.server().store().items("exchanges").get(0).get("productExchangeId").getAsString());
    }

    @Test
    public void tooFewCoinsSendToRecharge() {
        ExchangeVC exchange = openExchange(openMall("10600"));
        exchange.findViewById(R.id.exchange_plus).performClick();
        exchange.findViewById(R.id.exchange_plus).performClick();
        // Three pieces cost 900, which is over the 860 held, so the button becomes a recharge link
        // and starts RechargeFirstActivity.
        assertEquals("拳豆不足，去充值", text(exchange, R.id.btn_confirm_exchange));
        exchange.findViewById(R.id.btn_confirm_exchange).performClick();
        assertNotNull(MineTab.started(RechargeFirstActivity.class));

        // Back at one piece; meanwhile the coins went on something else, so the server refuses.
        exchange.findViewById(R.id.exchange_minus).performClick();
        exchange.findViewById(R.id.exchange_minus).performClick();
        live.server().store().userById(10600).balance = 100;
        exchange.findViewById(R.id.btn_confirm_exchange).performClick();
        confirm();
        // String.valueOf makes a missing toast read "null", so the check fails until the refusal
        // appears.
        live.await("the refusal", () -> "拳豆不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // One stored exchange and a balance still at 100 show the refused request took nothing.
        assertEquals(1, live.server().store().items("exchanges").size());
        assertEquals(100, live.server().store().userById(10600).balance);
        // The form stays open after a refusal.
        assertFalse(exchange.isFinishing());
    }
}
