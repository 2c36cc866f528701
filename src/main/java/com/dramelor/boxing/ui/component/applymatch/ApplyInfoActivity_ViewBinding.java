/*
 * Fills ApplyInfoActivity's view fields from the given root and attaches a debounced click on
 * tv_edit that calls the activity's onClick. unbind nulls those fields and detaches the click.
 * Every lookup is required, so a layout missing one of these ids fails at bind time with the field
 * name. Construct it after the content view is set and call unbind once.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * View binding for ApplyInfoActivity: assigns the profile views and the match container and
 * routes the edit button to onClick.
 */
public class ApplyInfoActivity_ViewBinding implements Unbinder {
  private ApplyInfoActivity target;

  private View tvEditView;

  @UiThread
  public ApplyInfoActivity_ViewBinding(ApplyInfoActivity target) {
    // The one-argument form searches the activity's whole decor view; the second constructor
    // accepts any root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyInfoActivity_ViewBinding(final ApplyInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the view's class and throws if it is not the expected
    // type, here LinearLayout.
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.imAvatar = Utils.findRequiredViewAsType(source, R.id.im_avatar, "field 'imAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvClub = Utils.findRequiredViewAsType(source, R.id.tv_club, "field 'tvClub'", TextView.class);
    target.tvWarring = Utils.findRequiredViewAsType(source, R.id.tv_warring, "field 'tvWarring'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    // tv_edit is bound for its click only, with no activity field. The view is kept in tvEditView
    // so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onClick'");
    tvEditView = view;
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
    ApplyInfoActivity target = this.target;
    // Guards against a second unbind: the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmpty = null;
    target.imAvatar = null;
    target.tvName = null;
    target.tvAge = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.tvClub = null;
    target.tvWarring = null;
    target.llContainer = null;

    // Removing the listener drops its reference back to the activity.
    tvEditView.setOnClickListener(null);
    tvEditView = null;
  }
}
