/*
 * Generated ButterKnife binder that sets the activity's text field and recycler view from a root
 * view by resource id. Utils.findRequiredViewAsType fails when a view is missing or has the wrong
 * type. unbind nulls both fields and releases the target, and a second call throws
 * IllegalStateException.
 */
package com.dramelor.boxing.ui.component.search.searchcity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class SearchCityActivity_ViewBinding implements Unbinder {
  private SearchCityActivity target;

  @UiThread
  public SearchCityActivity_ViewBinding(SearchCityActivity target) {
    // Without an explicit root, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchCityActivity_ViewBinding(SearchCityActivity target, View source) {
    this.target = target;

    target.search_city_et = Utils.findRequiredViewAsType(source, R.id.search_city_et, "field 'search_city_et'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcy, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails at the null check.
    this.target = null;

    target.search_city_et = null;
    target.recyclerView = null;
  }
}
