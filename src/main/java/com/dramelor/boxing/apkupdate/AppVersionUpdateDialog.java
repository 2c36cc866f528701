/*
 * Bridges this package's result type and DialogDismissListener to the TT world's update dialog. It
 * converts the result with asTt and wraps the listener in the TT world's listener type.
 */
package com.dramelor.boxing.apkupdate;

import android.content.Context;

import com.dramelor.boxing.common.control.DialogDismissListener;

/**
 * Offers a new version with its notes. The confirm button reports onDismiss and leaves the dialog
 * up (the download follows); the cancel button, hidden for a forced update, reports onCancel and
 * closes it. The TT world's update dialog, given this world's update result and listener.
 */
public class AppVersionUpdateDialog extends com.dramelor.boxing.ui.component.mine.apkupdate.AppVersionUpdateDialog {

    public AppVersionUpdateDialog(Context context, ApkUpdateResult result, final DialogDismissListener listener) {
        // The wrapper only forwards each callback, so listener is called on every button press and
        // must not be null.
        super(context, result.asTt(), new com.dramelor.boxing.ui.dialog.DialogDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }
}
