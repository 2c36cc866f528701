/*
 * Wires ForgetPasswordActivity to its layout for ButterKnife. It finds each annotated view by id,
 * assigns it to the activity field, and attaches click listeners to the two buttons that forward
 * to onClick. unbind reverses all of this and may run only once per binding.
 */
package com.dramelor.boxing.ui.component.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.widghts.TTEditText;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * Held only so unbind can detach its listener.
   */
  private View view2131624304;

  private View view2131624307;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // With no explicit source view, the activity's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required; a missing id or a wrong type fails here with the quoted field name
    // in the message.
    target.etPhoneForget = Utils.findRequiredViewAsType(source, R.id.et_phone_forget, "field 'etPhoneForget'", TTEditText.class);
    target.etNewPsw = Utils.findRequiredViewAsType(source, R.id.et_new_psw, "field 'etNewPsw'", TTEditText.class);
    target.etCaptchaForget = Utils.findRequiredViewAsType(source, R.id.et_captcha_forget, "field 'etCaptchaForget'", TTEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_captcha, "field 'btnGetCaptcha' and method 'onClick'");
    target.btnGetCaptcha = Utils.castView(view, R.id.btn_get_captcha, "field 'btnGetCaptcha'", TextView.class);
    view2131624304 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap issues one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_forget, "field 'btnConfirmForget' and method 'onClick'");
    target.btnConfirmForget = Utils.castView(view, R.id.btn_confirm_forget, "field 'btnConfirmForget'", TextView.class);
    view2131624307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etConfirmPsw = Utils.findRequiredViewAsType(source, R.id.et_confirm_psw, "field 'etConfirmPsw'", TTEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind call fails, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneForget = null;
    target.etNewPsw = null;
    target.etCaptchaForget = null;
    target.btnGetCaptcha = null;
    target.btnConfirmForget = null;
    target.etConfirmPsw = null;

    // Detaching the listeners releases their captured target reference, along with the activity
    // fields cleared above.
    view2131624304.setOnClickListener(null);
    view2131624304 = null;
    view2131624307.setOnClickListener(null);
    view2131624307 = null;
  }
}
