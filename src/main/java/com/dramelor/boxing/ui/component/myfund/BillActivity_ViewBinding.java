/*
 * Stores the bill screen's FlipFragmentView and title on BillActivity and calls its no-argument
 * onClick() when the back image is tapped. unbind nulls both fields and detaches the listener,
 * once only.
 */
package com.dramelor.boxing.ui.component.myfund;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.widghts.flipview.FlipFragmentView;

/**
 * Binds the views and click handlers of BillActivity, in the form ButterKnife generates.
 */
public class BillActivity_ViewBinding implements Unbinder {
  private BillActivity target;

  /**
   * The back image has no field on the activity, so this copy is what unbind uses.
   */
  private View imLeftView;

  @UiThread
  public BillActivity_ViewBinding(BillActivity target) {
    // Searches the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillActivity_ViewBinding(final BillActivity target, View source) {
    this.target = target;

    View view;
    target.ffvBill = Utils.findRequiredViewAsType(source, R.id.ffv_bill, "field 'ffvBill'", FlipFragmentView.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_left, "method 'onClick'");
    imLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument and cannot tell which view was tapped, which works because
        // only this one view is bound to it.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ffvBill = null;
    target.tvCenter = null;

    // Detaching releases the listener's captured activity.
    imLeftView.setOnClickListener(null);
    imLeftView = null;
  }
}
