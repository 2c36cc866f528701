/*
 * Feeds a grid with one ProductCell per product, reusing any cell the grid hands back and filling
 * it again through setData on every getView call. The adapter holds the caller's list by
 * reference. setList only swaps that reference, so the caller must still call notifyDataSetChanged
 * before the grid redraws.
 */
package com.dramelor.boxing.ui.component.shoppingmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.ui.component.shoppingmall.view.ProductCell;
import com.dramelor.boxing.ui.component.shoppingmall.vo.ProductVO;

import java.util.List;

/**
 * Grid adapter of the points mall: one ProductCell per product; a null list shows nothing.
 */
public class ProductAdapter extends BaseAdapter {

    private Context context;
    private List<ProductVO> list;

    public ProductAdapter(Context context, List<ProductVO> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<ProductVO> list) {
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
        // Items have no ids of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes that every recycled view came from this adapter. A null convertView
        // means a new cell is built; otherwise the old cell is refilled with the product at this
        // position.
        ProductCell cell = (ProductCell) convertView;
        if (cell == null) {
            cell = new ProductCell(context);
        }
        cell.setData(list.get(position));
        return cell;
    }
}
