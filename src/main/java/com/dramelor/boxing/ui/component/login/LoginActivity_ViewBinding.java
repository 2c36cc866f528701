/*
 * Finds the login form's two TextInput fields and login button in the given view tree and stores
 * them on LoginActivity. It also routes clicks on five views, among them the register link, two
 * social buttons and the protocol link, to the activity's single onClick(View). unbind reverses
 * both steps, once only. Every id is required, so the binding must be built after the content view
 * is set.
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
 * Binds the views and click handlers of LoginActivity, in the form ButterKnife generates.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Private copies of the click views. unbind needs them to detach listeners, including from views
   * the activity has no field for.
   */
  private View btnLoginView;

  private View tvRegisterLoginView;

  private View btnWxView;

  private View btnWbView;

  private View tvUserProtocolView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the root of the whole window, so the search covers the layout set with
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etPhoneLogin = Utils.findRequiredViewAsType(source, R.id.et_phone_login, "field 'etPhoneLogin'", TextInput.class);
    target.etPswLogin = Utils.findRequiredViewAsType(source, R.id.et_psw_login, "field 'etPswLogin'", TextInput.class);
    // The login button is both a field and a click target, so one lookup serves the cast field and
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    // ButterKnife's debouncing listener ignores a further click, on this or any other debounced
    // view, until the main thread runs the reset posted after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound view calls the same handler with itself, so the activity tells clicks apart
        // by the view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_login, "method 'onClick'");
    tvRegisterLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wx, "method 'onClick'");
    btnWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wb, "method 'onClick'");
    btnWbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_protocol, "method 'onClick'");
    tvUserProtocolView = view;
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneLogin = null;
    target.etPswLogin = null;
    target.btnLogin = null;

    // The anonymous listeners capture the activity. Clearing them stops views that outlive the
    // activity from holding on to it.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvRegisterLoginView.setOnClickListener(null);
    tvRegisterLoginView = null;
    btnWxView.setOnClickListener(null);
    btnWxView = null;
    btnWbView.setOnClickListener(null);
    btnWbView = null;
    tvUserProtocolView.setOnClickListener(null);
    tvUserProtocolView = null;
  }
}
