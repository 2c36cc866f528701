/*
 * Assigns three VideoListActivity fields from the window's view tree (the list, its refresh layout
 * and the empty view), and sets them back to null on unbind. No click handlers are involved.
 */
package com.dramelor.boxing.ui.component.uservideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.guess.view.NoDataView;

/**
 * Binds VideoListActivity's list, refresh layout and empty view from the window's decor view.
 */
public class VideoListActivity_ViewBinding implements Unbinder {
  private VideoListActivity target;

  @UiThread
  public VideoListActivity_ViewBinding(VideoListActivity target) {
    // The one-argument form looks the views up under the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoListActivity_ViewBinding(VideoListActivity target, View source) {
    this.target = target;

    target.rvStarList = Utils.findRequiredViewAsType(source, R.id.rv_star_list, "field 'rvStarList'", RecyclerView.class);
    target.srlStar = Utils.findRequiredViewAsType(source, R.id.srl_star, "field 'srlStar'", SwipeRefreshLayout.class);
    // Fails at once if the empty view is missing or is not a NoDataView.
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.activity_video_nodata, "field 'noDataView'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStarList = null;
    target.srlStar = null;
    target.noDataView = null;
  }
}
