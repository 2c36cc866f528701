/*
 * Binds a caller-owned list of users to FollowFansItem rows, each created with the follow callback
 * and bound with its user and position. getItemData gives range-checked lookups, and the
 * three-argument notifyDataSetChanged rebinds just one row after that user's entry is replaced.
 */
package com.dramelor.boxing.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dramelor.boxing.find.interfaceImp.FollowAndFansImp;
import com.dramelor.boxing.find.view.FollowFansItem;
import com.dramelor.boxing.find.vo.FollowFansVO;

import java.util.ArrayList;

/**
 * Following or fans list: one FollowFansItem per user, whose follow button reports to the callback
 * given here.
 */
public class FollowFansAdapter extends BaseAdapter {

    private Context mContext;
    private FollowAndFansImp<FollowFansVO> callBack;
    private ArrayList<FollowFansVO> list;

    public FollowFansAdapter(Context context, FollowAndFansImp<FollowFansVO> callBack) {
        this.mContext = context;
        this.callBack = callBack;
    }

    /**
     * The list is kept by reference, not copied, so the caller must call notifyDataSetChanged
     * after changing it.
     */
    public void setList(ArrayList<FollowFansVO> list) {
        this.list = list;
    }

    /**
     * The user shown at position, or null for a position outside the list (such as a footer).
     */
    public FollowFansVO getItemData(int position) {
        // With 20 users, position 20 (for example a footer row) returns null instead of throwing.
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Shares that range check, so out-of-range positions also give null here.
        return getItemData(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The callback is bound only at creation; recycled rows keep the one this adapter was
            // built with.
            convertView = new FollowFansItem(mContext, callBack);
        }
        ((FollowFansItem) convertView).setData(list.get(position), position);
        return convertView;
    }

    /**
     * Replaces one row and rebinds only its on-screen view, skipping a full list refresh; rows off
     * screen are bound later when scrolled in.
     */
    public void notifyDataSetChanged(FollowFansVO data, ListView listView, int position) {
        // Stores the new user in the shared list first, so rows scrolled in later show it;
        // position must be inside the list.
        list.set(position, data);
        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();
        if (position >= firstVisible && position <= lastVisible) {
            // Children are counted from the first visible row: with rows 4 to 9 on screen,
            // position 6 is child 2.
            View view = listView.getChildAt(position - firstVisible);
            // Rebinds that child in place by passing it as convertView; the returned view is the
            // same one and is not needed.
            getView(position, view, listView);
        }
    }
}
