/*
 * Looks up three views of SelectCityActivity and stores them in its fields: the city list under id
 * rcy, the search-city text and the back icon. unbind sets them back to null. No click listeners
 * are attached here, so taps on the back icon or the search text are handled elsewhere if at all.
 */
package com.dramelor.boxing.ui.component.selectcity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * Binds the views of SelectCityActivity, in the form ButterKnife generates.
 */
public class SelectCityActivity_ViewBinding implements Unbinder {
  private SelectCityActivity target;

  @UiThread
  public SelectCityActivity_ViewBinding(SelectCityActivity target) {
    // Uses the decor view as root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCityActivity_ViewBinding(SelectCityActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcy, "field 'recyclerView'", RecyclerView.class);
    target.searchCityTv = Utils.findRequiredViewAsType(source, R.id.search_city_tv, "field 'searchCityTv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCityActivity target = this.target;
    // Throws if unbind runs twice, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchCityTv = null;
    target.backIv = null;
  }
}
