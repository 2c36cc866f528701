/*
 * Butter Knife view binding that finds the back image, search text and recycler view in a view
 * tree and assigns them to the matching activity fields. unbind clears those fields and the stored
 * activity again.
 */
package com.dramelor.boxing.ui.component.selectcity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class SelectMyCityActivity_ViewBinding implements Unbinder {
  private SelectMyCityActivity target;

  @UiThread
  public SelectMyCityActivity_ViewBinding(SelectMyCityActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set. Otherwise the required lookups throw because the views are missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMyCityActivity_ViewBinding(SelectMyCityActivity target, View source) {
    this.target = target;

    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.searchCityTv = Utils.findRequiredViewAsType(source, R.id.search_city_tv, "field 'searchCityTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcy, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMyCityActivity target = this.target;
    // Because the first unbind nulls target, a second call fails here instead of silently clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.searchCityTv = null;
    target.recyclerView = null;
  }
}
