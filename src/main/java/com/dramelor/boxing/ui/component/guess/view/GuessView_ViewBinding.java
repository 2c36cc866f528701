/*
 * Connects GuessView to its layout. The constructor looks up each id under the source view, stores
 * it in the matching field and wires the vote button to GuessView.onClick; unbind reverses both
 * steps. GuessView gets an instance through ButterKnife.bind(this) and keeps it as its Unbinder.
 */
package com.dramelor.boxing.ui.component.guess.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class GuessView_ViewBinding implements Unbinder {
  private GuessView target;

  /**
   * Keeps the vote button so unbind can still remove its click listener after the btn field on
   * GuessView has been set to null.
   */
  private View view2131624910;

  @UiThread
  public GuessView_ViewBinding(GuessView target) {
    this(target, target);
  }

  @UiThread
  public GuessView_ViewBinding(final GuessView target, View source) {
    this.target = target;

    View view;
    target.peilv = Utils.findRequiredViewAsType(source, R.id.guess_peilv, "field 'peilv'", TextView.class);
    target.winImg = Utils.findRequiredViewAsType(source, R.id.guess_win_img, "field 'winImg'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.guess_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.guess_victory_odds_progress, "field 'progressView'", RelativeLayout.class);
    // Looks the button up once and then casts it, because the same View serves both as the btn
    // field and as the target for the listener.
    view = Utils.findRequiredView(source, R.id.guess_detail_vote_btn, "field 'btn' and method 'onClick'");
    target.btn = Utils.castView(view, R.id.guess_detail_vote_btn, "field 'btn'", TextView.class);
    view2131624910 = view;
    // DebouncingOnClickListener ignores taps that arrive before the previous one has been handled,
    // so rapid repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.winTv = Utils.findRequiredViewAsType(source, R.id.guess_win_tv, "field 'winTv'", TextView.class);
    target.sheng = Utils.findRequiredViewAsType(source, R.id.guess_view_sheng, "field 'sheng'", TextView.class);
    target.ping = Utils.findRequiredViewAsType(source, R.id.guess_view_ping, "field 'ping'", TextView.class);
    target.fu = Utils.findRequiredViewAsType(source, R.id.guess_view_fu, "field 'fu'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.guess_view_age, "field 'age'", TextView.class);
    target.hight = Utils.findRequiredViewAsType(source, R.id.guess_view_hight, "field 'hight'", TextView.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.guess_view_kg, "field 'weight'", TextView.class);
    target.hand = Utils.findRequiredViewAsType(source, R.id.guess_view_hand, "field 'hand'", TextView.class);
    target.abilityView = Utils.findRequiredViewAsType(source, R.id.guess_detail_ability_red_view, "field 'abilityView'", AbilityView.class);
    target.percent = Utils.findRequiredViewAsType(source, R.id.guess_progress_bar_percent, "field 'percent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuessView target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.peilv = null;
    target.winImg = null;
    target.progressBar = null;
    target.progressView = null;
    target.btn = null;
    target.winTv = null;
    target.sheng = null;
    target.ping = null;
    target.fu = null;
    target.age = null;
    target.hight = null;
    target.weight = null;
    target.hand = null;
    target.abilityView = null;
    target.percent = null;

    // Removing the listener drops the anonymous listener's hold on the target view.
    view2131624910.setOnClickListener(null);
    view2131624910 = null;
  }
}
