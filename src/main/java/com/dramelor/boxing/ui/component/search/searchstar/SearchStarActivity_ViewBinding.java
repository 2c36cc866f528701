/*
 * Stores SearchStarActivity's search bar and results list in its fields and clears them again in
 * unbind. It sets no listeners, so nothing else needs undoing.
 */
package com.dramelor.boxing.ui.component.search.searchstar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * Binds the views of SearchStarActivity, in the form ButterKnife generates.
 */
public class SearchStarActivity_ViewBinding implements Unbinder {
  private SearchStarActivity target;

  @UiThread
  public SearchStarActivity_ViewBinding(SearchStarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchStarActivity_ViewBinding(SearchStarActivity target, View source) {
    this.target = target;

    // The type is this package's star SearchView, so the view under sv_star_list must be that
    // subclass; an instance of the article SearchView it extends fails the cast.
    target.svStarList = Utils.findRequiredViewAsType(source, R.id.sv_star_list, "field 'svStarList'", SearchView.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchStarActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svStarList = null;
    target.rvSearch = null;
  }
}
