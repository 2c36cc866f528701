/*
 * Fills and clears the bound view fields of GuessDouView. The constructor looks up each id under
 * the source view and writes it into the matching field, and unbind sets them all back to null.
 * GuessDouView gets an instance through ButterKnife.bind(this) and keeps it as its Unbinder.
 */
package com.dramelor.boxing.ui.component.guess.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class GuessDouView_ViewBinding implements Unbinder {
  private GuessDouView target;

  @UiThread
  public GuessDouView_ViewBinding(GuessDouView target) {
    // With one argument, the view itself is the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public GuessDouView_ViewBinding(GuessDouView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under the source or the view is not a TextView, and
    // the quoted field name appears in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.guess_dou_desc, "field 'title'", TextView.class);
    target.beans1 = Utils.findRequiredViewAsType(source, R.id.guess_dou_totals_1, "field 'beans1'", TextView.class);
    target.beans2 = Utils.findRequiredViewAsType(source, R.id.guess_dou_totals_2, "field 'beans2'", TextView.class);
    target.beans3 = Utils.findRequiredViewAsType(source, R.id.guess_dou_totals_3, "field 'beans3'", TextView.class);
    target.beans4 = Utils.findRequiredViewAsType(source, R.id.guess_dou_totals_4, "field 'beans4'", TextView.class);
    target.beans5 = Utils.findRequiredViewAsType(source, R.id.guess_dou_totals_5, "field 'beans5'", TextView.class);
    target.beans6 = Utils.findRequiredViewAsType(source, R.id.guess_dou_totals_6, "field 'beans6'", TextView.class);
    target.beans7 = Utils.findRequiredViewAsType(source, R.id.guess_dou_totals_7, "field 'beans7'", TextView.class);
    target.beans8 = Utils.findRequiredViewAsType(source, R.id.guess_dou_totals_8, "field 'beans8'", TextView.class);
    target.beans9 = Utils.findRequiredViewAsType(source, R.id.guess_dou_totals_9, "field 'beans9'", TextView.class);
    target.beans10 = Utils.findRequiredViewAsType(source, R.id.guess_dou_totals_10, "field 'beans10'", TextView.class);
    target.people = Utils.findRequiredViewAsType(source, R.id.guess_dou_totals_people, "field 'people'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuessDouView target = this.target;
    // Clearing target first makes any second unbind throw here instead of repeating the work. This
    // is why the owning view sets its Unbinder reference to null after use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.beans1 = null;
    target.beans2 = null;
    target.beans3 = null;
    target.beans4 = null;
    target.beans5 = null;
    target.beans6 = null;
    target.beans7 = null;
    target.beans8 = null;
    target.beans9 = null;
    target.beans10 = null;
    target.people = null;
  }
}
