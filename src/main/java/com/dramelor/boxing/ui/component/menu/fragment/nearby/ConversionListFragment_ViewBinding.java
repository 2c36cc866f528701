/*
 * Stores the conversation list, refresh layout and empty-state container, text and image on
 * ConversionListFragment from the fragment's inflated view. No clicks are bound, so unbind only
 * nulls them.
 */
package com.dramelor.boxing.ui.component.menu.fragment.nearby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * Binds the views of ConversionListFragment, in the form ButterKnife generates.
 */
public class ConversionListFragment_ViewBinding implements Unbinder {
  private ConversionListFragment target;

  /**
   * The source must be the fragment's own inflated root. All five ids are required, and a missing
   * one fails here.
   */
  @UiThread
  public ConversionListFragment_ViewBinding(ConversionListFragment target, View source) {
    this.target = target;

    // The layout id recycler fills the field rvHuanxin, so renaming either side means changing
    // this line to match.
    target.rvHuanxin = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'rvHuanxin'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // Bound untyped, so rlEmpty is a plain View.
    target.rlEmpty = Utils.findRequiredView(source, R.id.rl_empty, "field 'rlEmpty'");
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.imEmpty = Utils.findRequiredViewAsType(source, R.id.im_empty, "field 'imEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversionListFragment target = this.target;
    // Clearing twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHuanxin = null;
    target.refreshLayout = null;
    target.rlEmpty = null;
    target.tvEmpty = null;
    target.imEmpty = null;
  }
}
