/*
 * Binds MatchAgreementActivity's tvCenter and tv text views and gives btn_left a debounced
 * listener that calls the activity's no-argument onClick. unbind clears those fields and the
 * listener, and throws IllegalStateException on a second call.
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
 * View binding for MatchAgreementActivity: assigns the title and agreement text and routes
 * the back button to onClick.
 */
public class MatchAgreementActivity_ViewBinding implements Unbinder {
  private MatchAgreementActivity target;

  private View btnLeftView;

  @UiThread
  public MatchAgreementActivity_ViewBinding(MatchAgreementActivity target) {
    // Needs setContentView to have run, since ids are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchAgreementActivity_ViewBinding(final MatchAgreementActivity target, View source) {
    this.target = target;

    View view;
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no argument, so the clicked view is dropped; btn_left is the only view
        // routed here.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchAgreementActivity target = this.target;
    // A second unbind fails here instead of calling into the already-nulled btnLeftView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCenter = null;
    target.tv = null;

    // Removing the listener stops the button from holding the activity through it.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
