/*
 * Feeds a ListView from a list of exchange records, reusing the cells the view hands back and
 * filling each one with the record at its position.
 */
package com.dramelor.boxing.ui.component.shoppingmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.ui.component.shoppingmall.view.ExchangeRecordCell;
import com.dramelor.boxing.ui.component.shoppingmall.vo.ExchangeRecordVO;

import java.util.List;

/**
 * List adapter of the exchange records: one ExchangeRecordCell per record; a null list shows
 * nothing.
 */
public class ExchangeRecordAdapter extends BaseAdapter {

    private Context context;
    private List<ExchangeRecordVO> list;

    public ExchangeRecordAdapter(Context context, List<ExchangeRecordVO> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the reference; the view shows the new list after notifyDataSetChanged is called.
     */
    public void setList(List<ExchangeRecordVO> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Reached only with a position below getCount, which is 0 for a null list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter has one view type and builds only ExchangeRecordCell
        // views, so recycled views are its own cells.
        ExchangeRecordCell cell = (ExchangeRecordCell) convertView;
        if (cell == null) {
            cell = new ExchangeRecordCell(context);
        }
        cell.setData(list.get(position));
        return cell;
    }
}
