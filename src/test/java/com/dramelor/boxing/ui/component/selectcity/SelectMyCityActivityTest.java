/*
 * Picks a hot city on one SelectMyCityActivity and checks that it was written to the application's
 * changeCity. It then opens a second instance to see that city listed first among recent cities,
 * so the choice has to outlive the first screen.
 */
package com.dramelor.boxing.ui.component.selectcity;

import android.app.Activity;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing my city: a hot city is taken from the city list and becomes the first recent city. */
@RunWith(RobolectricTestRunner.class)
public class SelectMyCityActivityTest {

    @Test
    public void hotCityIsChosenAndRememberedAsRecent() {
        SelectMyCityActivity first = Robolectric.buildActivity(SelectMyCityActivity.class).setup().get();
        // Runs posted setup work so the hot-city buttons are filled in before the click.
        ShadowLooper.idleMainLooper();
        first.findViewById(R.id.common_city_tv2).performClick();
        assertTrue(first.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        assertEquals("上海", MyApplication.getAppInstance().changeCity.getName());
        // The choice carries a numeric id as well as a name.
        assertEquals(310100, MyApplication.getAppInstance().changeCity.getId());

        // A new screen is built rather than reusing the finished one, so the recent list is read
        // back from wherever the choice was kept.
        ActivityController<SelectMyCityActivity> again = Robolectric.buildActivity(SelectMyCityActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The city just chosen heads the recent list on the new screen.
        assertEquals("上海", ((android.widget.TextView) again.get().findViewById(R.id.selected_city_tv1)).getText().toString());
    }
}
