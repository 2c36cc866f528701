/*
 * Reads device, app and network facts for the rest of the app. Methods without a Context parameter
 * use the application context from MyApplication, so they hold no activity. The download helpers
 * build on one another: downloadDirectory gives the folder, apkDownloadFileName the name,
 * apkDownloadFilePath both joined, and IsApkExits checks that path.
 */
package com.dramelor.boxing.common.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.dramelor.boxing.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.UUID;

/**
 * Facts about the device and the installed app: screen size and density conversions, device id,
 * version and channel, network state, installed share apps, and where downloads go.
 */
public class PhoneHelper {

    /**
     * Name of the private preferences file that holds the fallback device id under KEY_UDID.
     */
    private static final String PREFERENCE_NAME = "PhoneHelper";
    private static final String KEY_UDID = "udid";

    private static Context context() {
        return MyApplication.getAppContext();
    }

    // ---------------------------------------------------------------- screen

    /**
     * Screen density: pixels per dp.
     */
    public static float scale() {
        return context().getResources().getDisplayMetrics().density;
    }

    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, which gives 28.
        return (int) (dpValue * scale() + 0.5f);
    }

    /**
     * Same rounding, but with the given context's density.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(float pxValue) {
        // The same rounding in reverse: 100 px at density 3 is 33.3, which gives 33.
        return (int) (pxValue / scale() + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // The display metrics give the area apps draw in, which may leave out system bars, unlike
        // getScreenRealHeight.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The full screen height, system bars included.
     */
    public static int getScreenRealHeight(Context context) {
        // An activity's own window manager is used when there is one; any other context asks the
        // system service.
        WindowManager windowManager = context instanceof Activity
                ? ((Activity) context).getWindowManager()
                : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    // ---------------------------------------------------------------- device and app

    /**
     * An id of this device for the server: the Android id, or a random id kept for this install
     * when the Android id cannot be read.
     */
    public static String getUdid() {
        String androidId = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty Android id falls through to the stored id.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences preferences = context().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String udid = preferences.getString(KEY_UDID, null);
        if (udid == null) {
            // A random UUID without dashes, 32 hex characters. It lives in private preferences, so
            // it survives restarts but not clearing app data or reinstalling.
            udid = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disc in the background; the new value is already in memory for the
            // next call.
            preferences.edit().putString(KEY_UDID, udid).apply();
        }
        return udid;
    }

    /**
     * Null when the package manager cannot find this app; the two version getters turn that into
     * "" and 0.
     */
    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The store channel the app was built for, from the manifest's UMENG_CHANNEL meta-data; ""
     * when there is none.
     */
    public static String getChannelName() {
        try {
            ApplicationInfo info = context().getPackageManager()
                    .getApplicationInfo(context().getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf is used because a numeric meta-data value comes back as a number,
                // not a String.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Presence is tested by asking for the package's info: NameNotFoundException means it is not
     * installed.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWechatInstall(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isWeiboInstall(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    // ---------------------------------------------------------------- network

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only a connected network counts; one still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isReachableViaWiFi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only Wi-Fi as the active network counts, so Wi-Fi in range while another network is
        // active gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // ---------------------------------------------------------------- downloads

    /**
     * The folder downloads and temporary images go to, ending with "/"; it is created when
     * missing.
     */
    public static String downloadDirectory() {
        // The app's own external downloads folder; when it is null because external storage is
        // unavailable, a "download" folder in internal storage is used.
        File dir = context().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context().getFilesDir(), "download");
        }
        if (!dir.exists()) {
            // The result of mkdirs is not checked, and callers get the path either way.
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    public static String apkDownloadFileName(int versionCode) {
        // Version code 42 gives "boxing_42.apk", which apkDownloadFilePath places inside
        // downloadDirectory.
        return "boxing_" + versionCode + ".apk";
    }

    public static String apkDownloadFilePath(int versionCode) {
        return downloadDirectory() + apkDownloadFileName(versionCode);
    }

    /**
     * Whether the installer of that version was already downloaded.
     */
    public static boolean IsApkExits(int versionCode) {
        File file = new File(apkDownloadFilePath(versionCode));
        // A file of length 0 counts as not downloaded.
        return file.exists() && file.length() > 0;
    }

    // ---------------------------------------------------------------- images

    /**
     * Display options for product images: cached in memory and on disc, scaled to the view,
     * decoded as RGB_565.
     */
    public static DisplayImageOptions displayImageOptions() {
        // Builds a new options object on each call. EXACTLY scales the decoded image to the target
        // view's size, RGB_565 uses two bytes per pixel instead of four, and considerExifParams
        // applies the photo's EXIF orientation.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
