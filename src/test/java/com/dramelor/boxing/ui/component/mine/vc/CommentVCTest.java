package com.dramelor.boxing.ui.component.mine.vc;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelor.boxing.LoopbackApi;
import com.dramelor.boxing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback (T29): the screen settles with its keyboard-adjusting scroll view, counts down and sends. */
@RunWith(RobolectricTestRunner.class)
public class CommentVCTest {

    @Test
    public void typedFeedbackIsCountedAndPosted() throws Exception {
        LoopbackApi api = new LoopbackApi().answer(200, "{\"code\":\"0\",\"message\":\"ok\",\"data\":{}}");
        CommentVC screen = Robolectric.buildActivity(CommentVC.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView send = screen.findViewById(R.id.feedback_ok);
        assertFalse(send.isEnabled());

        ((EditText) screen.findViewById(R.id.feedback_msg_edit)).setText("拳馆地址不对");
        ShadowLooper.idleMainLooper();
        assertTrue(send.isEnabled());
        assertEquals("还可以输入134字", ((TextView) screen.findViewById(R.id.feedback_tip_num_tv)).getText().toString());

        send.performClick();
        assertTrue(LoopbackApi.await(10000, () -> api.requests.contains("POST /feedback")));
        assertTrue(LoopbackApi.await(5000, () -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing();
        }));
        api.stop();
    }
}
