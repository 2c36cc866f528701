/*
 * Looks up the home screen's banner, article list, swipe-refresh layout and vote icon in the
 * fragment's inflated view and stores them on HomeFragment. No clicks are bound, so unbind only
 * nulls those four fields.
 */
package com.dramelor.boxing.ui.component.menu.fragment.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.widghts.banner.BannerView;

/**
 * Binds the views of HomeFragment, in the form ButterKnife generates.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * A fragment has no window of its own, so only the constructor taking the inflated root exists.
   * That view's layout must hold all four ids.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_info_article_list, "field 'recyclerView'", RecyclerView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
    target.voteImg = Utils.findRequiredViewAsType(source, R.id.vote_in_icon, "field 'voteImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Guards against clearing twice. The target reference is dropped before the fields, so a
    // repeat call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.recyclerView = null;
    target.srlMain = null;
    target.voteImg = null;
  }
}
