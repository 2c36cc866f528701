/*
 * Binds MatchTypeFragment's header views, list and refresh layout from the given root view, and
 * routes clicks on the right header text to the fragment's onClick. Each required id resolves to
 * its typed view, and a lookup fails if the view is missing or has the wrong type. unbind clears
 * every field and removes the click listener, and throws if it is called a second time.
 */
package com.dramelor.boxing.ui.component.menu.fragment.event;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class MatchTypeFragment_ViewBinding implements Unbinder {
    private MatchTypeFragment target;

    /**
     * Kept separately because target is cleared in unbind, and the listener must still be removed
     * from this view afterwards.
     */
    private View tvRightView;

    @UiThread
    public MatchTypeFragment_ViewBinding(MatchTypeFragment target, View source) {
        this.target = target;

        target.imLeft = Utils.findRequiredViewAsType(source, R.id.im_left, "field 'imLeft'", ImageView.class);
        target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
        target.imRight = Utils.findRequiredViewAsType(source, R.id.im_right, "field 'imRight'", ImageView.class);

        View view;
        // This one view is both a field and a click source, so it is found once and then cast. The
        // failure message names both the field and the method.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        // The debouncing listener filters out rapid repeated clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });

        target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", FrameLayout.class);
        target.rvEvent = Utils.findRequiredViewAsType(source, R.id.rv_event, "field 'rvEvent'", RecyclerView.class);
        target.srlEvent = Utils.findRequiredViewAsType(source, R.id.srl_event, "field 'srlEvent'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchTypeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is set to null before the fields are cleared, so a second unbind call hits the
        // check above.
        this.target = null;

        target.imLeft = null;
        target.tvCenter = null;
        target.imRight = null;
        target.tvRight = null;
        target.tvTop = null;
        target.rvEvent = null;
        target.srlEvent = null;

        // Removing the listener stops the view from holding the fragment through the anonymous
        // click handler.
        tvRightView.setOnClickListener(null);
        tvRightView = null;
    }
}
