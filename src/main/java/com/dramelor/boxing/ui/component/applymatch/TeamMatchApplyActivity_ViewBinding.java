/*
 * Fills thirteen text fields of the team sign-up screen: the team name plus name, weight and IC
 * for four partners. It also hooks ten rows to onClick, and each listener passes its own row.
 * Construction and unbind form a pair. The first finds everything and fails on any missing view;
 * the second releases everything and may run only once.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * View binding for TeamMatchApplyActivity: assigns the team and partner values and routes the
 * editable rows (team name, partners 2 to 4) to onClick.
 */
public class TeamMatchApplyActivity_ViewBinding implements Unbinder {
  /**
   * Holds the screen until unbind; null afterwards marks the binding as released.
   */
  private TeamMatchApplyActivity target;

  /**
   * The ten row views, kept only to detach their listeners later, in the same order they are
   * hooked up.
   */
  private View rlTeamNameView;
  private View rlPartner2NameView;
  private View rlPartner2WeightView;
  private View rlPartner2IcView;
  private View rlPartner3NameView;
  private View rlPartner3WeightView;
  private View rlPartner3IcView;
  private View rlPartner4NameView;
  private View rlPartner4WeightView;
  private View rlPartner4IcView;

  @UiThread
  public TeamMatchApplyActivity_ViewBinding(TeamMatchApplyActivity target) {
    // Binds against the decor view, which contains the layout only once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamMatchApplyActivity_ViewBinding(final TeamMatchApplyActivity target, View source) {
    this.target = target;

    View view;
    // Lookups throw IllegalStateException when an id is missing or the view is not a TextView; the
    // message carries the quoted field name.
    target.tvTeamName = Utils.findRequiredViewAsType(source, R.id.tv_team_name, "field 'tvTeamName'", TextView.class);
    target.tvPartner2Name = Utils.findRequiredViewAsType(source, R.id.tv_partner2_name, "field 'tvPartner2Name'", TextView.class);
    target.tvPartner2Weight = Utils.findRequiredViewAsType(source, R.id.tv_partner2_weight, "field 'tvPartner2Weight'", TextView.class);
    target.tvPartner2Ic = Utils.findRequiredViewAsType(source, R.id.tv_partner2_ic, "field 'tvPartner2Ic'", TextView.class);
    target.tvPartner3Name = Utils.findRequiredViewAsType(source, R.id.tv_partner3_name, "field 'tvPartner3Name'", TextView.class);
    target.tvPartner3Weight = Utils.findRequiredViewAsType(source, R.id.tv_partner3_weight, "field 'tvPartner3Weight'", TextView.class);
    target.tvPartner3Ic = Utils.findRequiredViewAsType(source, R.id.tv_partner3_ic, "field 'tvPartner3Ic'", TextView.class);
    target.tvPartner4Name = Utils.findRequiredViewAsType(source, R.id.tv_partner4_name, "field 'tvPartner4Name'", TextView.class);
    target.tvPartner4Weight = Utils.findRequiredViewAsType(source, R.id.tv_partner4_weight, "field 'tvPartner4Weight'", TextView.class);
    target.tvPartner4Ic = Utils.findRequiredViewAsType(source, R.id.tv_partner4_ic, "field 'tvPartner4Ic'", TextView.class);
    // Partner 1's name, weight and IC views are filled like the others but get no click row, so
    // nothing here sends a tap on them to onClick. The order of these lookups has no effect on the
    // result.
    target.tvPartner1Name = Utils.findRequiredViewAsType(source, R.id.tv_partner1_name, "field 'tvPartner1Name'", TextView.class);
    target.tvPartner1Weight = Utils.findRequiredViewAsType(source, R.id.tv_partner1_weight, "field 'tvPartner1Weight'", TextView.class);
    target.tvPartner1Ic = Utils.findRequiredViewAsType(source, R.id.tv_partner1_ic, "field 'tvPartner1Ic'", TextView.class);
    // The team name row comes first. Its listener, like the nine after it, hands the tapped view
    // to onClick, so that method tells the rows apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.rl_team_name, "method 'onClick'");
    rlTeamNameView = view;
    // Taps are debounced by a flag shared with every other DebouncingOnClickListener. After one
    // accepted tap, all rows ignore taps until the main thread runs the re-enable that tap posted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Partner 2's rows: name, weight, IC.
    view = Utils.findRequiredView(source, R.id.rl_partner2_name, "method 'onClick'");
    rlPartner2NameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_partner2_weight, "method 'onClick'");
    rlPartner2WeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_partner2_ic, "method 'onClick'");
    rlPartner2IcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Partner 3's rows, built the same way.
    view = Utils.findRequiredView(source, R.id.rl_partner3_name, "method 'onClick'");
    rlPartner3NameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_partner3_weight, "method 'onClick'");
    rlPartner3WeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_partner3_ic, "method 'onClick'");
    rlPartner3IcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Partner 4's rows, the last three.
    view = Utils.findRequiredView(source, R.id.rl_partner4_name, "method 'onClick'");
    rlPartner4NameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_partner4_weight, "method 'onClick'");
    rlPartner4WeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_partner4_ic, "method 'onClick'");
    rlPartner4IcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * May run once: it clears target first, so a repeated call throws before touching anything.
   */
  @Override
  @CallSuper
  public void unbind() {
    TeamMatchApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the thirteen fields stops the screen from holding its views after unbind; code in
    // the screen that uses them afterwards gets a NullPointerException.
    target.tvTeamName = null;
    target.tvPartner2Name = null;
    target.tvPartner2Weight = null;
    target.tvPartner2Ic = null;
    target.tvPartner3Name = null;
    target.tvPartner3Weight = null;
    target.tvPartner3Ic = null;
    target.tvPartner4Name = null;
    target.tvPartner4Weight = null;
    target.tvPartner4Ic = null;
    // Partner 1's fields are cleared too, though they had no row.
    target.tvPartner1Name = null;
    target.tvPartner1Weight = null;
    target.tvPartner1Ic = null;

    // Every listener is removed before its row reference is dropped, because the listeners capture
    // the screen.
    rlTeamNameView.setOnClickListener(null);
    rlTeamNameView = null;
    rlPartner2NameView.setOnClickListener(null);
    rlPartner2NameView = null;
    rlPartner2WeightView.setOnClickListener(null);
    rlPartner2WeightView = null;
    rlPartner2IcView.setOnClickListener(null);
    rlPartner2IcView = null;
    rlPartner3NameView.setOnClickListener(null);
    rlPartner3NameView = null;
    rlPartner3WeightView.setOnClickListener(null);
    rlPartner3WeightView = null;
    rlPartner3IcView.setOnClickListener(null);
    rlPartner3IcView = null;
    rlPartner4NameView.setOnClickListener(null);
    rlPartner4NameView = null;
    rlPartner4WeightView.setOnClickListener(null);
    rlPartner4WeightView = null;
    rlPartner4IcView.setOnClickListener(null);
    rlPartner4IcView = null;
  }
}
