/*
 * Binds CommentDialog's text input and its confirm button from a root view, and forwards debounced
 * confirm clicks to the dialog's no-argument onClick. unbind clears both fields and the listener,
 * and throws if it is called a second time.
 */
package com.dramelor.boxing.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class CommentDialog_ViewBinding implements Unbinder {
  private CommentDialog target;

  private View tvConfirmInputView;

  @UiThread
  public CommentDialog_ViewBinding(CommentDialog target) {
    // The decor view is the lookup root, so the dialog's content view must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDialog_ViewBinding(final CommentDialog target, View source) {
    this.target = target;

    target.etInputText = Utils.findRequiredViewAsType(source, R.id.et_input_text, "field 'etInputText'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_confirm_input, "field 'tvConfirmInput' and method 'onClick'");
    target.tvConfirmInput = Utils.castView(view, R.id.tv_confirm_input, "field 'tvConfirmInput'", TextView.class);
    // The button view is kept here so that unbind can remove its listener.
    tvConfirmInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No view is passed on, because the dialog has only this one bound click target.
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CommentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInputText = null;
    target.tvConfirmInput = null;

    tvConfirmInputView.setOnClickListener(null);
    tvConfirmInputView = null;
  }
}
