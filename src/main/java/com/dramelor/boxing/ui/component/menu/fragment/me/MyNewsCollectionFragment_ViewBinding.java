/*
 * Binds the three views of MyNewsCollectionFragment by resource id and clears them again. The
 * constructor looks each view up in the given root and casts it, and fails if a view is absent or
 * has another type. unbind nulls the fields and the stored target, so a second unbind throws.
 */
package com.dramelor.boxing.ui.component.menu.fragment.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.guess.view.NoDataView;
import com.dramelor.boxing.ui.widghts.VpSwipeRefreshLayout;

public class MyNewsCollectionFragment_ViewBinding implements Unbinder {
  private MyNewsCollectionFragment target;

  @UiThread
  public MyNewsCollectionFragment_ViewBinding(MyNewsCollectionFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'refreshLayout'", VpSwipeRefreshLayout.class);
    target.rvInfoList = Utils.findRequiredViewAsType(source, R.id.rv_info_list, "field 'rvInfoList'", RecyclerView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.view_no_data_view, "field 'noDataView'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNewsCollectionFragment target = this.target;
    // The target is held only until the first unbind, which is what makes a repeated call
    // detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvInfoList = null;
    target.noDataView = null;
  }
}
