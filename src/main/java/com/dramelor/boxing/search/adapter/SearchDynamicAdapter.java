/*
 * Feeds a ListView with HotVO posts. setList stores them with the search key, and getView reuses a
 * recycled SearchDynamicItem or creates one, then binds it with the post, its position and the
 * key. getItem and getItemId both read the post's id, one as text and one as a number.
 */
package com.dramelor.boxing.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.find.vo.HotVO;
import com.dramelor.boxing.search.view.SearchDynamicItem;

import java.util.ArrayList;

/**
 * Post hits of a search. getItemId is the post id, which the list's item click opens.
 */
public class SearchDynamicAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<HotVO> list;
    private String searchKey;

    public SearchDynamicAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list is kept by reference, not copied, so the caller must call notifyDataSetChanged
     * after changing it.
     */
    public void setList(ArrayList<HotVO> list, String searchKey) {
        this.list = list;
        this.searchKey = searchKey;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * The post id as text.
     */
    @Override
    public Object getItem(int position) {
        return String.valueOf(list.get(position).id);
    }

    @Override
    public long getItemId(int position) {
        // Returns the post id, not the position, so a post with id 42 at position 3 gives 42.
        return list.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new SearchDynamicItem(mContext);
        }
        ((SearchDynamicItem) convertView).setData(list.get(position), position, searchKey);
        return convertView;
    }
}
