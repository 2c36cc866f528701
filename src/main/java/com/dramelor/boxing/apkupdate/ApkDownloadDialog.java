/*
 * Adapts this package's update result to the TT world's download dialog, which performs the
 * download and reports the outcome.
 */
package com.dramelor.boxing.apkupdate;

import android.content.Context;

/**
 * Downloads the new APK into the download folder with a progress bar; when the download ends the
 * dialog closes and a DownloadApkEvent tells the update handler whether it succeeded. The TT
 * world's download dialog, given this world's update result.
 */
public class ApkDownloadDialog extends com.dramelor.boxing.ui.component.mine.apkupdate.ApkDownloadDialog {

    /**
     * asTt builds a new object from the fields as they are now, so later changes to
     * apkUpdateResult do not reach the dialog.
     */
    public ApkDownloadDialog(Context context, ApkUpdateResult apkUpdateResult) {
        super(context, apkUpdateResult.asTt());
    }
}
