/*
 * Stores three of SearchActivity's views in its fields: the results list, the search bar and the
 * empty-result view. unbind sets them back to null; no click handlers are bound here.
 */
package com.dramelor.boxing.ui.component.search.searcharticle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.guess.view.NoDataView;

/**
 * Binds the views of SearchActivity, in the form ButterKnife generates.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    // SearchView resolves to this package's article search bar, so the view under sv_list must be
    // of that type or the lookup throws.
    target.svList = Utils.findRequiredViewAsType(source, R.id.sv_list, "field 'svList'", SearchView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_search, "field 'noDataView'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw instead of running again.
    this.target = null;

    target.rvSearch = null;
    target.svList = null;
    target.noDataView = null;
  }
}
