/*
 * Stores the nearby people list's refresh layout and RecyclerView on NearPersonFragment from the
 * fragment's inflated view; unbind nulls both, once only.
 */
package com.dramelor.boxing.ui.component.menu.fragment.nearby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * Binds the views of NearPersonFragment, in the form ButterKnife generates.
 */
public class NearPersonFragment_ViewBinding implements Unbinder {
  private NearPersonFragment target;

  /**
   * Only a source-view constructor exists. The source must hold both ids or construction fails.
   */
  @UiThread
  public NearPersonFragment_ViewBinding(NearPersonFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearPersonFragment target = this.target;
    // Target is nulled first, so a repeat call throws rather than nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not touch refreshLayout or recycler until it is bound again.
    target.refreshLayout = null;
    target.recycler = null;
  }
}
