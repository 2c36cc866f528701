/*
 * Binds RechargeSecondActivity's views and clicks. Seven views are stored in the activity's
 * fields. Four views (the right icon, the confirm button, the clear icon beside the amount field
 * and the left icon) forward their clicks to the activity's one onClick(View), which tells them
 * apart by the view it receives. unbind clears the activity's fields and those four listeners, and
 * can run only once.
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
 * Binds the views and click handlers of RechargeSecondActivity, in the form ButterKnife generates.
 */
public class RechargeSecondActivity_ViewBinding implements Unbinder {
  private RechargeSecondActivity target;

  /**
   * Each of these four references exists only so unbind can reach the view again and drop its
   * listener, which holds the activity.
   */
  private View imRightView;

  private View btnConfirmView;

  private View etMoneyNumCleanView;

  private View imLeftView;

  @UiThread
  public RechargeSecondActivity_ViewBinding(RechargeSecondActivity target) {
    // Looks views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeSecondActivity_ViewBinding(final RechargeSecondActivity target, View source) {
    this.target = target;

    View view;
    // Found once as a View and used for both roles: cast for the imRight field, then given a
    // listener.
    view = Utils.findRequiredView(source, R.id.im_right, "field 'imRight' and method 'onClick'");
    target.imRight = Utils.castView(view, R.id.im_right, "field 'imRight'", ImageView.class);
    imRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.etMoneyNum = Utils.findRequiredViewAsType(source, R.id.et_money_num, "field 'etMoneyNum'", EditText.class);
    target.ivIconPay = Utils.findRequiredViewAsType(source, R.id.iv_icon_pay, "field 'ivIconPay'", ImageView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    btnConfirmView = view;
    // The debouncing listener keeps a rapid double tap on confirm from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_money_num_clean, "field 'clean' and method 'onClick'");
    target.clean = Utils.castView(view, R.id.et_money_num_clean, "field 'clean'", ImageView.class);
    etMoneyNumCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The left icon is a click target only, with no field in the activity.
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
    RechargeSecondActivity target = this.target;
    // Throws on a second call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imRight = null;
    target.tvCenter = null;
    target.etMoneyNum = null;
    target.ivIconPay = null;
    target.tvPayType = null;
    target.btnConfirm = null;
    target.clean = null;

    // Removing the listeners matters because each one captures the activity; a view that outlived
    // it would otherwise keep it reachable.
    imRightView.setOnClickListener(null);
    imRightView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    etMoneyNumCleanView.setOnClickListener(null);
    etMoneyNumCleanView = null;
    imLeftView.setOnClickListener(null);
    imLeftView = null;
  }
}
