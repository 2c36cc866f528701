/*
 * Connects RewardDialog's annotated view fields and its onClick handler to the views in the
 * dialog's window, and releases them again. The one-argument constructor searches the dialog's
 * decor view, so it must run after setContentView. Each lookup is required and fails if an id is
 * missing or has another type. Both buttons route to RewardDialog.onClick, and unbind clears the
 * fields and listeners; it can succeed only once per binding.
 */
package com.dramelor.boxing.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class RewardDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private RewardDialog target;

  /**
   * The button views are kept only so unbind can detach their listeners.
   */
  private View tvCancelView;
  private View tvOkView;

  @UiThread
  public RewardDialog_ViewBinding(RewardDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardDialog_ViewBinding(final RewardDialog target, View source) {
    this.target = target;

    // The quoted field names appear in the error raised when a view is missing or has the wrong
    // type.
    target.focus = Utils.findRequiredViewAsType(source, R.id.guess_detail_focus, "field 'focus'", EditText.class);
    target.box100 = Utils.findRequiredViewAsType(source, R.id.box_100, "field 'box100'", CheckBox.class);
    target.box200 = Utils.findRequiredViewAsType(source, R.id.box_200, "field 'box200'", CheckBox.class);
    target.box500 = Utils.findRequiredViewAsType(source, R.id.box_500, "field 'box500'", CheckBox.class);
    target.box1000 = Utils.findRequiredViewAsType(source, R.id.box_1000, "field 'box1000'", CheckBox.class);
    target.box2000 = Utils.findRequiredViewAsType(source, R.id.box_2000, "field 'box2000'", CheckBox.class);
    target.box5000 = Utils.findRequiredViewAsType(source, R.id.box_5000, "field 'box5000'", CheckBox.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.guess_dialog_team_edit, "field 'editText'", EditText.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.guess_dialog_money_top, "field 'topTitle'", TextView.class);
    target.rechargeBtn = Utils.findRequiredViewAsType(source, R.id.guess_diglog_torecharge, "field 'rechargeBtn'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that comes in before the previous
    // click has been fully handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    tvOkView = view;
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
    RewardDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.focus = null;
    target.box100 = null;
    target.box200 = null;
    target.box500 = null;
    target.box1000 = null;
    target.box2000 = null;
    target.box5000 = null;
    target.editText = null;
    target.topTitle = null;
    target.rechargeBtn = null;

    // Removing the listeners drops their hold on the dialog through the captured target.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
