/*
 * Binds WithDrawActivity's views and clicks. Seven views become activity fields. The cash confirm
 * button, the clear icon, the bound-account row and the left icon all send their clicks to the
 * activity's one onClick(View). The binding keeps its own reference to each of those four views so
 * that unbind can detach their listeners after clearing the fields.
 */
package com.dramelor.boxing.ui.component.myfund;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * Binds the views and click handlers of WithDrawActivity, in the form ButterKnife generates.
 */
public class WithDrawActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; the null afterwards marks the bindings as
   * already cleared.
   */
  private WithDrawActivity target;

  private View btnConfirmCashView;

  private View etMoneyNumCleanView;

  private View llAccountBindedView;

  private View imLeftView;

  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target) {
    // The lookup root is the window's decor view, so construct this after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawActivity_ViewBinding(final WithDrawActivity target, View source) {
    this.target = target;

    View view;
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.etCashNum = Utils.findRequiredViewAsType(source, R.id.et_cash_num, "field 'etCashNum'", EditText.class);
    // One lookup serves both the btnConfirmCash field and the click handler; castView throws if
    // the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.btn_confirm_cash, "field 'btnConfirmCash' and method 'onClick'");
    target.btnConfirmCash = Utils.castView(view, R.id.btn_confirm_cash, "field 'btnConfirmCash'", TextView.class);
    btnConfirmCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The clear icon next to the cash field plays the same double role, cast to ImageView.
    view = Utils.findRequiredView(source, R.id.et_money_num_clean, "field 'clean' and method 'onClick'");
    target.clean = Utils.castView(view, R.id.et_money_num_clean, "field 'clean'", ImageView.class);
    etMoneyNumCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvBalanceTocash = Utils.findRequiredViewAsType(source, R.id.tv_balance_tocash, "field 'tvBalanceTocash'", TextView.class);
    // The bound-account row needs no field, only the click; llAccountBindedView keeps the
    // reference for unbind.
    view = Utils.findRequiredView(source, R.id.ll_account_binded, "method 'onClick'");
    llAccountBindedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler passes on the clicked view itself, which is how the activity's shared
        // onClick knows where the click came from.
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
    WithDrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRight = null;
    target.tvCenter = null;
    target.etCashNum = null;
    target.btnConfirmCash = null;
    target.clean = null;
    target.tvAccount = null;
    target.tvBalanceTocash = null;

    // Listeners are dropped after the fields are nulled; each anonymous listener captures the
    // activity, so one left attached would keep the activity reachable through its view.
    btnConfirmCashView.setOnClickListener(null);
    btnConfirmCashView = null;
    etMoneyNumCleanView.setOnClickListener(null);
    etMoneyNumCleanView = null;
    llAccountBindedView.setOnClickListener(null);
    llAccountBindedView = null;
    imLeftView.setOnClickListener(null);
    imLeftView = null;
  }
}
