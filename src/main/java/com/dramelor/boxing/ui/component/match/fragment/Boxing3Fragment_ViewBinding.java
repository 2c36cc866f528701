/*
 * Fills the eight TextView fields of a Boxing3Fragment by looking up required ids under the source
 * view, and nulls them again in unbind. Any absent id, or a view that is not a TextView, throws an
 * IllegalStateException whose message names the field. The target reference is cleared by the
 * first unbind, so a second call throws instead of running twice.
 */
package com.dramelor.boxing.ui.component.match.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class Boxing3Fragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields this object owns; it is null once unbind has run.
   */
  private Boxing3Fragment target;

  @UiThread
  public Boxing3Fragment_ViewBinding(Boxing3Fragment target, View source) {
    this.target = target;

    // The string argument appears only in the exception thrown when the lookup fails.
    target.head1 = Utils.findRequiredViewAsType(source, R.id.head_boxing_daji, "field 'head1'", TextView.class);
    target.fubu1 = Utils.findRequiredViewAsType(source, R.id.fubu_boxing_daji, "field 'fubu1'", TextView.class);
    target.tui1 = Utils.findRequiredViewAsType(source, R.id.tui_boxing_daji, "field 'tui1'", TextView.class);
    target.other1 = Utils.findRequiredViewAsType(source, R.id.other_boxing_daji, "field 'other1'", TextView.class);
    target.head2 = Utils.findRequiredViewAsType(source, R.id.head_boxing_daji_dajilv, "field 'head2'", TextView.class);
    target.fubu2 = Utils.findRequiredViewAsType(source, R.id.fubu_boxing_dajilv, "field 'fubu2'", TextView.class);
    target.tui2 = Utils.findRequiredViewAsType(source, R.id.tui_boxing_dajilv, "field 'tui2'", TextView.class);
    target.other2 = Utils.findRequiredViewAsType(source, R.id.other_boxing_dajilv, "field 'other2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied locally and cleared before the fields, so a second unbind throws rather
    // than repeating work.
    Boxing3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head1 = null;
    target.fubu1 = null;
    target.tui1 = null;
    target.other1 = null;
    target.head2 = null;
    target.fubu2 = null;
    target.tui2 = null;
    target.other2 = null;
  }
}
