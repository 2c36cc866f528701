/*
 * Binds a list of BoxerMatchVO to BoxerRecordCell rows, creating a cell only when the ListView has
 * none to recycle. The click listener given at construction is handed to every cell created.
 */
package com.dramelor.boxing.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.user.result.BoxerMatchVO;
import com.dramelor.boxing.user.view.BoxerRecordCell;

import java.util.ArrayList;

/**
 * Fight list of a boxer's record tab, one BoxerRecordCell per fight. Taps on either boxer go to
 * the listener, with the boxer's id as the tag of the tapped view.
 */
public class BoxerUserRecordAdapter extends BaseAdapter {

    private Context mContext;
    private View.OnClickListener onClickListener;
    private ArrayList<BoxerMatchVO> list;

    public BoxerUserRecordAdapter(Context context, View.OnClickListener onClickListener) {
        this.mContext = context;
        this.onClickListener = onClickListener;
    }

    public void setList(ArrayList<BoxerMatchVO> list) {
        // Keeps the caller's list, not a copy; the ListView sees the change only after
        // notifyDataSetChanged.
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list instead of a failure.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The listener is handed over only here; recycled cells keep it and just get new data
            // below.
            convertView = new BoxerRecordCell(mContext, onClickListener);
        }
        ((BoxerRecordCell) convertView).setData(list.get(position));
        return convertView;
    }
}
