/*
 * Binds the title bar views and the pager of a StarFragment from a source view. It also routes
 * clicks on the right-hand image to the fragment's onClick. unbind clears the fields and removes
 * that click listener, and may run only once.
 */
package com.dramelor.boxing.ui.component.menu.fragment.star;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.widghts.flipview.FlipFragmentView;

public class StarFragment_ViewBinding implements Unbinder {
  private StarFragment target;

  /**
   * Keeps the right-hand image view so unbind can remove its click listener.
   */
  private View view2131624778;

  @UiThread
  public StarFragment_ViewBinding(final StarFragment target, View source) {
    this.target = target;

    target.ffvStar = Utils.findRequiredViewAsType(source, R.id.ffv_star, "field 'ffvStar'", FlipFragmentView.class);
    target.imLeft = Utils.findRequiredViewAsType(source, R.id.im_left, "field 'imLeft'", ImageView.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    // Found once as a plain view, because it serves both as a field, cast on the next line, and as
    // the click source.
    View view = Utils.findRequiredView(source, R.id.im_right, "field 'imRight' and method 'onClick'");
    target.imRight = Utils.castView(view, R.id.im_right, "field 'imRight'", ImageView.class);
    view2131624778 = view;
    // Clicks pass through ButterKnife's debouncing listener to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ffvStar = null;
    target.imLeft = null;
    target.tvCenter = null;
    target.imRight = null;

    // Removing the listener drops its reference to the fragment held by the view.
    view2131624778.setOnClickListener(null);
    view2131624778 = null;
  }
}
