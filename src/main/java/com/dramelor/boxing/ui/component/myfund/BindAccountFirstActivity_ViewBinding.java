/*
 * Butter Knife binding for BindAccountFirstActivity. The constructor finds each annotated view by
 * id under the source view and assigns it to the activity's fields. It also attaches click
 * listeners to the back icon and the bind row, and both call onClick with the tapped view. unbind
 * clears the fields, removes both listeners and drops its target, so calling it twice throws
 * IllegalStateException.
 */
package com.dramelor.boxing.ui.component.myfund;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class BindAccountFirstActivity_ViewBinding implements Unbinder {
  private BindAccountFirstActivity target;

  private View imLeftView;

  private View rlBindPayView;

  /**
   * This form searches the whole window, using the decor view as the root.
   */
  @UiThread
  public BindAccountFirstActivity_ViewBinding(BindAccountFirstActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAccountFirstActivity_ViewBinding(final BindAccountFirstActivity target, View source) {
    this.target = target;

    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.tvBindedAccount = Utils.findRequiredViewAsType(source, R.id.tv_binded_account, "field 'tvBindedAccount'", TextView.class);
    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.bind_alipay_title, "field 'title'", TextView.class);
    target.llBindedAccount = Utils.findRequiredViewAsType(source, R.id.ll_binded_account, "field 'llBindedAccount'", LinearLayout.class);
    // The clickable views are kept in fields so that unbind can remove their listeners.
    View view;
    view = Utils.findRequiredView(source, R.id.im_left, "method 'onClick'");
    imLeftView = view;
    // DebouncingOnClickListener drops a second click that arrives in quick succession, so a fast
    // double tap does not open the bind screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bind_pay, "method 'onClick'");
    rlBindPayView = view;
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
    BindAccountFirstActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCenter = null;
    target.tvBindedAccount = null;
    target.tvAccountName = null;
    target.title = null;
    target.llBindedAccount = null;

    imLeftView.setOnClickListener(null);
    imLeftView = null;
    rlBindPayView.setOnClickListener(null);
    rlBindPayView = null;
  }
}
