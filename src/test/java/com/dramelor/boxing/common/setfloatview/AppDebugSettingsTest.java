/*
 * Checks the floating debug button added to the window manager. Tapping it adds a settings panel
 * as a new window, and picking a preset fills the address field. OK then saves that address and
 * leaves one window.
 */
package com.dramelor.boxing.common.setfloatview;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.TTEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The floating server-address tool (no caller): its button opens the presets; OK keeps the address picked. */
@RunWith(RobolectricTestRunner.class)
public class AppDebugSettingsTest {

    /**
     * Robolectric's window-manager shadow keeps every view added to it in insertion order, so the
     * last element is the newest window.
     */
    private static List<View> windows() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
    }

    @Test
    public void aPresetPickedOnTheFloatingButtonBecomesTheServerAddress() {
        new AppDebugSettings().createFloatingView();
        // Tapping the floating button must add the panel, which is why the newest window is read
        // again on the next line.
        windows().get(windows().size() - 1).findViewById(R.id.float_id).performClick();
        View settings = windows().get(windows().size() - 1);
        TTEditText field = settings.findViewById(R.id.settings_edit_text);
        assertEquals(AppDef.getAPIServerAddress(), field.getText().toString());

        settings.findViewById(R.id.settings_server2).performClick();
        assertEquals("http://qa2.testhost.example:50000/", field.getText().toString());
        settings.findViewById(R.id.settings_ok).performClick();
        assertEquals("http://qa2.testhost.example:50000/", AppDef.getAPIServerAddress());
        // Two windows exist after the tap; only one remains after OK.
        assertEquals(1, windows().size());
    }
}
