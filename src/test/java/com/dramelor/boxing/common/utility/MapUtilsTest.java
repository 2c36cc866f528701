/*
 * Checks the map-app helper against Robolectric's package manager. With nothing installed no maps
 * are offered, and installing one known package offers it under its display name. openMap starts a
 * view intent whose URL scheme and coordinates depend on the package passed.
 */
package com.dramelor.boxing.common.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Club navigation: only the installed map apps are offered, and each gets its own coordinates. */
@RunWith(RobolectricTestRunner.class)
public class MapUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void offersOnlyInstalledMapsAndShiftsCoordinatesPerApp() {
        // A fresh Robolectric package manager has none of the map packages, so the result is an
        // empty map rather than null.
        assertTrue(MapUtils.getAvailableMaps(context).isEmpty());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        Shadows.shadowOf(context.getPackageManager()).installPackage(amap);
        Map<String, String> maps = MapUtils.getAvailableMaps(context);
        assertEquals(1, maps.size());
        assertEquals("com.autonavi.minimap", maps.get("高德地图"));

        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // For this package, lat 31.006 and lon 121.0065 come out as 31.000000 and 121.000000, i.e.
        // shifted by -0.006 and -0.0065, printed to six decimals.
        MapUtils.openMap(context, "com.autonavi.minimap", 31.006, 121.0065, "Gym");
        Intent amapIntent = app.getNextStartedActivity();
        assertEquals("androidamap://viewMap?poiname=Gym&lat=31.000000&lon=121.000000&dev=0",
                amapIntent.getDataString());

        // For this package the same input is passed through unchanged, only printed to six
        // decimals (121.0065 becomes 121.006500). This package was never installed here, yet an
        // intent is still started.
        MapUtils.openMap(context, "com.baidu.BaiduMap", 31.006, 121.0065, "Gym");
        assertEquals("baidumap://map/marker?location=31.006000,121.006500&title=Gym",
                app.getNextStartedActivity().getDataString());
    }
}
