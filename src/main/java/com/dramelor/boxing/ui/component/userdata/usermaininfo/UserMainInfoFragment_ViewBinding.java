/*
 * Fills five fields of UserMainInfoFragment from the fragment's inflated layout, and sets them all
 * back to null when unbinding. No click listeners are attached, so unbind only clears fields.
 */
package com.dramelor.boxing.ui.component.userdata.usermaininfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * Binds UserMainInfoFragment's views against the fragment's root view; every lookup is
 * required.
 */
public class UserMainInfoFragment_ViewBinding implements Unbinder {
  private UserMainInfoFragment target;

  /**
   * There is no constructor without a source, because a fragment has no window; the caller passes
   * the root view it inflated.
   */
  @UiThread
  public UserMainInfoFragment_ViewBinding(UserMainInfoFragment target, View source) {
    this.target = target;

    target.rvVideoMe = Utils.findRequiredViewAsType(source, R.id.rv_video_me, "field 'rvVideoMe'", RecyclerView.class);
    // rlWallet and llUnderline are found as plain Views, so no cast is checked for them.
    target.rlWallet = Utils.findRequiredView(source, R.id.rl_wallet, "field 'rlWallet'");
    target.llUnderline = Utils.findRequiredView(source, R.id.ll_underline, "field 'llUnderline'");
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.llMainInfo = Utils.findRequiredViewAsType(source, R.id.ll_main_info, "field 'llMainInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMainInfoFragment target = this.target;
    // Unbinding twice throws; this.target is cleared first so that a second call is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment's views be collected while the fragment instance stays
    // alive.
    target.rvVideoMe = null;
    target.rlWallet = null;
    target.llUnderline = null;
    target.tvIntroduction = null;
    target.llMainInfo = null;
  }
}
