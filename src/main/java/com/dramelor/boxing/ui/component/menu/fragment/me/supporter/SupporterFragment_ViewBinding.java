/*
 * Stores the supporter list and its empty-state container, text and image on SupporterFragment
 * from the fragment's view. No clicks are bound, so unbind only nulls the four fields.
 */
package com.dramelor.boxing.ui.component.menu.fragment.me.supporter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * Binds the views of SupporterFragment, in the form ButterKnife generates.
 */
public class SupporterFragment_ViewBinding implements Unbinder {
  private SupporterFragment target;

  @UiThread
  public SupporterFragment_ViewBinding(SupporterFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // rl_empty is fetched without a type, so the field is a plain View and any view class with
    // this id fits.
    target.rlEmpty = Utils.findRequiredView(source, R.id.rl_empty, "field 'rlEmpty'");
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.imEmpty = Utils.findRequiredViewAsType(source, R.id.im_empty, "field 'imEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupporterFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.rlEmpty = null;
    target.tvEmpty = null;
    target.imEmpty = null;
  }
}
