/*
 * Binds the eight view fields of Guess3DetailVC by id under a root view and clears them again on
 * unbind. The one-argument constructor uses the activity window's decor view as that root.
 * ButterKnife's findRequiredViewAsType fails when an id is missing or has another type, so the
 * layout must contain all eight views.
 */
package com.dramelor.boxing.ui.component.guess;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.guess.view.Guess3DetailViewCell;
import com.dramelor.boxing.ui.component.guess.view.GuessDouView;

public class Guess3DetailVC_ViewBinding implements Unbinder {
  private Guess3DetailVC target;

  @UiThread
  public Guess3DetailVC_ViewBinding(Guess3DetailVC target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Guess3DetailVC_ViewBinding(Guess3DetailVC target, View source) {
    this.target = target;

    target.titleTime = Utils.findRequiredViewAsType(source, R.id.guess_3_details_title, "field 'titleTime'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.guess_3_details_status, "field 'status'", TextView.class);
    target.recordBtn = Utils.findRequiredViewAsType(source, R.id.guess_detail_record, "field 'recordBtn'", TextView.class);
    target.douView = Utils.findRequiredViewAsType(source, R.id.guetail_red_data, "field 'douView'", GuessDouView.class);
    target.bet1 = Utils.findRequiredViewAsType(source, R.id.guess_3_detail_1_data, "field 'bet1'", Guess3DetailViewCell.class);
    target.bet2 = Utils.findRequiredViewAsType(source, R.id.guess_3_detail_2_data, "field 'bet2'", Guess3DetailViewCell.class);
    target.bet3 = Utils.findRequiredViewAsType(source, R.id.guess_3_detail_3_data, "field 'bet3'", Guess3DetailViewCell.class);
    target.btnBet = Utils.findRequiredViewAsType(source, R.id.guess_3_btn_bet, "field 'btnBet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Guess3DetailVC target = this.target;
    // A second unbind throws, since the first one nulls target; after unbinding, the activity's
    // view fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTime = null;
    target.status = null;
    target.recordBtn = null;
    target.douView = null;
    target.bet1 = null;
    target.bet2 = null;
    target.bet3 = null;
    target.btnBet = null;
  }
}
