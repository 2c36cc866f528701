/*
 * Wires StartActivity to its layout: six views are looked up and stored in the activity's fields,
 * and the splash button and the skip text both get a debounced click listener that calls the
 * activity's onClick. Construction binds everything at once. unbind reverses it exactly once: it
 * clears the fields and removes both listeners so that the views no longer hold the activity.
 */
package com.dramelor.boxing.ui.component.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * Binds the views and click handlers of StartActivity, in the form ButterKnife generates.
 */
public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  /**
   * Each clickable view is kept so that unbind can remove its listener after the activity's own
   * field has been set to null.
   */
  private View splashImgBtnView;

  private View btnSplashSkipView;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    // An activity binds against its decor view, which contains the whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    target.bg = Utils.findRequiredViewAsType(source, R.id.splash_img, "field 'bg'", ImageView.class);
    // A required lookup fails at once if the id is absent, instead of leaving a null field to fail
    // later.
    view = Utils.findRequiredView(source, R.id.splash_img_btn, "field 'btn' and method 'onClick'");
    target.btn = Utils.castView(view, R.id.splash_img_btn, "field 'btn'", ImageView.class);
    splashImgBtnView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession. Both views go
    // to the same onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_splash_skip, "field 'jump' and method 'onClick'");
    target.jump = Utils.castView(view, R.id.btn_splash_skip, "field 'jump'", TextView.class);
    btnSplashSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv = Utils.findRequiredViewAsType(source, R.id.animation_tv, "field 'tv'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.start_view_pager, "field 'pager'", ViewPager.class);
    target.dotLinearLayout = Utils.findRequiredViewAsType(source, R.id.start_view_dot, "field 'dotLinearLayout'", DotLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
    target.btn = null;
    target.jump = null;
    target.tv = null;
    target.pager = null;
    target.dotLinearLayout = null;

    // Clearing the listener also releases the anonymous class's hold on the final target.
    splashImgBtnView.setOnClickListener(null);
    splashImgBtnView = null;
    btnSplashSkipView.setOnClickListener(null);
    btnSplashSkipView = null;
  }
}
