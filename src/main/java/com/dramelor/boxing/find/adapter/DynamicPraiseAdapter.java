/*
 * Adapts a caller-owned list of likes to a ListView, creating a DynamicPraiseItem only when no
 * view is recycled and binding that row's like on every getView call.
 */
package com.dramelor.boxing.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.find.view.DynamicPraiseItem;
import com.dramelor.boxing.find.vo.ZanVO;

import java.util.ArrayList;

/**
 * Users who liked a post, one DynamicPraiseItem per like.
 */
public class DynamicPraiseAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ZanVO> list;

    public DynamicPraiseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list is kept by reference; call notifyDataSetChanged after setting or changing it.
     */
    public void setList(ArrayList<ZanVO> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // No list yet means no rows, so the ListView can be attached before data loads.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a position below getCount; nothing here checks the range.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new DynamicPraiseItem(mContext);
        }
        ((DynamicPraiseItem) convertView).setData(list.get(position));
        return convertView;
    }
}
