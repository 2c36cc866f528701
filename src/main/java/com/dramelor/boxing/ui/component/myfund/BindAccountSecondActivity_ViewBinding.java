/*
 * Wires BindAccountSecondActivity's layout to its fields and its click handling. The constructor
 * looks up each view by id and stores it in the activity's fields. It then hooks the confirm
 * button and the left icon to the activity's single onClick(View). unbind reverses all of that and
 * may be called only once; afterwards neither the activity nor the binding holds any view.
 */
package com.dramelor.boxing.ui.component.myfund;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * Binds the views and click handlers of BindAccountSecondActivity, in the form ButterKnife generates.
 */
public class BindAccountSecondActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null here is how a second unbind is detected.
   */
  private BindAccountSecondActivity target;

  private View btnConfirmBindView;

  /**
   * The left icon has no activity field, so this reference is the only way unbind can reach it to
   * remove its listener.
   */
  private View imLeftView;

  @UiThread
  public BindAccountSecondActivity_ViewBinding(BindAccountSecondActivity target) {
    // Searches the window's whole decor view, so this must run after setContentView or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAccountSecondActivity_ViewBinding(final BindAccountSecondActivity target, View source) {
    this.target = target;

    View view;
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.etNameBind = Utils.findRequiredViewAsType(source, R.id.et_name_bind, "field 'etNameBind'", EditText.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_bind, "field 'btnConfirmBind' and method 'onClick'");
    target.btnConfirmBind = Utils.castView(view, R.id.btn_confirm_bind, "field 'btnConfirmBind'", TextView.class);
    btnConfirmBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_left, "method 'onClick'");
    imLeftView = view;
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
    BindAccountSecondActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCenter = null;
    target.etNameBind = null;
    target.etAccount = null;
    target.btnConfirmBind = null;

    btnConfirmBindView.setOnClickListener(null);
    btnConfirmBindView = null;
    imLeftView.setOnClickListener(null);
    imLeftView = null;
  }
}
