/*
 * Works out which of three known map apps are installed, and opens a chosen one at a coordinate
 * through that app's URI scheme with a labeled marker.
 */
package com.dramelor.boxing.common.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    private static final String BAIDU = "com.baidu.BaiduMap";
    private static final String AMAP = "com.autonavi.minimap";
    private static final String TENCENT = "com.tencent.map";
    /**
     * Maps a display name to a package name; getAvailableMaps filters these entries.
     */
    private static Map<String, String> definedMaps = new HashMap<>();
    static {
        definedMaps.put("百度地图", BAIDU);
        definedMaps.put("高德地图", AMAP);
        definedMaps.put("腾讯地图", TENCENT);
    }

    /*
    获取可用的地图
     */
    public static Map<String, String> getAvailableMaps(Context context) {
        // Keeps only the entries whose package is installed. The order is not fixed, because both
        // maps are HashMaps.
        Map<String, String> availableMaps = new HashMap<>();
        for(String key : definedMaps.keySet()) {
            String mapPackageName = definedMaps.get(key);
            if(isAppInstalled(mapPackageName,context)) {
                availableMaps.put(key, mapPackageName);
            }
        }
        return availableMaps;
    }

    /*
    在指定地图中标记位置
     */
    public static void openMap(Context context, String mapPackageName, double endLatitude, double endLongitude, String endPoint) {
        Intent intent = new Intent();
        String url = null;

        // Chooses the URI template by package name; each template fills in the name and
        // coordinates through String.format.
        switch (mapPackageName) {
            case AMAP:
                url = "androidamap://viewMap?poiname=%s&lat=%f&lon=%f&dev=0";
                // Amap and Tencent get the coordinates shifted by -0.006 latitude and -0.0065
                // longitude, while Baidu gets them unchanged, e.g. 39.915,116.404 becomes
                // 39.909,116.3975.
                url = String.format(url, endPoint, endLatitude - 0.006, endLongitude - 0.0065);
                break;

            case BAIDU:
                url = "baidumap://map/marker?location=%f,%f&title=%s";
                url = String.format(url, endLatitude, endLongitude, endPoint);
                break;

            case TENCENT:
                url = "qqmap://map/marker?marker=coord:%f,%f;title:%s";
                url = String.format(url, endLatitude - 0.006, endLongitude - 0.0065, endPoint);
                break;
        }

        intent.setData(Uri.parse(url));
        // NEW_TASK allows the launch from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /*
   查看是否指定地图安装。
    */
    private static boolean isAppInstalled(String packagename, Context context) {
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws when the package is missing; any exception in this call is
            // treated as not installed.
            pm.getPackageInfo(packagename, 0);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }
}
