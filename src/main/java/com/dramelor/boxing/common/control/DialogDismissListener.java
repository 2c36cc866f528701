/*
 * Callback contract with two no-argument notifications for implementers to handle.
 */
package com.dramelor.boxing.common.control;

public interface DialogDismissListener {

    void onDismiss();

    void onCancel();
}
