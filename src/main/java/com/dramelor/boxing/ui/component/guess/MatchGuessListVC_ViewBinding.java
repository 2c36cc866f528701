/*
 * Binds and releases MatchGuessListVC's flipView field. The one-argument constructor searches the
 * activity's window decor view, and the two-argument one searches any view it is given.
 */
package com.dramelor.boxing.ui.component.guess;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.widghts.flipview.FlipFragmentView;

public class MatchGuessListVC_ViewBinding implements Unbinder {
  private MatchGuessListVC target;

  @UiThread
  public MatchGuessListVC_ViewBinding(MatchGuessListVC target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchGuessListVC_ViewBinding(MatchGuessListVC target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if flip_view is missing from the source view or is not a
    // FlipFragmentView.
    target.flipView = Utils.findRequiredViewAsType(source, R.id.flip_view, "field 'flipView'", FlipFragmentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchGuessListVC target = this.target;
    // Clearing target before the field means a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flipView = null;
  }
}
