/*
 * Supports the ListView convert-view pattern: get either reuses the holder stored as a recycled
 * row's tag or inflates a fresh row that tags itself with its new holder. The adapter fetches
 * children through getView and must return getConvertView, so the tagged row is the one that gets
 * recycled.
 */
package com.dramelor.boxing.ui.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder for CommonAdapter's ListView rows: the holder is kept as the row view's tag, so a
 * recycled row brings its cached child views along.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Setting the tag is what lets get find this holder again when the row comes back as
        // convertView.
        mConvertView.setTag(this);
    }

    /** The holder of convertView, or a new row inflated from layoutId when there is none. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A convertView tagged with anything else is ignored and a new row is inflated. layoutId
        // is used only on this path, so a reused row keeps the layout it was first inflated with.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    /** The row's child view with viewId, looked up once and then cached. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
