/*
 * Wires EventDetailActivity's views and taps once its layout is inflated, and undoes the wiring in
 * unbind. The constructor looks up each required view by id and assigns it to the activity's
 * fields. The two comment views also get click listeners that forward to the activity's onClick.
 * unbind may run only once; it nulls the activity's fields and detaches those listeners again.
 */
package com.dramelor.boxing.ui.component.event.eventdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * Binds the views and click handlers of EventDetailActivity, in the form ButterKnife generates.
 */
public class EventDetailActivity_ViewBinding implements Unbinder {
  private EventDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View ivToCommentView;

  private View tvCommentNumView;

  @UiThread
  public EventDetailActivity_ViewBinding(EventDetailActivity target) {
    // With no source given, views are searched under the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventDetailActivity_ViewBinding(final EventDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the description string, when the id is missing from the
    // layout rather than returning null.
    view = Utils.findRequiredView(source, R.id.iv_to_comment, "field 'ivToComment' and method 'onClick'");
    target.ivToComment = Utils.castView(view, R.id.iv_to_comment, "field 'ivToComment'", TextView.class);
    ivToCommentView = view;
    // Both clickable views forward to the same target.onClick, passing the tapped view; the
    // debouncing listener keeps rapid repeat taps from both getting through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum' and method 'onClick'");
    target.tvCommentNum = Utils.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    tvCommentNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views are only assigned; no listener is attached, so unbind has nothing extra to
    // clear for them.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_event_detail, "field 'webView'", WebView.class);
    target.video_fullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'video_fullView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventDetailActivity target = this.target;
    // The target is nulled below, so a second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivToComment = null;
    target.tvCommentNum = null;
    target.webView = null;
    target.video_fullView = null;

    // Removing the listeners drops the anonymous classes, which hold the activity as target.
    ivToCommentView.setOnClickListener(null);
    ivToCommentView = null;
    tvCommentNumView.setOnClickListener(null);
    tvCommentNumView = null;
  }
}
