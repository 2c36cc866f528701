/*
 * Binds fourteen views of the detail screen to the activity's fields by id and clears them again.
 * The one-argument constructor searches the activity's window decor view, and the two-argument
 * form searches any given root. unbind sets each field back to null and may run only once.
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
import com.dramelor.boxing.ui.component.guess.view.GuessDouView;
import com.dramelor.boxing.ui.component.guess.view.GuessView;

public class GuessDetailVC_ViewBinding implements Unbinder {
  private GuessDetailVC target;

  @UiThread
  public GuessDetailVC_ViewBinding(GuessDetailVC target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuessDetailVC_ViewBinding(GuessDetailVC target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different type, naming
    // the field in the message, so a mismatched layout fails at bind time.
    target.status = Utils.findRequiredViewAsType(source, R.id.guess_victory_status, "field 'status'", TextView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.guess_victory_top_title, "field 'topTitle'", TextView.class);
    target.redHead = Utils.findRequiredViewAsType(source, R.id.guess_detail_red_head, "field 'redHead'", ImageView.class);
    target.redName = Utils.findRequiredViewAsType(source, R.id.guess_detail_red_name, "field 'redName'", TextView.class);
    target.redWin = Utils.findRequiredViewAsType(source, R.id.guess_victory_red_win, "field 'redWin'", ImageView.class);
    target.blueWin = Utils.findRequiredViewAsType(source, R.id.guess_victory_blue_win, "field 'blueWin'", ImageView.class);
    target.blueHead = Utils.findRequiredViewAsType(source, R.id.guess_detail_blue_head, "field 'blueHead'", ImageView.class);
    target.blueName = Utils.findRequiredViewAsType(source, R.id.guess_detail_blue_name, "field 'blueName'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.guess_detail_end_time, "field 'endTime'", TextView.class);
    target.recordBtn = Utils.findRequiredViewAsType(source, R.id.guess_detail_record, "field 'recordBtn'", TextView.class);
    target.oddsDesc = Utils.findRequiredViewAsType(source, R.id.guess_detail_odds_desc, "field 'oddsDesc'", TextView.class);
    target.douView = Utils.findRequiredViewAsType(source, R.id.guetail_red_data, "field 'douView'", GuessDouView.class);
    target.redView = Utils.findRequiredViewAsType(source, R.id.guess_detail_red_data, "field 'redView'", GuessView.class);
    target.blueView = Utils.findRequiredViewAsType(source, R.id.guess_detail_blue_data, "field 'blueView'", GuessView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuessDetailVC target = this.target;
    // target is read and cleared first, so a second call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status = null;
    target.topTitle = null;
    target.redHead = null;
    target.redName = null;
    target.redWin = null;
    target.blueWin = null;
    target.blueHead = null;
    target.blueName = null;
    target.endTime = null;
    target.recordBtn = null;
    target.oddsDesc = null;
    target.douView = null;
    target.redView = null;
    target.blueView = null;
  }
}
