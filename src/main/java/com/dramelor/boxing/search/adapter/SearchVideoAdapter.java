/*
 * Feeds a ListView with HotVideoListVO videos, binding each into a SearchVideoItem with the search
 * key. Besides the full refresh from BaseAdapter, it offers a one-row update. That update writes
 * the new item into the shared list and, when the row is visible, rebinds its existing child view
 * in place through getView. getVideoVo and getItem check bounds, whereas getView reads the list
 * directly.
 */
package com.dramelor.boxing.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dramelor.boxing.find.vo.HotVideoListVO;
import com.dramelor.boxing.search.view.SearchVideoItem;

import java.util.ArrayList;

/**
 * Video hits of a search, with the search key highlighted in each name.
 */
public class SearchVideoAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<HotVideoListVO> list;
    private String searchKey;

    public SearchVideoAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list is kept by reference, not copied, so the caller must call notifyDataSetChanged
     * after changing it.
     */
    public void setList(ArrayList<HotVideoListVO> list, String searchKey) {
        this.list = list;
        this.searchKey = searchKey;
    }

    /**
     * The video at position, or null for a position outside the list.
     */
    public HotVideoListVO getVideoVo(int position) {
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
        return getVideoVo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new SearchVideoItem(mContext);
        }
        ((SearchVideoItem) convertView).setData(list.get(position), searchKey);
        return convertView;
    }

    /**
     * Replaces one row and rebinds only its on-screen view, skipping a full list refresh; rows off
     * screen are bound later when scrolled in.
     */
    public void notifyDataSetChanged(HotVideoListVO data, ListView listView, int position) {
        // The list is written first, so a row that is off screen still shows the new data when it
        // is bound later. The position must lie inside the list, or set throws.
        list.set(position, data);
        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();
        if (position >= firstVisible && position <= lastVisible) {
            // Child views are counted from the first visible row, so with rows 5 to 9 on screen,
            // position 7 is child 2.
            View view = listView.getChildAt(position - firstVisible);
            getView(position, view, listView);
        }
    }
}
