/*
 * Casts the host in onAttach, so attaching to an activity that is not a BaseActivity throws
 * ClassCastException. bActivity keeps that host, and nothing here clears it on detach.
 */
package com.dramelor.boxing.ui.component.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import butterknife.Unbinder;

/**
 * Base of the TT world's fragments. Keeps the host screen in bActivity (the host must be a
 * BaseActivity) and holds the ButterKnife binding in unbind; a subclass that binds releases it
 * itself in onDestroyView, because its root view may be kept and reused.
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity bActivity;

    protected Unbinder unbind;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bActivity = (BaseActivity) context;
    }
}
