/*
 * Looks up the fragment's refresh layout, info list and empty-state view in a given root view,
 * assigns them to its fields, and clears those fields again later. The constructor must run before
 * the fragment uses these fields, and unbind may run only once per binding.
 */
package com.dramelor.boxing.ui.component.guess;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.guess.view.NoDataView;
import com.dramelor.boxing.ui.widghts.VpSwipeRefreshLayout;

public class Guess3MatchFragment_ViewBinding implements Unbinder {
  private Guess3MatchFragment target;

  @UiThread
  public Guess3MatchFragment_ViewBinding(Guess3MatchFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'refreshLayout'", VpSwipeRefreshLayout.class);
    target.rvInfoList = Utils.findRequiredViewAsType(source, R.id.rv_info_list, "field 'rvInfoList'", RecyclerView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.guess_match_no_data_view, "field 'noDataView'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Guess3MatchFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvInfoList = null;
    target.noDataView = null;
  }
}
