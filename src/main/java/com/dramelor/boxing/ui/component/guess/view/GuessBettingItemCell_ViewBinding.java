/*
 * Sets the annotated fields of GuessBettingItemCell by looking up their ids in a source view, and
 * unbind sets the same fields back to null.
 */
package com.dramelor.boxing.ui.component.guess.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * Holds the target until unbind, so it can only be unbound once.
 */
public class GuessBettingItemCell_ViewBinding implements Unbinder {
  private GuessBettingItemCell target;

  @UiThread
  public GuessBettingItemCell_ViewBinding(GuessBettingItemCell target) {
    // Uses the cell itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public GuessBettingItemCell_ViewBinding(GuessBettingItemCell target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, with a message that
    // names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.guess_3_title_tv, "field 'tvTitle'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.guess_3_01_tv, "field 'tv1'", CheckBox.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.guess_3_02_tv, "field 'tv2'", CheckBox.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.guess_3_03_tv, "field 'tv3'", CheckBox.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.guess_3_04_tv, "field 'tv4'", CheckBox.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.guess_3_05_tv, "field 'tv5'", CheckBox.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.guess_3_06_tv, "field 'tv6'", CheckBox.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.guess_3_07_tv, "field 'tv7'", CheckBox.class);
    target.tv8 = Utils.findRequiredViewAsType(source, R.id.guess_3_08_tv, "field 'tv8'", CheckBox.class);
    target.tv9 = Utils.findRequiredViewAsType(source, R.id.guess_3_09_tv, "field 'tv9'", CheckBox.class);
    target.tv10 = Utils.findRequiredViewAsType(source, R.id.guess_3_10_tv, "field 'tv10'", CheckBox.class);
    target.tv11 = Utils.findRequiredViewAsType(source, R.id.guess_3_11_tv, "field 'tv11'", CheckBox.class);
    // The overlay is looked up as a plain View, with no type check.
    target.koBg = Utils.findRequiredView(source, R.id.hase_pre_ko, "field 'koBg'");
  }

  /**
   * Clears the target first, so a second call fails at the check below.
   */
  @Override
  @CallSuper
  public void unbind() {
    GuessBettingItemCell target = this.target;
    // A second call throws here. The cell's onDetachedFromWindow catches and logs it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.tv8 = null;
    target.tv9 = null;
    target.tv10 = null;
    target.tv11 = null;
    target.koBg = null;
  }
}
