/*
 * Binds AlertCommonDialog's content text, its two buttons and its divider from a root view, and
 * routes clicks on both buttons to the dialog's onClick through debounced listeners. The button
 * views are kept in fields so that unbind can detach their listeners after clearing the dialog's
 * view fields.
 */
package com.dramelor.boxing.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class AlertCommonDialog_ViewBinding implements Unbinder {
  private AlertCommonDialog target;

  private View tvPositiveView;
  private View tvNegativeView;

  @UiThread
  public AlertCommonDialog_ViewBinding(AlertCommonDialog target) {
    // Uses the dialog window's decor view as the root, so the dialog's content must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlertCommonDialog_ViewBinding(final AlertCommonDialog target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_positive, "field 'tvPositive' and method 'onClick'");
    target.tvPositive = Utils.castView(view, R.id.tv_positive, "field 'tvPositive'", TextView.class);
    tvPositiveView = view;
    // Both buttons share target.onClick, which receives the tapped view and must tell the buttons
    // apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_negative, "field 'tvNegative' and method 'onClick'");
    target.tvNegative = Utils.castView(view, R.id.tv_negative, "field 'tvNegative'", TextView.class);
    tvNegativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cutLine = Utils.findRequiredView(source, R.id.cut_line, "field 'cutLine'");
  }

  @CallSuper
  @Override
  public void unbind() {
    AlertCommonDialog target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvPositive = null;
    target.tvNegative = null;
    target.cutLine = null;

    tvPositiveView.setOnClickListener(null);
    tvPositiveView = null;
    tvNegativeView.setOnClickListener(null);
    tvNegativeView = null;
  }
}
