/*
 * Drives the video report flow on Robolectric. It opens a user video screen for video 2 as user
 * 10002, waits for its list to load, taps the report button and builds the report screen from the
 * intent that tap started. Sending with no reason ticked must only show the refusal toast and keep
 * the screen open. Ticking two rows must leave only the second one checked. Sending then finishes
 * the screen and stores one report on the live server carrying the video id, the ticked reason and
 * the uid.
 */
package com.dramelor.boxing.ui.component.uservideo.report;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Checkable;
import android.widget.ListView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.ui.component.uservideo.UserVideoActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reporting a video: from the video's report button, one reason at a time is ticked and sent. */
@RunWith(RobolectricTestRunner.class)
public class ReportVCTest {

    @Rule
    public final LiveServer live = new LiveServer();

    @Test
    public void theTickedReasonIsReportedAndNoReasonIsRefused() {
        // The uid set here is the one the stored report must carry as 10002 at the end.
        UserInfo.getInstance().setUid("10002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserVideoActivity.class).putExtra("vId", 2L);
        UserVideoActivity video = Robolectric.buildActivity(UserVideoActivity.class, intent).setup().get();
        RecyclerView rows = video.findViewById(R.id.rv_star_list);
        // Waiting for more than one item keeps the tap below from running before the video's
        // answer has filled the list.
        live.await("the video", () -> rows.getAdapter().getItemCount() > 1);
        video.findViewById(R.id.im_right).performClick();
        // The report screen is built from the intent the click started, so whatever extras the
        // video screen puts there reach it as they would in the app.
        ReportVC screen = Robolectric.buildActivity(ReportVC.class, shadowOf(video).getNextStartedActivity()).setup().get();
        ListView reasons = screen.findViewById(R.id.report_listview);
        // Drains pending main-thread work so the reasons list is laid out and getChildAt below
        // returns its rows.
        ShadowLooper.idleMainLooper();

        screen.customNavBar.btnRight.performClick();
        live.await("the refusal", () -> "请选择举报原因".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // Clicking position 0 and then 1 checks single choice: the later click must clear the
        // earlier one.
        shadowOf(reasons).performItemClick(0);
        shadowOf(reasons).performItemClick(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, reasons.getCheckedItemPosition());
        assertFalse(((Checkable) reasons.getChildAt(0)).isChecked());
        assertTrue(((Checkable) reasons.getChildAt(1)).isChecked());

        screen.customNavBar.btnRight.performClick();
        live.await("the report", screen::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        JsonObject report = live.server().store().items("video-reports").get(0);
        assertEquals(2, report.get("vid").getAsInt());
        // The checked position 1 is stored as index "2", so the stored index counts reasons from
        // one.
        assertEquals("2", report.get("index").getAsString());
        assertEquals(10002, report.get("uid").getAsInt());
    }
}
