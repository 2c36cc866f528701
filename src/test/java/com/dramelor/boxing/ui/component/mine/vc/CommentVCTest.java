/*
 * Drives the feedback screen, reached from the Mine tab's contact page, against the live server,
 * then reads what the server stored. The two rules work together: LiveServer holds the server and
 * its store, and MineTab opens and follows screens. The order matters. Typing comes first, then
 * idling the main looper so the screen's watchers run, then sending, then waiting for the thanks
 * dialog before the store is read.
 */
package com.dramelor.boxing.ui.component.mine.vc;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.mine.MineTab;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback, from the Mine tab's contact screen: counted as typed, posted with the TT envelope and kept. */
@RunWith(RobolectricTestRunner.class)
public class CommentVCTest {

    @Rule
    public final LiveServer live = new LiveServer();
    @Rule
    public final MineTab screens = new MineTab();

    @Test
    public void typedFeedbackIsCountedAndPosted() {
        ContactUsVC contact = screens.tap(screens.open("10600"), R.id.btn_contact_us, ContactUsVC.class);
        CommentVC screen = screens.tap(contact, R.id.btn_comment, CommentVC.class);
        TextView send = screen.findViewById(R.id.feedback_ok);
        // Nothing is typed yet, so the send button starts disabled.
        assertFalse(send.isEnabled());

        ((EditText) screen.findViewById(R.id.feedback_msg_edit)).setText("拳馆地址不对");
        ((EditText) screen.findViewById(R.id.contact_phonenum)).setText("13800106600");
        // Text changes reach the counter and the send button through posted work, so idling runs
        // that work before the assertions.
        ShadowLooper.idleMainLooper();
        assertTrue(send.isEnabled());
        // The six characters typed leave 134, so the count runs against 140.
        assertEquals("还可以输入134字", ((TextView) screen.findViewById(R.id.feedback_tip_num_tv)).getText().toString());

        send.performClick();
        // Sending is asynchronous, and the thanks dialog is the sign that the server has answered.
        live.await("the thanks", () -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing() && MineTab.shows(shown.getWindow().getDecorView(), "您的反馈意见已提交成功！");
        });
        // The first stored feedback item is the one just sent, and its user_id must match the uid
        // the tab was opened with.
        JsonObject feedback = live.server().store().items("feedback").get(0);
        assertEquals("拳馆地址不对", feedback.get("content").getAsString());
        assertEquals("13800106600", feedback.get("mobile").getAsString());
        assertEquals(10600, feedback.get("user_id").getAsInt());
    }
}
