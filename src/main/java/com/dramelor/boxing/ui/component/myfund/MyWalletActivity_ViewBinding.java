/*
 * Connects MyWalletActivity to its layout in two parts. Four text views are stored in the
 * activity's fields. Five views (the extracting label and the amount, bill detail, recharge and
 * withdraw views) send their clicks to the activity's one onClick(View), which receives the
 * clicked view and must tell them apart itself. unbind undoes both parts and leaves the binding
 * unusable.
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

/**
 * Binds the views and click handlers of MyWalletActivity, in the form ButterKnife generates.
 */
public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  /**
   * The four click-only views are remembered here because the activity holds no field for them and
   * unbind has to clear their listeners.
   */
  private View tvAmountView;

  private View tvBillDetailView;

  private View rlToRechargeView;

  private View rlToWithdrawView;

  private View tvExtractingView;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    // Uses the window's decor view as the search root, so the content view has to be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws at once, with the quoted field description in the error, rather than
    // leaving a null field to fail later.
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvWithdrawMon = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_mon, "field 'tvWithdrawMon'", TextView.class);
    target.tvIncomeMon = Utils.findRequiredViewAsType(source, R.id.tv_income_mon, "field 'tvIncomeMon'", TextView.class);
    // This view is both a field and a click target, so it is found once as a plain View, cast for
    // the field and then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_extracting, "field 'tvExtracting' and method 'onClick'");
    target.tvExtracting = Utils.castView(view, R.id.tv_extracting, "field 'tvExtracting'", TextView.class);
    tvExtractingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_amount, "method 'onClick'");
    tvAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bill_detail, "method 'onClick'");
    tvBillDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_to_recharge, "method 'onClick'");
    rlToRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_to_withdraw, "method 'onClick'");
    rlToWithdrawView = view;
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
    MyWalletActivity target = this.target;
    // Clearing target before anything else means a second unbind call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBalance = null;
    target.tvWithdrawMon = null;
    target.tvIncomeMon = null;
    target.tvExtracting = null;

    tvAmountView.setOnClickListener(null);
    tvAmountView = null;
    tvBillDetailView.setOnClickListener(null);
    tvBillDetailView = null;
    rlToRechargeView.setOnClickListener(null);
    rlToRechargeView = null;
    rlToWithdrawView.setOnClickListener(null);
    rlToWithdrawView = null;
    tvExtractingView.setOnClickListener(null);
    tvExtractingView = null;
  }
}
