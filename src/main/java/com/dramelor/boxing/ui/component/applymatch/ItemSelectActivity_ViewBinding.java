/*
 * Binds ItemSelectActivity's one ListView into its lv field and clears it on unbind, which may run
 * only once; a second call throws IllegalStateException.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * Binds ItemSelectActivity's list view from the window's decor view.
 */
public class ItemSelectActivity_ViewBinding implements Unbinder {
  private ItemSelectActivity target;

  @UiThread
  public ItemSelectActivity_ViewBinding(ItemSelectActivity target) {
    // The decor view is the search root, so the call must come after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ItemSelectActivity_ViewBinding(ItemSelectActivity target, View source) {
    this.target = target;

    // Throws at bind time if the layout has no lv id or that view is not a ListView.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
