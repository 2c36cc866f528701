/*
 * Finds the register form's phone, password and captcha inputs and four text views in the given
 * view tree, and stores all seven on RegisterActivity. Clicks on the four text views go to its
 * onClick(View) through debouncing listeners. Each clickable view is kept twice, as the activity's
 * field and as a private copy. unbind nulls the activity's fields first and then uses the copies
 * to detach the listeners, so that order only works because of the copies.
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
import com.dramelor.boxing.ui.widghts.TextInput;

/**
 * Binds the views and click handlers of RegisterActivity, in the form ButterKnife generates.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind, which nulls it so the binding can be cleared only once.
   */
  private RegisterActivity target;

  private View tvGetCaptchaView;

  private View btnRegisterView;

  private View tvUserProtocolView;

  private View tvToLoginView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the whole window, so the content view must already be set. Any missing id fails
    // here rather than later.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.etPhoneRegister = Utils.findRequiredViewAsType(source, R.id.et_phone_register, "field 'etPhoneRegister'", TextInput.class);
    target.etPswRegister = Utils.findRequiredViewAsType(source, R.id.et_psw_register, "field 'etPswRegister'", TextInput.class);
    target.etCaptchaRegister = Utils.findRequiredViewAsType(source, R.id.et_captcha_register, "field 'etCaptchaRegister'", TextInput.class);
    // The lookup's description names both uses, so a failure message points at the field and at
    // the handler.
    view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'tvGetCaptcha' and method 'onClick'");
    target.tvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
    tvGetCaptchaView = view;
    // Debounced: a tap here is ignored while another debounced click's reset is still pending on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", TextView.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_protocol, "field 'tvUserProtocol' and method 'onClick'");
    target.tvUserProtocol = Utils.castView(view, R.id.tv_user_protocol, "field 'tvUserProtocol'", TextView.class);
    tvUserProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_login, "field 'tvToLogin' and method 'onClick'");
    target.tvToLogin = Utils.castView(view, R.id.tv_to_login, "field 'tvToLogin'", TextView.class);
    tvToLoginView = view;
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
    RegisterActivity target = this.target;
    // A binding that was already cleared throws on the next call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneRegister = null;
    target.etPswRegister = null;
    target.etCaptchaRegister = null;
    target.tvGetCaptcha = null;
    target.btnRegister = null;
    target.tvUserProtocol = null;
    target.tvToLogin = null;

    // Detaching the listeners drops their captured reference to the activity.
    tvGetCaptchaView.setOnClickListener(null);
    tvGetCaptchaView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    tvUserProtocolView.setOnClickListener(null);
    tvUserProtocolView = null;
    tvToLoginView.setOnClickListener(null);
    tvToLoginView = null;
  }
}
