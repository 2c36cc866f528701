/*
 * Binds a mixed list of search hits to a ListView and picks one of four row views for each entry
 * from its type field: 0 builds a SearchUserItem, 1 a SearchDynamicItem, 2 a SearchVideoItem and 3
 * a SearchArticleItem. The owner passes in the list and search key through setList, then calls
 * notifyDataSetChanged. The adapter keeps that list object rather than a copy, so the owner's
 * later edits appear at the next bind. An optional listener is attached to each row's moreBtn, and
 * the follow callback goes only to user rows. The overloaded notifyDataSetChanged replaces one
 * entry and rebinds only that row, and only if it is on screen.
 */
package com.dramelor.boxing.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dramelor.boxing.find.interfaceImp.FollowAndFansImp;
import com.dramelor.boxing.search.view.SearchArticleItem;
import com.dramelor.boxing.search.view.SearchDynamicItem;
import com.dramelor.boxing.search.view.SearchUserItem;
import com.dramelor.boxing.search.view.SearchVideoItem;
import com.dramelor.boxing.search.vo.SearchAllVO;

import java.util.ArrayList;

public class SearchAllAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Passed only to SearchUserItem rows; it stays null when the one-argument constructor is used.
     */
    private FollowAndFansImp<SearchAllVO> callBack;
    /**
     * Null until setList is called. getCount then reports 0, but getView and the overloaded
     * notifyDataSetChanged read it directly, so they must run only after setList.
     */
    private ArrayList<SearchAllVO> list;
    /**
     * One listener shared by every row's moreBtn. When it is null, a recycled row keeps whatever
     * click listener it had before.
     */
    private View.OnClickListener moreClickListener;
    private String searchKey;

    public SearchAllAdapter(Context context, FollowAndFansImp<SearchAllVO> imgInterface) {
        mContext = context;
        this.callBack = imgInterface;
    }

    public SearchAllAdapter(Context context) {
        mContext = context;
    }

    public void setList(ArrayList<SearchAllVO> list, String searchKey){
        this.list = list;
        this.searchKey = searchKey;
    }

    public void setMoreListener(View.OnClickListener listener){
        moreClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if(list != null){
            return list.get(position).type;
        }else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = list.get(position).type;
        // A view passed in for reuse already has this row's type, because ListView recycles by
        // getItemViewType, so only a fresh row needs to be built.
        if (convertView == null) {
            if(type == 0){
                convertView = new SearchUserItem(mContext, callBack, "");
            }else if(type == 1){
                convertView = new SearchDynamicItem(mContext, null);
            }else if(type == 2){
                convertView = new SearchVideoItem(mContext);
            }else if(type == 3){
                convertView = new SearchArticleItem(mContext);
            }
        }
        // Binding runs for both new and reused views, so a recycled row never keeps an older
        // entry's data. User and dynamic rows also receive the position.
        if(type == 0){
            SearchUserItem v = (SearchUserItem) convertView;
            v.setData(list.get(position), position, searchKey);
            if(moreClickListener != null){
                v.moreBtn.setOnClickListener(moreClickListener);
            }
        }else if(type == 1){
            SearchDynamicItem v = (SearchDynamicItem) convertView;
            v.setData(list.get(position), position, searchKey);
            if(moreClickListener != null){
                v.moreBtn.setOnClickListener(moreClickListener);
            }
        }else if(type == 2){
            SearchVideoItem v = (SearchVideoItem) convertView;
            v.setData(list.get(position), searchKey);
            if(moreClickListener != null){
                v.moreBtn.setOnClickListener(moreClickListener);
            }
        }else if(type == 3){
            SearchArticleItem v = (SearchArticleItem) convertView;
            v.setData(list.get(position), searchKey);
            if(moreClickListener != null){
                v.moreBtn.setOnClickListener(moreClickListener);
            }
        }

        return convertView;
    }

    /**
     * Example: if rows 10 to 15 are on screen and position is 12, child index 2 is rebound in
     * place. If position is 20, only the list entry changes, and the row is drawn when it scrolls
     * into view. position must lie within the list, or set throws.
     */
    public void notifyDataSetChanged(SearchAllVO data, final ListView listView, final int position) {
        list.set(position, data);
        int visiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if(position >= visiblePosition && position <= lastVisiblePosition){
            View view = listView.getChildAt(position - visiblePosition);
            getView(position, view, listView);
        }

    }
}
