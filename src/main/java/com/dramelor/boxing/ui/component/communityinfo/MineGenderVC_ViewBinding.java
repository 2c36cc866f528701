/*
 * Binds MineGenderVC's navigation bar and its two gender labels by id from a source view, using
 * the window's decor view when none is given. unbind nulls these fields again so the activity no
 * longer holds the views.
 */
package com.dramelor.boxing.ui.component.communityinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.CustomNavBarWhite;

public class MineGenderVC_ViewBinding implements Unbinder {
    private MineGenderVC target;

    @UiThread
    public MineGenderVC_ViewBinding(MineGenderVC target) {
        // Uses the decor view so the lookups search the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineGenderVC_ViewBinding(MineGenderVC target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the source or the view is not of the
        // requested type.
        target.customNavBarWhite = Utils.findRequiredViewAsType(source, R.id.mone_info_abs_bar, "field 'customNavBarWhite'", CustomNavBarWhite.class);
        target.man = Utils.findRequiredViewAsType(source, R.id.mine_info_gender_man, "field 'man'", TextView.class);
        target.woman = Utils.findRequiredViewAsType(source, R.id.mine_info_gender_woman, "field 'woman'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineGenderVC target = this.target;
        // Calling unbind twice throws IllegalStateException, because target is nulled on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.customNavBarWhite = null;
        target.man = null;
        target.woman = null;
    }
}
