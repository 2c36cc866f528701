/*
 * Binds four views of a NearbyFragment, taken by resource id from a source view, into the
 * fragment's fields, and later clears those fields again. The constructor looks up and casts each
 * view and fails if one is missing. unbind may run only once after construction, because it nulls
 * the stored target first.
 */
package com.dramelor.boxing.ui.component.menu.fragment.nearby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.widghts.RedPoint;
import com.dramelor.boxing.ui.widghts.flipview.FlipFragmentView;

public class NearbyFragment_ViewBinding implements Unbinder {
  private NearbyFragment target;

  @UiThread
  public NearbyFragment_ViewBinding(NearbyFragment target, View source) {
    this.target = target;

    target.flipView = Utils.findRequiredViewAsType(source, R.id.flip_view, "field 'flipView'", FlipFragmentView.class);
    target.redpoint = Utils.findRequiredViewAsType(source, R.id.redpoint, "field 'redpoint'", RedPoint.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.imLeft = Utils.findRequiredViewAsType(source, R.id.im_left, "field 'imLeft'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a second unbind call hits the null check above
    // and throws.
    this.target = null;

    target.flipView = null;
    target.redpoint = null;
    target.tvCenter = null;
    target.imLeft = null;
  }
}
