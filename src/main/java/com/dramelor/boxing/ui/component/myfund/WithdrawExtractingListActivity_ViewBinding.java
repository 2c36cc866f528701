/*
 * Connects WithdrawExtractingListActivity to its layout. The constructor looks up the list and
 * title views, stores them into the activity's fields and routes clicks on the left header view to
 * the activity's onClick. unbind reverses this and may be called only once per binding.
 */
package com.dramelor.boxing.ui.component.myfund;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class WithdrawExtractingListActivity_ViewBinding implements Unbinder{

    private WithdrawExtractingListActivity target;

    private View imLeft;

    @UiThread
    public WithdrawExtractingListActivity_ViewBinding(WithdrawExtractingListActivity target) {
        // When no source view is given, views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawExtractingListActivity_ViewBinding(final WithdrawExtractingListActivity target, View source) {
        this.target = target;

        target.rvBillDetail = Utils.findRequiredViewAsType(source, R.id.rv_bill_detail, "field 'rvBillDetail'", RecyclerView.class);
        target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
        imLeft = Utils.findRequiredView(source, R.id.im_left, "method 'onClick'");
        // ButterKnife's debouncing listener drops a click that arrives before the previous one has
        // been handled, so onClick is not fired repeatedly.
        imLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawExtractingListActivity target = this.target;
        // A second call fails here because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvBillDetail = null;
        target.tvCenter = null;

        // Removing the listener drops the anonymous class that holds a reference to the activity.
        imLeft.setOnClickListener(null);
        imLeft = null;

    }
}
