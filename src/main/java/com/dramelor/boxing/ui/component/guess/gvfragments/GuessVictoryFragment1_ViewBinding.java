/*
 * Sets the flipView field of a GuessVictoryFragment1 from the view with id flip_view in the given
 * root, and clears it again in unbind.
 */
package com.dramelor.boxing.ui.component.guess.gvfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.widghts.flipview.FlipFragmentView;

public class GuessVictoryFragment1_ViewBinding implements Unbinder {
    private GuessVictoryFragment1 target;

    @UiThread
    public GuessVictoryFragment1_ViewBinding(GuessVictoryFragment1 target, View source) {
        this.target = target;

        // Throws if no view with that id exists or if it is not a FlipFragmentView.
        target.flipView = Utils.findRequiredViewAsType(source, R.id.flip_view, "field 'flipView'", FlipFragmentView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuessVictoryFragment1 target = this.target;
        // target is cleared first, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flipView = null;
    }
}
