package com.dramelor.boxing.ui.component.start;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (T1): the launcher shows the guide pages once per version, later only the splash, then the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void guideShowsOncePerVersionThenTheSplashPassesToTheMenu() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());

        // First start of this version: the guide pages, which wait for the user.
        StartActivity first = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        ViewPager pager = first.findViewById(R.id.start_view_pager);
        View enter = first.findViewById(R.id.splash_img_btn);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.splash_img).getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(first).getNextStartedActivity());

        // The enter button appears on the last page only and opens the menu.
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Next start of the same version: only the splash, which passes by itself.
        StartActivity second = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.start_view_pager).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.splash_img).getVisibility());
        assertNull(shadowOf(second).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(MenuActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }
}
