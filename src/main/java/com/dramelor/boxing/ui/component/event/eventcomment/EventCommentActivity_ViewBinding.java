/*
 * Connects the activity's annotated fields and its click handler to the views in its layout. The
 * constructors look up the RecyclerView, SwipeRefreshLayout and TextView by id and cast them. They
 * also attach a debouncing click listener that forwards to onClick, and unbind reverses all of
 * this.
 */
package com.dramelor.boxing.ui.component.event.eventcomment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class EventCommentActivity_ViewBinding implements Unbinder {
  private EventCommentActivity target;

  private View viewToComment;

  @UiThread
  public EventCommentActivity_ViewBinding(EventCommentActivity target) {
    // With no explicit source view, the views are looked up in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventCommentActivity_ViewBinding(final EventCommentActivity target, View source) {
    this.target = target;

    View view;
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.srlComment = Utils.findRequiredViewAsType(source, R.id.srl_comment, "field 'srlComment'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_to_comment, "field 'tvToComment' and method 'onClick'");
    target.tvToComment = Utils.castView(view, R.id.tv_to_comment, "field 'tvToComment'", TextView.class);
    // Kept so that unbind can remove the click listener again.
    viewToComment = view;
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
    EventCommentActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvComment = null;
    target.srlComment = null;
    target.tvToComment = null;

    // Detaching the listener means a later click can no longer reach the cleared activity.
    viewToComment.setOnClickListener(null);
    viewToComment = null;
  }
}
