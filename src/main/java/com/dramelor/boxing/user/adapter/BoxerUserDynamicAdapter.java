package com.dramelor.boxing.user.adapter;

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
 * Posts tab of a user's page: one DynamicItemCell per post. All posts have the same author, so
 * the follow button of the rows is hidden.
 */
public class BoxerUserDynamicAdapter extends BaseAdapter {

    private Context mContext;
    private PreImgFollowZanInterface<HotVO> listener;
    private ArrayList<HotVO> list;

    public BoxerUserDynamicAdapter(Context context, PreImgFollowZanInterface<HotVO> listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list without copying; the caller calls notifyDataSetChanged afterwards.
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
            convertView = new DynamicItemCell(mContext, listener);
        }
        DynamicItemCell cell = (DynamicItemCell) convertView;
        cell.setData(list.get(position), position);
        cell.setFollowINVISIBLE();
        return convertView;
    }

    /**
     * Replaces one post and rebinds only its row when it is on screen; rows off screen are bound
     * when they scroll in.
     */
    public void notifyDataSetChanged(HotVO vo, ListView listView, int position) {
        list.set(position, vo);
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        if (position >= first && position <= last) {
            getView(position, listView.getChildAt(position - first), listView);
        }
    }
}
