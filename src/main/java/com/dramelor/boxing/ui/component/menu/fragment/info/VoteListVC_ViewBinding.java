/*
 * Stores the vote list's title, list and refresh layout on VoteListVC and sends clicks on the back
 * view to its onClick(View). unbind clears the fields and the listener, once only.
 */
package com.dramelor.boxing.ui.component.menu.fragment.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * Binds the views and click handlers of VoteListVC, in the form ButterKnife generates.
 */
public class VoteListVC_ViewBinding implements Unbinder {
  private VoteListVC target;

  /**
   * The back view has no field on the activity, so this copy is unbind's only way to reach it.
   */
  private View ivBackView;

  @UiThread
  public VoteListVC_ViewBinding(VoteListVC target) {
    // Uses the window's decor view as root, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoteListVC_ViewBinding(final VoteListVC target, View source) {
    this.target = target;

    View view;
    // tv_center is found by id search, so if the window holds several views with that id, the
    // first one found is bound.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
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
    VoteListVC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // Detaching releases the listener's captured activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
