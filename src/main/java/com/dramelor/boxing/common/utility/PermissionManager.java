/*
 * Keeps one shared registry of outstanding permission requests, keyed by request code.
 * requestPermissions finds the missing permissions and either answers the listener at once or
 * stores the activity and listener and asks the system. The activity must then forward its
 * onRequestPermissionsResult here, which removes the entry and turns the answer into a single
 * listener call. showAlwaysDeniedDialog serves the onAlwaysDenied case by leading the user to the
 * app's settings page.
 */
package com.dramelor.boxing.common.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.dramelor.boxing.ui.dialog.AlertCommonDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime permission requests. A request whose permissions are all held is granted at once;
 * otherwise the system asks, the activity hands the answer to onRequestPermissionsResult, and the
 * listener registered under the request code hears one of: granted, denied, or denied for good
 * ("don't ask again", the system will not ask any more).
 */
public class PermissionManager {

    /**
     * Each request ends in one of these calls: at once, or when the forwarded answer arrives.
     */
    public interface Listener {
        void onGranted(int requestCode);

        void onDenied(int requestCode);

        void onAlwaysDenied(int requestCode, List<String> deniedPermissions);
    }

    /**
     * Created lazily under the class lock in sharedInstance, so every caller shares the same
     * pending map.
     */
    private static PermissionManager mInstance;

    /**
     * Holds each entry, activity included, from the system request until its answer arrives. A
     * second request with the same code replaces the first entry, and the first listener then
     * never hears back.
     */
    private final SparseArray<Pending> pending = new SparseArray<>();

    private static class Pending {
        final Activity activity;
        final Listener listener;

        Pending(Activity activity, Listener listener) {
            this.activity = activity;
            this.listener = listener;
        }
    }

    private PermissionManager() {
    }

    public static synchronized PermissionManager sharedInstance() {
        if (mInstance == null) {
            mInstance = new PermissionManager();
        }
        return mInstance;
    }

    public void requestPermissions(Context context, String[] permissions, int requestCode, Listener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Before Android 6.0 (M) permissions are granted at install time, so nothing is asked.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onGranted(requestCode);
            return;
        }
        if (!(context instanceof Activity)) {
            // Only an activity can show the system's permission request.
            listener.onDenied(requestCode);
            return;
        }
        Activity activity = (Activity) context;
        // Stored before the system request, so the answer always finds its entry.
        pending.put(requestCode, new Pending(activity, listener));
        // Only the missing permissions are asked for, so the answer lists just those.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
    }

    /**
     * Called by the activity with the system's answer to a request made here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes not registered here are ignored, so the activity may forward every result it gets.
        Pending request = pending.get(requestCode);
        if (request == null) {
            return;
        }
        // Removed before the listener runs, so a listener may start a new request with the same
        // code.
        pending.remove(requestCode);

        List<String> denied = new ArrayList<>();
        List<String> alwaysDenied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching result counts as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // After a denial, a false rationale answer means the system will no longer ask for
                // this permission.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(request.activity, permissions[i])) {
                    alwaysDenied.add(permissions[i]);
                }
            }
        }
        if (permissions.length == 0) {
            // An interrupted request comes back empty: nothing was granted.
            request.listener.onDenied(requestCode);
        } else if (denied.isEmpty()) {
            request.listener.onGranted(requestCode);
        } else if (!alwaysDenied.isEmpty()) {
            // Blocked permissions take precedence over plain denials. Camera denied once and
            // storage denied for good give onAlwaysDenied with only the storage permission.
            request.listener.onAlwaysDenied(requestCode, alwaysDenied);
        } else {
            request.listener.onDenied(requestCode);
        }
    }

    /**
     * Tells the user which permissions are blocked and offers the app's system settings page,
     * where they can be turned on by hand.
     */
    public void showAlwaysDeniedDialog(final Context context, List<String> deniedPermissions) {
        if (context == null) {
            return;
        }
        // Names are deduplicated in first-seen order, so reading and writing storage both map to
        // 存储, which appears once.
        Set<String> names = new LinkedHashSet<>();
        if (deniedPermissions != null) {
            for (String permission : deniedPermissions) {
                names.add(permissionName(permission));
            }
        }
        String content = "应用缺少" + StringUtils.join(names, "、") + "权限，且已被设置为不再询问，请在设置中开启权限后再使用";
        new AlertCommonDialog(context, content, "设置", "取消") {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                // Starting an activity from a context that is not an activity needs a new task.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }.show();
    }

    /**
     * The first matching group wins. A permission in no group shows its last dotted segment, so
     * "android.permission.READ_CONTACTS" gives "READ_CONTACTS"; null gives "".
     */
    private static String permissionName(String permission) {
        if (permission == null) {
            return "";
        }
        if (permission.contains("CAMERA")) {
            return "相机";
        } else if (permission.contains("STORAGE")) {
            return "存储";
        } else if (permission.contains("RECORD_AUDIO") || permission.contains("AUDIO_SETTINGS")) {
            return "麦克风";
        } else if (permission.contains("LOCATION")) {
            return "定位";
        } else if (permission.contains("PHONE")) {
            return "电话";
        } else if (permission.contains("INSTALL_PACKAGES")) {
            return "安装应用";
        }
        return permission.substring(permission.lastIndexOf('.') + 1);
    }
}
