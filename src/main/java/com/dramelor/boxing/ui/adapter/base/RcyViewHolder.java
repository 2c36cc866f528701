/*
 * Builds RecyclerView rows whose taps and long presses reach an IPisotion callback as the row's
 * current adapter position. get inflates the layout and constructs the holder. The constructor
 * wires both listeners only when a callback is given. getView serves child views from a per-holder
 * cache, and the adapter reads views through it while binding.
 */
package com.dramelor.boxing.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder for the common RecyclerView adapters: inflates the row layout, caches the child views
 * looked up by id, and reports taps and long presses on the row to its adapter by position.
 */
public class RcyViewHolder extends RecyclerView.ViewHolder {

    /**
     * The adapter side of a row tap: receives the row's adapter position.
     */
    public interface IPisotion {
        void clickPosition(int position);

        void longClickPosition(int position);
    }

    private final SparseArray<View> mViews = new SparseArray<>();

    /**
     * With a null iPisotion the row gets no click or long-click listener at all, so this holder
     * reports nothing for it.
     */
    public RcyViewHolder(View itemView, final IPisotion iPisotion) {
        super(itemView);
        if (iPisotion != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time, so
                    // rows shifted by inserts or removals report their current index. NO_POSITION,
                    // during a pending layout or after removal, drops the tap.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        iPisotion.clickPosition(position);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        iPisotion.longClickPosition(position);
                    }
                    // Returning true consumes the long press even when the position was invalid,
                    // so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    /** Inflates layoutId into a new holder attached to parent's layout params. */
    public static RcyViewHolder get(Context context, ViewGroup parent, int layoutId, IPisotion iPisotion) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RcyViewHolder(itemView, iPisotion);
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
