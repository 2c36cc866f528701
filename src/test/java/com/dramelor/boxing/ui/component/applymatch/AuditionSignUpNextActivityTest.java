/*
 * Drives the audition form's second step against a LiveServer. Each form is started by hand with
 * the audition JSON the notice screen passes on and fixed first-step fields, so the first screen
 * is skipped. The first test fills the weight class, province, entry type and three photo slots,
 * checks the refusals along the way, commits, opens the fee dialog and picks a payment that fails,
 * then checks the stored application and pay order and the records list and detail. The second
 * test checks that free text typed under one item does not count once another item is picked.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.dramelor.boxing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The form's second step: weight class, zone, entry type and three photos, the application,
 * its fee (the billing stand-in answers unpaid), then the records and the record's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditionSignUpNextActivityTest {

    /** The first step's fields (AuditionSignUpActivity.getParams_2) as a user filled them. */
    private static final String FIRST_STEP = "{\"userName\":\"李雷\",\"nickName\":\"雷子\",\"mobile\":\"13900001111\","
            + "\"male\":true,\"birthday\":\"1998-05-06\",\"height\":\"180\",\"weight\":\"68\",\"job\":\"教练\"}";

    @Rule
    public final LiveServer live = new LiveServer();

    @Test
    public void threePhotosThenTheApplicationWhoseFeeStaysUnpaidAndTheRecordsShowIt() throws Exception {
        Screens.logInThroughLoginActivity(live, "13800105020", "boxing502", "10502");
        // The intent carries both extras the screen reads: data for the audition and param for the
        // first step's JSON.
        AuditionSignUpNextActivity form = Robolectric.buildActivity(AuditionSignUpNextActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuditionSignUpNextActivity.class)
                        .putExtra("data", audition()).putExtra("param", FIRST_STEP)).setup().get();
        // With nothing chosen, commit is refused first with the entry prompt.
        form.findViewById(R.id.audition_sign_up_next2).performClick();
        assertEquals("请输入或选择报名项目", ShadowToast.getTextOfLatestToast());

        GridView weights = form.findViewById(R.id.audition_next_gridview_height);
        // Idling lets the grid adapters lay out their cells, which getChildAt needs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("(男)60-70kg", ((TextView) weights.getChildAt(0).findViewById(R.id.audition_radio)).getText().toString());
        weights.getChildAt(0).findViewById(R.id.audition_radio).performClick();
        form.findViewById(R.id.btn_province_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The province dialog is confirmed without a change, so the field shows its default
        // choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_affirm).performClick();
        assertEquals("北京", ((TextView) form.findViewById(R.id.btn_province_value)).getText().toString());
        form.findViewById(R.id.audition_radio_geren).performClick();

        upload(form, R.id.audition_next_person_pic, R.id.audition_next_person_pic_delete);
        upload(form, R.id.audition_next_id_face, R.id.audition_next_id_face_delete);
        // With only two of three photos uploaded, commit is refused with the three-photo prompt.
        form.findViewById(R.id.audition_sign_up_next2).performClick();
        assertEquals("请根据提示上传3张证件照", ShadowToast.getTextOfLatestToast());
        upload(form, R.id.audition_next_id_back, R.id.audition_next_id_back_delete);

        form.findViewById(R.id.audition_sign_up_next2).performClick();
        // The fee dialog appears only after the server answers, so the await also checks its texts
        // for the amount.
        live.await("the fee", () -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog()).contains("¥50.00"));
        Dialog fee = ShadowDialog.getLatestDialog();
        // One payment method is chosen and confirmed in the same dialog; the next dialog must
        // report that the payment failed.
        fee.findViewById(R.id.audition_alipay).performClick();
        fee.findViewById(R.id.audition_sign_up_next2).performClick();
        live.await("the payment's answer", () -> texts(ShadowDialog.getLatestDialog()).contains("支付失败,请安装支付宝客户端"));

        // The stored application holds the user id, the audition id and item id as strings, the
        // chosen province and the first step's name.
        JsonObject sent = live.server().store().items("audition-applies").get(0);
        assertEquals(10502, sent.get("uid").getAsInt());
        assertEquals("1", sent.get("applyId").getAsString());
        assertEquals("1011", sent.get("applyItemId").getAsString());
        assertEquals("北京", sent.get("province").getAsString());
        assertEquals("李雷", sent.get("userName").getAsString());
        // Each photo field must point under the server's files path, so all three uploads reached
        // it.
        for (String photo : new String[]{"photo1", "photo2", "photo3"}) {
            assertTrue(sent.get(photo).getAsString().startsWith(live.server().url() + "files/"));
        }
        // The pay order shares the application's tradeNo and keeps status 0, the unpaid case the
        // records then show as failed.
        JsonObject order = live.server().store().items("pay-orders").get(0);
        assertEquals(sent.get("tradeNo").getAsString(), order.get("tradeNo").getAsString());
        assertEquals("0", order.get("status").getAsString());

        // A new records screen asks the server, which lists the application just made first of
        // two.
        AuditionSignUpRecordListVC records = Robolectric.buildActivity(AuditionSignUpRecordListVC.class).setup().get();
        RecyclerView rows = records.findViewById(R.id.rv_list);
        live.await("the records", () -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        assertEquals("2030拳星海选（华北赛区）", text(rows.getChildAt(0), R.id.audition_cell_title));
        assertEquals("报名状态：失败", text(rows.getChildAt(0), R.id.audition_cell_matches_status));
        rows.getChildAt(0).performClick();
        AuditionSignUpDetailVC detail = Robolectric.buildActivity(AuditionSignUpDetailVC.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals("李雷", detail.name.tvValue.getText().toString());
        // The detail's order id equals the stored tradeNo, linking the record to its pay order.
        assertEquals(sent.get("tradeNo").getAsString(), detail.orderId.tvValue.getText().toString());
        assertEquals("支付失败", detail.payStatus.tvValue.getText().toString());
    }

    @Test
    public void freeTextLeftUnderAnotherItemDoesNotCountAsTheEntry() {
        AuditionSignUpNextActivity form = Robolectric.buildActivity(AuditionSignUpNextActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuditionSignUpNextActivity.class)
                        .putExtra("data", audition()).putExtra("param", FIRST_STEP)).setup().get();
        // The item grid is a different grid from the weight classes used in the first test.
        GridView items = form.findViewById(R.id.audition_next_gridview);
        shadowOf(Looper.getMainLooper()).idle();
        // The second item is picked first, and the free-text field is filled while it is chosen.
        items.getChildAt(1).findViewById(R.id.audition_radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.audition_next_menpai)).setText("咏春");
        // Switching back to the first item must drop the typed text, so commit still shows the
        // entry prompt.
        items.getChildAt(0).findViewById(R.id.audition_radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.audition_sign_up_next2).performClick();
        assertEquals("请输入或选择报名项目", ShadowToast.getTextOfLatestToast());
    }

    /** The audition as the notice screen loaded it and hands it on (its "data" JSON). */
    private String audition() {
        // A real notice screen loads audition 1 from the server; confirming it starts the next
        // screen with the data extra, which is reused so the form sees the JSON the app itself
        // builds.
        AuditionProtocolActivity protocol = Robolectric.buildActivity(AuditionProtocolActivity.class,
                new Intent().putExtra("applyId", "1")).setup().get();
        live.await("the notice", () -> ((TextView) protocol.findViewById(R.id.audition_protocol)).getText().toString().startsWith("一、"));
        protocol.findViewById(R.id.audition_ok).performClick();
        return shadowOf(protocol).getNextStartedActivity().getStringExtra("data");
    }

    /** Picks a photo for a slot and waits for its upload (the slot's delete button shows). */
    private void upload(AuditionSignUpNextActivity form, int slot, int delete) throws Exception {
        // The slot opens the image picker for a result, and the picked file is delivered back as
        // the picker's result.
        form.findViewById(slot).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS,
                Screens.imagePickerResult(Screens.photo("photo" + slot + ".png")));
        // The delete button shows only after the upload answers, so it marks the upload's end.
        live.await("the photo's upload", () -> form.findViewById(delete).getVisibility() == View.VISIBLE);
    }

    /**
     * Gathers every TextView's text in the dialog window in depth-first order, so checks can match
     * text without knowing view ids.
     */
    private static List<String> texts(Dialog dialog) {
        List<String> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        // TextView subclasses such as buttons are collected too; views that are neither text nor
        // groups are skipped.
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
