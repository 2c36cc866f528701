/*
 * Static helpers with no state. One builds a timestamped path in a shared pictures folder,
 * creating the folder first; the other deletes a file tree, contents before the folder holding
 * them.
 */
package com.dramelor.boxing.releasedynamic.vc;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files of the camera screen: where a new photo or video is stored, and removing them again.
 */
public class CameraHelper {

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * A new file in the app's folder of the public pictures directory, named after the current
     * time: IMG_yyyyMMdd_HHmmss.jpg for MEDIA_TYPE_IMAGE, VID_yyyyMMdd_HHmmss.mp4 for
     * MEDIA_TYPE_VIDEO; null for any other type or when the folder cannot be made.
     */
    public static File getOutputMediaFile(int type) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "boxing");
        // If the folder cannot be made, null is returned before any name is built, so callers must
        // check for null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Names change once per second, so two calls for the same type within one second give the
        // same path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        if (type == MEDIA_TYPE_IMAGE) {
            // Only the path is returned; the file itself is not created.
            return new File(dir, "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            return new File(dir, "VID_" + timeStamp + ".mp4");
        }
        return null;
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void RecursionDeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null when the folder cannot be listed; then only the folder's own
            // delete is tried, and that delete fails while the folder still has entries.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    RecursionDeleteFile(child);
                }
            }
        }
        // Children are deleted first, since File.delete removes a folder only when it is empty;
        // the result of delete is ignored.
        file.delete();
    }
}
