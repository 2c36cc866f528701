/*
 * Feeds a ListView with SearchNewsVO rows. setList stores the hits and the search key, getCount
 * reads the list size, and getView binds one row: it creates a SearchArticleItem only when no
 * recycled view is passed in, then hands it the row's item and the key. Until setList is called,
 * getCount is 0, so the ListView asks for no rows.
 */
package com.dramelor.boxing.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.search.view.SearchArticleItem;
import com.dramelor.boxing.search.vo.SearchNewsVO;

import java.util.ArrayList;

/**
 * News hits of a search, with the search key highlighted in each title.
 */
public class SearchArticalAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<SearchNewsVO> list;
    private String searchKey;

    public SearchArticalAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list is kept by reference, not copied, so the caller must call notifyDataSetChanged
     * after changing it.
     */
    public void setList(ArrayList<SearchNewsVO> list, String searchKey) {
        this.list = list;
        this.searchKey = searchKey;
    }

    /**
     * Throws for a position outside the list, or before setList has been called, because unlike
     * getCount it has no null check.
     */
    public SearchNewsVO getItemForPosition(int position) {
        return list.get(position);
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
            convertView = new SearchArticleItem(mContext);
        }
        ((SearchArticleItem) convertView).setData(list.get(position), searchKey);
        return convertView;
    }
}
