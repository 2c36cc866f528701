/*
 * Hands a list adapter's two jobs, creating a row and binding data to it, to the Delegate. The
 * adapter itself only counts items, indexes them and recycles rows. Items reach bindViewData as
 * Object, so the delegate casts them to its own type.
 */
package com.dramelor.boxing.approot;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a plain list whose rows are built and filled by a Delegate, usually the
 * screen itself. The list is held as given (not copied), so a caller that changes it only needs
 * notifyDataSetChanged; a null list shows no rows.
 */
public class AppSimpleAdapter<T> extends BaseAdapter {

    /**
     * Builds the row view for a position and fills a row view with its item.
     */
    public interface Delegate {
        View buildView(int position);

        void bindViewData(View view, Object data, int position);
    }

    private List<T> mList;
    private Delegate mDelegate;

    public AppSimpleAdapter(List<T> list, Delegate delegate) {
        mList = list;
        mDelegate = delegate;
    }

    public void setList(List<T> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list returns null here, though getCount is then 0, so the list has no rows to ask
        // about.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when given; otherwise the delegate builds a new row. The row is then
     * filled with the item at position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // buildView receives a position, but a row built for one position may later be
            // recycled for any other position. The view it returns must therefore suit every item.
            view = mDelegate.buildView(position);
        }
        // Binding runs on every call, including for recycled rows, so bindViewData has to set
        // every field of the row again.
        mDelegate.bindViewData(view, getItem(position), position);
        return view;
    }
}
