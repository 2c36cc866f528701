/*
 * Feeds recharge records to a list, binding each record into a recycled ReChargeListCell.
 */
package com.dramelor.boxing.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.mine.view.ReChargeListCell;
import com.dramelor.boxing.mine.vo.ReChargeVO;

import java.util.ArrayList;

/**
 * Recharge records, one ReChargeListCell per record.
 */
public class ReChargeAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ReChargeVO> list;

    public ReChargeAdapter(Context context) {
        mContext = context;
    }

    /**
     * The adapter keeps the given list itself, not a copy. The owner calls notifyDataSetChanged
     * after setting or changing it.
     */
    public void setList(ArrayList<ReChargeVO> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View contentview, ViewGroup viewGroup) {
        // There is only one view type, so a recycled view is always a cell made here and the cast
        // holds.
        if (contentview == null) {
            contentview = new ReChargeListCell(mContext);
        }
        ((ReChargeListCell) contentview).setData(list.get(i));
        return contentview;
    }
}
