/*
 * Binds and releases Guess3ParentFragment's flipView field. The constructor searches the root view
 * passed by onCreateView, and findRequiredViewAsType fails if flip_view is absent or of another
 * type.
 */
package com.dramelor.boxing.ui.component.guess.g3fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.widghts.flipview.FlipFragmentView;

public class Guess3ParentFragment_ViewBinding implements Unbinder {
  private Guess3ParentFragment target;

  @UiThread
  public Guess3ParentFragment_ViewBinding(Guess3ParentFragment target, View source) {
    this.target = target;

    target.flipView = Utils.findRequiredViewAsType(source, R.id.flip_view, "field 'flipView'", FlipFragmentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Guess3ParentFragment target = this.target;
    // Nulling target first means a second unbind throws instead of repeating the clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flipView = null;
  }
}
