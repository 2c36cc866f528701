/*
 * One adapter shows either the type rows or the price rows of the filter panel, and remembers one
 * picked TypeVO for each kind across setList calls. typeClick records a pick and redraws the list.
 * getView colours a row red when it is the pick for its kind. If its kind has no pick yet, row 0
 * is coloured red instead.
 */
package com.dramelor.boxing.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.vo.TypeVO;

import java.util.ArrayList;

/**
 * Rows of the appointment filter panel: one list serves the course types and the price ranges.
 * Each row shows TypeVO.showStr(); the row last picked from the list of the same kind is shown in
 * red, so the panel keeps telling which type and which price range are in force.
 */
public class TypeAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<TypeVO> list = null;

    /**
     * Picked rows, one for the type list and one for the price list.
     */
    private TypeVO selectedType = null;
    private TypeVO selectedPrice = null;

    public TypeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list without copying; the caller calls notifyDataSetChanged afterwards.
     */
    public void setList(ArrayList<TypeVO> list) {
        this.list = list;
    }

    /**
     * Marks the row at position as picked and returns it.
     */
    public TypeVO typeClick(int position) {
        // The kind comes from the row's isPrice flag, so a pick from the price list never replaces
        // the type pick, and the reverse.
        TypeVO vo = list.get(position);
        if (vo.isPrice) {
            selectedPrice = vo;
        } else {
            selectedType = vo;
        }
        // Redraws at once, so the new pick turns red and the previous pick goes back to the normal
        // colour.
        notifyDataSetChanged();
        return vo;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.appointment_type_item_layout, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.appointment_type_item_name);
        TypeVO vo = list.get(position);
        name.setText(vo.showStr());

        TypeVO selected = vo.isPrice ? selectedPrice : selectedType;
        // Picks are compared by object identity. Example: with selectedType null, row 0 is red.
        // After typeClick(2) on the type list, only row 2 is red. A list rebuilt from new TypeVO
        // objects then shows no row as picked.
        boolean isSelected = selected == null ? position == 0 : selected == vo;
        name.setTextColor(mContext.getResources().getColor(isSelected ? R.color.cE60012 : R.color.c333333));
        return convertView;
    }
}
