/*
 * Binds the activity's fourteen view fields to their layout ids in a given root view, and sets
 * them all back to null on unbind.
 */
package com.dramelor.boxing.ui.component.guess;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.guess.view.Guess3InnerView;
import com.dramelor.boxing.ui.component.guess.view.GuessView;

public class Guess3InnerEachDetailVC_ViewBinding implements Unbinder {
  private Guess3InnerEachDetailVC target;

  /**
   * With no explicit root, the window's decor view is searched, so the content view must already
   * be set.
   */
  @UiThread
  public Guess3InnerEachDetailVC_ViewBinding(Guess3InnerEachDetailVC target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Guess3InnerEachDetailVC_ViewBinding(Guess3InnerEachDetailVC target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // appears in that error.
    target.status = Utils.findRequiredViewAsType(source, R.id.guess_victory_status, "field 'status'", TextView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.guess_victory_top_title, "field 'topTitle'", TextView.class);
    target.redHead = Utils.findRequiredViewAsType(source, R.id.guess_detail_red_head, "field 'redHead'", ImageView.class);
    target.redName = Utils.findRequiredViewAsType(source, R.id.guess_detail_red_name, "field 'redName'", TextView.class);
    target.blueHead = Utils.findRequiredViewAsType(source, R.id.guess_detail_blue_head, "field 'blueHead'", ImageView.class);
    target.blueName = Utils.findRequiredViewAsType(source, R.id.guess_detail_blue_name, "field 'blueName'", TextView.class);
    target.g3InnerView = Utils.findRequiredViewAsType(source, R.id.guess_detail_3_inner_score_view, "field 'g3InnerView'", Guess3InnerView.class);
    target.redView = Utils.findRequiredViewAsType(source, R.id.guess_detail_red_data, "field 'redView'", GuessView.class);
    target.blueView = Utils.findRequiredViewAsType(source, R.id.guess_detail_blue_data, "field 'blueView'", GuessView.class);
    target.betBtn = Utils.findRequiredViewAsType(source, R.id.guess_3_btn_bet, "field 'betBtn'", TextView.class);
    target.redTag = Utils.findRequiredViewAsType(source, R.id.guess_victory_red_tag, "field 'redTag'", ImageView.class);
    target.blueTag = Utils.findRequiredViewAsType(source, R.id.guess_victory_blue_tag, "field 'blueTag'", ImageView.class);
    target.redWin = Utils.findRequiredViewAsType(source, R.id.guess_victory_red_win, "field 'redWin'", ImageView.class);
    target.blueWin = Utils.findRequiredViewAsType(source, R.id.guess_victory_blue_win, "field 'blueWin'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields are reset, so a second unbind call fails with
    // IllegalStateException instead of running twice.
    Guess3InnerEachDetailVC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status = null;
    target.topTitle = null;
    target.redHead = null;
    target.redName = null;
    target.blueHead = null;
    target.blueName = null;
    target.g3InnerView = null;
    target.redView = null;
    target.blueView = null;
    target.betBtn = null;
    target.redTag = null;
    target.blueTag = null;
    target.redWin = null;
    target.blueWin = null;
  }
}
