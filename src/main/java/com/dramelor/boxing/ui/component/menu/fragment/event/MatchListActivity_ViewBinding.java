/*
 * Connects MatchListActivity's list and refresh-layout fields to the views in its layout, and
 * clears them again on unbind. The one-argument constructor searches the activity's window decor
 * view. Each lookup fails if the id is missing or the view has the wrong type.
 */
package com.dramelor.boxing.ui.component.menu.fragment.event;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class MatchListActivity_ViewBinding implements Unbinder {
    private MatchListActivity target;

    @UiThread
    public MatchListActivity_ViewBinding(MatchListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MatchListActivity_ViewBinding(MatchListActivity target, View source) {
        this.target = target;

        target.rvEvent = Utils.findRequiredViewAsType(source, R.id.rv_event, "field 'rvEvent'", RecyclerView.class);
        target.srlEvent = Utils.findRequiredViewAsType(source, R.id.srl_event, "field 'srlEvent'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchListActivity target = this.target;
        // target is set to null before the fields are cleared, so a second unbind call throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvEvent = null;
        target.srlEvent = null;
    }
}
