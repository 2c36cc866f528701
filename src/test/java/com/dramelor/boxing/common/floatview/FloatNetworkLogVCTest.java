/*
 * Makes a real request by submitting a phone number on the login entry, then opens the network log
 * and finds the mobile_register_status row with its status 200 shown in green. Clicking the row
 * opens LogDetailVC with the full URL and query. The nav bar's right button clears the log, both
 * in the open list and in a freshly opened log. openLog waits because entities stays null until
 * the log's rows are loaded.
 */
package com.dramelor.boxing.common.floatview;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.login.vc.LoginEntryVC;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network log tool (no caller): lists the requests just made, from the app's Room log. */
@RunWith(RobolectricTestRunner.class)
public class FloatNetworkLogVCTest {

    @Rule
    public final LiveServer live = new LiveServer();

    private FloatNetworkLogVC openLog() {
        FloatNetworkLogVC log = Robolectric.buildActivity(FloatNetworkLogVC.class).setup().get();
        live.await("the log's rows", () -> log.entities != null);
        return log;
    }

    @Test
    public void listsTheRequestJustMadeOpensItAndClearsTheLog() {
        LoginEntryVC entry = Robolectric.buildActivity(LoginEntryVC.class).setup().get();
        ((EditText) entry.findViewById(R.id.edit_phone_num)).setText("13800000002");
        entry.findViewById(R.id.btn_next).performClick();
        // A started screen means the phone check was answered, so its request is in the log.
        live.await("the phone check's answer", () -> shadowOf(entry).getNextStartedActivity() != null);

        FloatNetworkLogVC log = openLog();
        ListView list = log.findViewById(R.id.lv_logs);
        int row = -1;
        // The loop stops at the first matching row; getView with no recycled view builds each cell
        // fresh to read its texts.
        for (int i = 0; i < list.getAdapter().getCount() && row < 0; i++) {
            View cell = list.getAdapter().getView(i, null, list);
            if (((TextView) cell.findViewById(R.id.tv_url)).getText().toString().contains("mobile_register_status")) {
                row = i;
                TextView code = cell.findViewById(R.id.tv_status_code);
                assertEquals("200", code.getText().toString());
                assertEquals(Color.GREEN, code.getCurrentTextColor());
            }
        }
        assertTrue("the phone check is listed", row >= 0);

        // Clicking the row starts an intent, and the detail screen is built from it to read what
        // the log passed on.
        shadowOf(list).performItemClick(row);
        Intent detail = shadowOf(log).getNextStartedActivity();
        LogDetailVC opened = Robolectric.buildActivity(LogDetailVC.class, detail).setup().get();
        assertEquals(live.server().url() + "mobile_register_status?mobile=13800000002",
                ((TextView) opened.findViewById(R.id.tv_log_url)).getText().toString());

        log.customNavBar.btnRight.performClick();
        assertEquals(0, list.getAdapter().getCount());
        // A newly opened log also reads zero rows, so the clear reached the stored log and not
        // just this list's adapter.
        assertEquals(0, openLog().entities.size());
    }
}
