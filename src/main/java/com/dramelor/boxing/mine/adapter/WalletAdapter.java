/*
 * Feeds wallet ledger entries to a list, binding each entry into a recycled WalletListCell.
 */
package com.dramelor.boxing.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.mine.view.WalletListCell;
import com.dramelor.boxing.mine.vo.FlowVO;

import java.util.ArrayList;

/**
 * Wallet ledger entries, one WalletListCell per entry.
 */
public class WalletAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<FlowVO> list;

    public WalletAdapter(Context context) {
        mContext = context;
    }

    /**
     * The reference is stored as given, not copied. Call notifyDataSetChanged afterwards so the
     * list redraws.
     */
    public void setList(ArrayList<FlowVO> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows, so the adapter can be set before data is loaded.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View contentview, ViewGroup viewGroup) {
        // With a single view type every recycled view came from this method, so the cast to
        // WalletListCell holds.
        if (contentview == null) {
            contentview = new WalletListCell(mContext);
        }
        ((WalletListCell) contentview).setData(list.get(i));
        return contentview;
    }
}
