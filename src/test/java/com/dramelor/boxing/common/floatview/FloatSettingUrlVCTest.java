/*
 * Drives the server-address settings screen end to end. It opens showing the live test server's
 * address, a preset button overwrites the field, and OK saves whatever the field holds as the
 * global API address. A registration screen built afterwards must then send its code request to
 * that saved address. So the test waits for the second server to record a code and checks that the
 * live server recorded none.
 */
package com.dramelor.boxing.common.floatview;

import android.view.ViewGroup;

import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.server.ApiServer;
import com.dramelor.boxing.ui.component.login.RegisterActivity;
import com.dramelor.boxing.ui.widghts.TextInput;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The server-address tool (no caller): the address set there is where the next request goes. */
@RunWith(RobolectricTestRunner.class)
public class FloatSettingUrlVCTest {

    @Rule
    public final LiveServer live = new LiveServer();

    /**
     * A second, independent server started for each test instance; stopOther stops it so it does
     * not outlive the test.
     */
    private final ApiServer other = ApiServer.start();

    @After
    public void stopOther() {
        other.stop();
    }

    @Test
    public void theNextRequestGoesToTheAddressSetThere() {
        FloatSettingUrlVC settings = Robolectric.buildActivity(FloatSettingUrlVC.class).setup().get();
        TTEditText field = settings.findViewById(R.id.settings_edit_text);
        assertEquals(live.server().url(), field.getText().toString());
        ViewGroup presets = settings.findViewById(R.id.button_container);
        // Index 1 picks the second child of the preset container, so this relies on the presets
        // keeping a fixed order.
        presets.getChildAt(1).findViewById(R.id.button).performClick();
        assertEquals("https://api.server.example/", field.getText().toString());

        // Overwriting after the preset shows that OK saves the field's current text, not the last
        // preset chosen.
        field.setText(other.url());
        settings.findViewById(R.id.settings_ok).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(other.url(), AppDef.getAPIServerAddress());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextInput) register.findViewById(R.id.et_phone_register)).setText("13922334455");
        register.findViewById(R.id.tv_get_captcha).performClick();
        live.await("the code from the other server", () -> other.lastSmsCode("13922334455") != null);
        // The live server must hold no code for the number, which shows the request went only to
        // the other server.
        assertNull(live.server().lastSmsCode("13922334455"));
    }
}
