/*
 * Binds and releases MineAbstractVC's two view fields. The constructors look up the edit text and
 * the navigation bar by id in a source view, which defaults to the window's decor view. unbind
 * nulls both fields again.
 */
package com.dramelor.boxing.ui.component.communityinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.CustomNavBarWhite;

public class MineAbstractVC_ViewBinding implements Unbinder {
    private MineAbstractVC target;

    @UiThread
    public MineAbstractVC_ViewBinding(MineAbstractVC target) {
        // Uses the decor view so the lookups search the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineAbstractVC_ViewBinding(MineAbstractVC target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or has the wrong type, and the quoted
        // field description is used in its error message.
        target.editText = Utils.findRequiredViewAsType(source, R.id.mine_abstract_edt, "field 'editText'", EditText.class);
        target.customNavBarWhite = Utils.findRequiredViewAsType(source, R.id.mone_info_abs_bar, "field 'customNavBarWhite'", CustomNavBarWhite.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineAbstractVC target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
        target.customNavBarWhite = null;
    }
}
