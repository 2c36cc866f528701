package com.dramelor.boxing.ui.component.uservideo.report;

import android.content.Intent;
import android.widget.Checkable;
import android.widget.ListView;

import com.dramelor.boxing.LoopbackApi;
import com.dramelor.boxing.R;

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

/** Reporting a video (T13): one reason at a time is ticked, and confirming sends the report. */
@RunWith(RobolectricTestRunner.class)
public class ReportVCTest {

    @Test
    public void onlyTheLastTappedReasonIsTickedAndConfirmReports() throws Exception {
        LoopbackApi api = new LoopbackApi().answer(200, "{\"code\":\"0\",\"message\":\"ok\",\"data\":null}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportVC.class).putExtra("ID", 7);
        ReportVC screen = Robolectric.buildActivity(ReportVC.class, intent).setup().get();
        ListView reasons = screen.findViewById(R.id.report_listview);
        ShadowLooper.idleMainLooper();

        shadowOf(reasons).performItemClick(0);
        shadowOf(reasons).performItemClick(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, reasons.getCheckedItemPosition());
        assertFalse(((Checkable) reasons.getChildAt(0)).isChecked());
        assertTrue(((Checkable) reasons.getChildAt(1)).isChecked());

        screen.customNavBar.btnRight.performClick();
        assertTrue(LoopbackApi.await(10000, screen::isFinishing));
        assertTrue(api.requests.contains("POST /user/videoReport"));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        api.stop();
    }
}
