/*
 * Binds the RecyclerView and the SwipeRefreshLayout of a StarSubFragment, looked up by resource id
 * from a source view and failing if either is missing. unbind nulls both fields and may run only
 * once.
 */
package com.dramelor.boxing.ui.component.menu.fragment.starfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class StarSubFragment_ViewBinding implements Unbinder {
  private StarSubFragment target;

  @UiThread
  public StarSubFragment_ViewBinding(StarSubFragment target, View source) {
    this.target = target;

    target.rvStarList = Utils.findRequiredViewAsType(source, R.id.rv_star_list, "field 'rvStarList'", RecyclerView.class);
    target.srlStar = Utils.findRequiredViewAsType(source, R.id.srl_star, "field 'srlStar'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarSubFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail at the null check above.
    this.target = null;

    target.rvStarList = null;
    target.srlStar = null;
  }
}
