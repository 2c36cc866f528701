/*
 * Assigns LocalVideoSelectActivity's view fields in the constructor and clears them in unbind.
 * Each required lookup throws if its id is missing from the layout, with the field name in the
 * message. The tv_right and im_left views are kept so unbind can remove their click listeners.
 * unbind may run only once.
 */
package com.dramelor.boxing.ui.component.addVideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * View binding for LocalVideoSelectActivity: assigns the title, list and empty views and
 * routes the back and confirm buttons to onClick.
 */
public class LocalVideoSelectActivity_ViewBinding implements Unbinder {
  private LocalVideoSelectActivity target;

  private View tvRightView;
  private View imLeftView;

  @UiThread
  public LocalVideoSelectActivity_ViewBinding(LocalVideoSelectActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalVideoSelectActivity_ViewBinding(final LocalVideoSelectActivity target, View source) {
    this.target = target;

    View view;
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // DebouncingOnClickListener drops further taps until the main thread has handled the current
    // one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // im_left has no field in the activity. Only its click is bound, and the view is kept here for
    // unbind alone.
    view = Utils.findRequiredView(source, R.id.im_left, "method 'onClick'");
    imLeftView = view;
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
    LocalVideoSelectActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCenter = null;
    target.tvRight = null;
    target.lv = null;
    target.tvEmpty = null;

    tvRightView.setOnClickListener(null);
    tvRightView = null;
    imLeftView.setOnClickListener(null);
    imLeftView = null;
  }
}
