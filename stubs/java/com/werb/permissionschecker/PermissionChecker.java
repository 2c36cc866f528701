/**
 * Stand-in for the werb PermissionsChecker library's PermissionChecker (not served by any registry): checks
 * runtime permissions with Android's own permission APIs and asks the user for the ones found missing.
 */
package com.werb.permissionschecker;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {

    /** Request code of the permission dialog, seen by the activity's onRequestPermissionsResult. */
    public static final int PERMISSION_REQUEST_CODE = 0;

    private final Activity activity;
    private String[] lackingPermissions = new String[0];

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /** True when any of these permissions is not granted; those are the ones requestPermissions() asks for. */
    public boolean isLackPermissions(String[] permissions) {
        List<String> lacking = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                lacking.add(permission);
            }
        }
        lackingPermissions = lacking.toArray(new String[0]);
        return !lacking.isEmpty();
    }

    /** Asks the user for the permissions that the last isLackPermissions call found missing. */
    public void requestPermissions() {
        if (lackingPermissions.length > 0) {
            ActivityCompat.requestPermissions(activity, lackingPermissions, PERMISSION_REQUEST_CODE);
        }
    }
}
