package com.dramelor.boxing.ui.dialog;

/**
 * CustomAlertDialog calls onDismiss after the affirm button and onCancel after the cancel button.
 */
public interface DialogDismissListener {
	void onDismiss();
	void onCancel();
}
