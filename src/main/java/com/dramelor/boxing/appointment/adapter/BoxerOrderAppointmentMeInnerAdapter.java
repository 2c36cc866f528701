/*
 * Adapter of the list of orders placed with the boxer. It reads the list from setList directly,
 * without a copy. Each row is a BoxerOrderAppointMeInnerListItem that is reused and refilled
 * through setData.
 */
package com.dramelor.boxing.appointment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.appointment.view.BoxerOrderAppointMeInnerListItem;
import com.dramelor.boxing.appointment.vo.OrderVO;

import java.util.ArrayList;

/**
 * Orders placed with the boxer, one BoxerOrderAppointMeInnerListItem per order.
 */
public class BoxerOrderAppointmentMeInnerAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OrderVO> list = null;

    public BoxerOrderAppointmentMeInnerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list without copying; the caller calls notifyDataSetChanged afterwards.
     */
    public void setList(ArrayList<OrderVO> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A list that has not been set counts as empty, so the adapter can be attached before any
        // data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is only one row type, so any recycled view is a BoxerOrderAppointMeInnerListItem
        // and the cast below holds.
        if (convertView == null) {
            convertView = new BoxerOrderAppointMeInnerListItem(mContext);
        }
        ((BoxerOrderAppointMeInnerListItem) convertView).setData(list.get(position));
        return convertView;
    }
}
