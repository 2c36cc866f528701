/*
 * Feeds blacklist entries into a list view. The click handler is fixed at construction and the
 * data arrives later through setList. Each row is a BlackListCell, reused when the list view hands
 * one back, and is filled from the entry at its position. Until a list is set, the row count is
 * zero.
 */
package com.dramelor.boxing.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.mine.view.BlackListCell;
import com.dramelor.boxing.mine.vo.BlackListVO;

import java.util.ArrayList;

public class BlackListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<BlackListVO> list;
    private BlackListCell.BlackBtnClick blackBtnClick;
    public BlackListAdapter(Context context,BlackListCell.BlackBtnClick blackBtnClick) {
        mContext = context;
        this.blackBtnClick = blackBtnClick;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps the caller's list by reference and does not refresh the view itself.
     */
    public void setList(ArrayList<BlackListVO> list) {
        this.list = list;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the entry, so callers must read entries from the list they
        // supplied.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View contentview, ViewGroup viewGroup) {
        BlackListCell cell;
        // A recycled row is assumed to be a BlackListCell built by this adapter, so it keeps the
        // handler given at construction.
        if(contentview == null){
            contentview = new BlackListCell(mContext,blackBtnClick);
            cell =  (BlackListCell)contentview;
        }else {
            cell =  (BlackListCell)contentview;
        }
        cell.setData(list.get(i));
        return contentview;
    }
}
