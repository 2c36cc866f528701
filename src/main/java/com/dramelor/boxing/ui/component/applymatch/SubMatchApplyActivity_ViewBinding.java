/*
 * Connects the sub-match sign-up screen's fields to views in its layout and sends taps on its five
 * rows to the screen's single onClick. Each listener passes the tapped row, so onClick can tell
 * the rows apart by the view it gets. The constructor does every lookup at once and fails fast.
 * unbind undoes the lookups exactly once, and between the two calls this object holds the row
 * references and listeners.
 */
package com.dramelor.boxing.ui.component.applymatch;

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
 * View binding for SubMatchApplyActivity: assigns the item, weight and partner views and
 * routes the row clicks to onClick.
 */
public class SubMatchApplyActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is caught.
   */
  private SubMatchApplyActivity target;

  /**
   * Rows kept only so unbind can take their listeners off again; the screen gets no field for
   * them.
   */
  private View rlMatchItemView;
  private View rlMatchWeightView;
  private View rlPartnerNameView;
  private View rlPartnerWeightView;
  private View rlPartnerClubView;

  @UiThread
  public SubMatchApplyActivity_ViewBinding(SubMatchApplyActivity target) {
    // Searches the window's decor view, so the screen's content view must be set first or the
    // first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubMatchApplyActivity_ViewBinding(final SubMatchApplyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field when the id is absent from
    // source or the view has another type, so a layout change shows up at bind time rather than as
    // a later NullPointerException.
    target.tvMatchItem = Utils.findRequiredViewAsType(source, R.id.tv_match_item, "field 'tvMatchItem'", TextView.class);
    target.tvMatchWeight = Utils.findRequiredViewAsType(source, R.id.tv_match_weight, "field 'tvMatchWeight'", TextView.class);
    // llPartner is bound as a field only; taps in the partner area arrive through the rl_partner_*
    // rows below.
    target.llPartner = Utils.findRequiredViewAsType(source, R.id.ll_partner, "field 'llPartner'", LinearLayout.class);
    target.tvPartnerName = Utils.findRequiredViewAsType(source, R.id.tv_partner_name, "field 'tvPartnerName'", TextView.class);
    target.tvPartnerWeight = Utils.findRequiredViewAsType(source, R.id.tv_partner_weight, "field 'tvPartnerWeight'", TextView.class);
    target.tvPartnerClub = Utils.findRequiredViewAsType(source, R.id.tv_partner_club, "field 'tvPartnerClub'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_match_item, "method 'onClick'");
    rlMatchItemView = view;
    // DebouncingOnClickListener ignores taps until the main thread runs the re-enable that the
    // previous accepted tap posted. That flag is shared by all such listeners, so two fast taps on
    // different rows reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the captured constructor parameter, not the field, so only removing the listener
        // in unbind stops these calls.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_match_weight, "method 'onClick'");
    rlMatchWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_partner_name, "method 'onClick'");
    rlPartnerNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_partner_weight, "method 'onClick'");
    rlPartnerWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_partner_club, "method 'onClick'");
    rlPartnerClubView = view;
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
    SubMatchApplyActivity target = this.target;
    // A second call throws here, before it can reach the already-nulled row fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMatchItem = null;
    target.tvMatchWeight = null;
    target.llPartner = null;
    target.tvPartnerName = null;
    target.tvPartnerWeight = null;
    target.tvPartnerClub = null;

    // Listeners go before the references, since each anonymous listener holds the screen and the
    // row would otherwise keep it reachable.
    rlMatchItemView.setOnClickListener(null);
    rlMatchItemView = null;
    rlMatchWeightView.setOnClickListener(null);
    rlMatchWeightView = null;
    rlPartnerNameView.setOnClickListener(null);
    rlPartnerNameView = null;
    rlPartnerWeightView.setOnClickListener(null);
    rlPartnerWeightView = null;
    rlPartnerClubView.setOnClickListener(null);
    rlPartnerClubView = null;
  }
}
