/*
 * Stores the Baidu MapView, back image and title on ClubMapActivity and routes clicks on the back
 * image and the my-location view to its onClick(View). unbind nulls the fields and detaches both
 * listeners, once only.
 */
package com.dramelor.boxing.ui.component.menu.fragment.nearby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.baidu.mapapi.map.MapView;

/**
 * Binds the views and click handlers of ClubMapActivity, in the form ButterKnife generates.
 */
public class ClubMapActivity_ViewBinding implements Unbinder {
  private ClubMapActivity target;

  /**
   * Private copies so unbind can detach listeners; the my-location view has no field on the
   * activity.
   */
  private View imLeftView;

  private View tvMylocationView;

  @UiThread
  public ClubMapActivity_ViewBinding(ClubMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClubMapActivity_ViewBinding(final ClubMapActivity target, View source) {
    this.target = target;

    View view;
    // Only the reference is stored; nothing here drives the MapView's own lifecycle.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    // The back image is both a field and a click target, so the same view is cast and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.im_left, "field 'imLeft' and method 'onClick'");
    target.imLeft = Utils.castView(view, R.id.im_left, "field 'imLeft'", ImageView.class);
    imLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    // Debounced together with the other bound clicks: a second quick tap is dropped until the
    // pending reset runs.
    view = Utils.findRequiredView(source, R.id.tv_mylocation, "method 'onClick'");
    tvMylocationView = view;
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
    ClubMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not touch map, imLeft or tvCenter until it is bound again.
    target.map = null;
    target.imLeft = null;
    target.tvCenter = null;

    imLeftView.setOnClickListener(null);
    imLeftView = null;
    tvMylocationView.setOnClickListener(null);
    tvMylocationView = null;
  }
}
