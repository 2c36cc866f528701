/*
 * Binds MainMatchApplyActivity's item, weight and partner views. Clicks on the two selector rows
 * go to its onClick with the clicked view, so the activity can switch on the id. unbind nulls the
 * activity's fields, detaches both listeners, and throws if run twice.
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
 * View binding for MainMatchApplyActivity: assigns the item and weight views and routes the
 * two row clicks to onClick.
 */
public class MainMatchApplyActivity_ViewBinding implements Unbinder {
  private MainMatchApplyActivity target;

  private View rlMatchItemView;
  private View rlMatchWeightView;

  @UiThread
  public MainMatchApplyActivity_ViewBinding(MainMatchApplyActivity target) {
    // The decor view is the search root, so this works only after setContentView, as the
    // activity's onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainMatchApplyActivity_ViewBinding(final MainMatchApplyActivity target, View source) {
    this.target = target;

    View view;
    target.tvMatchItem = Utils.findRequiredViewAsType(source, R.id.tv_match_item, "field 'tvMatchItem'", TextView.class);
    target.tvMatchWeight = Utils.findRequiredViewAsType(source, R.id.tv_match_weight, "field 'tvMatchWeight'", TextView.class);
    // ll_partner is required even though the activity hides it, so the layout must still contain
    // it.
    target.llPartner = Utils.findRequiredViewAsType(source, R.id.ll_partner, "field 'llPartner'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_match_item, "method 'onClick'");
    // Row views are kept only so unbind can remove their listeners.
    rlMatchItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMatchApplyActivity target = this.target;
    // A second unbind fails here before it can touch the already-nulled row fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMatchItem = null;
    target.tvMatchWeight = null;
    target.llPartner = null;

    // The anonymous listeners capture target, so clearing them breaks the references from the rows
    // back to the activity.
    rlMatchItemView.setOnClickListener(null);
    rlMatchItemView = null;
    rlMatchWeightView.setOnClickListener(null);
    rlMatchWeightView = null;
  }
}
