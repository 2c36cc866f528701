/*
 * Binds a WrestleFragment's two TextViews by required id under the source view, throwing an
 * IllegalStateException that names the field if either is missing or not a TextView. unbind nulls
 * the target reference and both fields, and it throws if called a second time.
 */
package com.dramelor.boxing.ui.component.match.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class WrestleFragment_ViewBinding implements Unbinder {
  private WrestleFragment target;

  @UiThread
  public WrestleFragment_ViewBinding(WrestleFragment target, View source) {
    this.target = target;

    target.blow = Utils.findRequiredViewAsType(source, R.id.wrestle_blow, "field 'blow'", TextView.class);
    target.blowRate = Utils.findRequiredViewAsType(source, R.id.wrestle_blow_rate, "field 'blowRate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the target before the fields makes any later call throw.
    WrestleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blow = null;
    target.blowRate = null;
  }
}
