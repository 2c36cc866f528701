/*
 * Binds a caller-owned list of one user's posts to DynamicItemCell rows and can refresh a single
 * row when one post is replaced. A cell is created, with the callback, only when none is recycled,
 * and every getView binds the post together with its row position.
 */
package com.dramelor.boxing.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dramelor.boxing.find.interfaceImp.PreImgFollowZanInterface;
import com.dramelor.boxing.find.view.DynamicItemCell;
import com.dramelor.boxing.find.vo.HotVO;

import java.util.ArrayList;

/**
 * Posts of one user (the hot video account, a Boxing Friday page): one DynamicItemCell per post.
 * Image, follow, delete and like taps go to the callback given here, with the row position.
 */
public class HotVideoDynamicAdapter extends BaseAdapter {

    private Context mContext;
    private PreImgFollowZanInterface<HotVO> callBack;
    private ArrayList<HotVO> list;

    public HotVideoDynamicAdapter(Context context, PreImgFollowZanInterface<HotVO> callBack) {
        this.mContext = context;
        this.callBack = callBack;
    }

    /**
     * The list is kept by reference, not copied, so the caller must call notifyDataSetChanged
     * after changing it.
     */
    public void setList(ArrayList<HotVO> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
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
            // The callback is fixed at creation; recycled cells keep it, which holds because this
            // adapter passes the same one to all.
            convertView = new DynamicItemCell(mContext, callBack);
        }
        ((DynamicItemCell) convertView).setData(list.get(position), position);
        return convertView;
    }

    /**
     * Replaces one row and rebinds only its on-screen view, skipping a full list refresh; rows off
     * screen are bound later when scrolled in.
     */
    public void notifyDataSetChanged(HotVO data, ListView listView, int position) {
        // Replacing the entry first keeps the shared list right for rows bound later; position
        // must be inside the list.
        list.set(position, data);
        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();
        // Only rows currently on screen have a child view to rebind.
        if (position >= firstVisible && position <= lastVisible) {
            // With rows 3 to 8 visible, position 5 maps to child 2.
            View view = listView.getChildAt(position - firstVisible);
            // Passing the child as convertView makes the cell rebind itself in place.
            getView(position, view, listView);
        }
    }
}
