/*
 * Feeds a ListView with SearchUserVO users found by a search. The callback given to the
 * constructor is handed to every SearchUserItem the adapter creates, so all rows share one
 * listener. getView creates a row only when none is recycled, then binds the user, its position
 * and the search key. getUserId reads a row's user_id, while getItemId is only the position.
 */
package com.dramelor.boxing.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.find.interfaceImp.FollowAndFansImp;
import com.dramelor.boxing.search.view.SearchUserItem;
import com.dramelor.boxing.search.vo.SearchUserVO;

import java.util.ArrayList;

/**
 * User hits of a search; each row's follow button reports to the callback given here.
 */
public class SearchUserAdapter extends BaseAdapter {

    private Context mContext;
    private FollowAndFansImp<SearchUserVO> callBack;
    private ArrayList<SearchUserVO> list;
    private String searchKey;

    public SearchUserAdapter(Context context, FollowAndFansImp<SearchUserVO> callBack) {
        this.mContext = context;
        this.callBack = callBack;
    }

    /**
     * The list is kept by reference, not copied, so the caller must call notifyDataSetChanged
     * after changing it.
     */
    public void setList(ArrayList<SearchUserVO> list, String searchKey) {
        this.list = list;
        this.searchKey = searchKey;
    }

    public int getUserId(int position) {
        return list.get(position).user_id;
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
            // A recycled row keeps the callback it was built with, and that callback is the same
            // for the adapter's lifetime, so only new rows need it.
            convertView = new SearchUserItem(mContext, callBack);
        }
        ((SearchUserItem) convertView).setData(list.get(position), position, searchKey);
        return convertView;
    }
}
