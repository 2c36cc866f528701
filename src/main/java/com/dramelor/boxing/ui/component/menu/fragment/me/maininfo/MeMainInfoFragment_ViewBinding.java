/*
 * Finds the introduction text, main info layout and four row views in the fragment's view. It
 * stores the introduction, layout and wallet row on MeMainInfoFragment and sends clicks on all
 * four rows to its onClick(View). The rows are also kept as private copies, so unbind can detach
 * their listeners after nulling the fragment's fields.
 */
package com.dramelor.boxing.ui.component.menu.fragment.me.maininfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * Binds the views and click handlers of MeMainInfoFragment, in the form ButterKnife generates.
 */
public class MeMainInfoFragment_ViewBinding implements Unbinder {
  private MeMainInfoFragment target;

  /**
   * Only the wallet row also has a field on the fragment; the other three copies exist for unbind
   * alone.
   */
  private View rlWalletView;

  private View rlVideosView;

  private View rlMyCollectionView;

  private View rlMyBoxingView;

  @UiThread
  public MeMainInfoFragment_ViewBinding(final MeMainInfoFragment target, View source) {
    this.target = target;

    View view;
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.llMainInfo = Utils.findRequiredViewAsType(source, R.id.ll_main_info, "field 'llMainInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_wallet, "field 'rlWallet' and method 'onClick'");
    // The wallet field is a plain View, so no cast is made and any view type with this id is
    // accepted.
    target.rlWallet = view;
    rlWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four rows call the same handler and pass themselves, so the fragment must tell them
        // apart by the view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_videos, "method 'onClick'");
    rlVideosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_collection, "method 'onClick'");
    rlMyCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_boxing, "method 'onClick'");
    rlMyBoxingView = view;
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
    MeMainInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.tvIntroduction = null;
    target.llMainInfo = null;
    target.rlWallet = null;

    rlWalletView.setOnClickListener(null);
    rlWalletView = null;
    rlVideosView.setOnClickListener(null);
    rlVideosView = null;
    rlMyCollectionView.setOnClickListener(null);
    rlMyCollectionView = null;
    rlMyBoxingView.setOnClickListener(null);
    rlMyBoxingView = null;
  }
}
