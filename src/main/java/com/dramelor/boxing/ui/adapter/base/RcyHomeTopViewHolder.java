/*
 * Wraps one inflated header row and hands out its child views by id, caching each lookup so later
 * binds skip the view-tree search. Build it through get, then call getView from the adapter's bind
 * step.
 */
package com.dramelor.boxing.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holder of the home list's top row (the match header with its video pager). Unlike RcyViewHolder
 * it does not report row taps, since the header's own buttons handle them.
 */
public class RcyHomeTopViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps a view id to the child found under itemView. An id with no match stores null, so that
     * id is searched again on the next call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public RcyHomeTopViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflating against parent without attaching gives the row parent's layout params and leaves
     * attachment to the RecyclerView.
     */
    public static RcyHomeTopViewHolder get(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RcyHomeTopViewHolder(itemView);
    }

    /** The row's child view with viewId, looked up once and then cached. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
