/*
 * Shows a list of GerdenVO entries as single-choice radio buttons, and tracks the chosen row in
 * index, which starts at the first row. Checking a button moves index to that row, redraws the
 * list so only that row stays checked, and reports the row's name and position to the
 * MatchesClickListener. The apply-type getters read the entry at index and return null or "" when
 * index is past the end of the list.
 */
package com.dramelor.boxing.matchs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.dramelor.boxing.R;
import com.dramelor.boxing.matchs.vo.GerdenItemVO;
import com.dramelor.boxing.matchs.vo.GerdenVO;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class GridVewAdapter extends BaseAdapter{

    private ArrayList<GerdenVO> list;
    private MatchesClickListener clickListener;
    private Context c;
    private LayoutInflater inflater;
    private viewHolder holder;
    public GridVewAdapter(Context c ,ArrayList<GerdenVO> ls,MatchesClickListener listener){
        this.c = c;
        this.list = ls;
        this.clickListener = listener;
        this.inflater = LayoutInflater.from(c);
    }

    public void setData(ArrayList<GerdenVO> list){
        this.list = list;
    }

    /**
     * Returns the item list of the entry at position, or null when no list is set or the position
     * is past the end.
     */
    public ArrayList<GerdenItemVO> getDataAtPosition(int position){
        return list != null && list.size()>position?list.get(position).item:null;
    }

    public String getApplyTypeId(){
        return list != null && list.size()>index?list.get(index).applyTypeId:null;
    }

    public String getApplyTypeName(){
        return list != null && list.size()>index?list.get(index).name:"";
    }

    @Override
    public int getCount() {
        return list == null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the selected row for getView and the getters. setData does not reset it, so it can
     * point past a shorter new list, and then the getters return their fallbacks.
     */
    private int index = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its own holder in its tag, so the new holder made here is used
        // only when a view is inflated.
        holder = new viewHolder();
        if(convertView == null){
            convertView = inflater.inflate(R.layout.audition_next_gridview_item,null);
            holder.selectBtn = (RadioButton) convertView.findViewById(R.id.audition_radio);
            convertView.setTag(holder);
        }else
            holder = (viewHolder) convertView.getTag();
        holder.selectBtn.setText(list.get(position).name);
        // Clearing the old listener first stops setChecked from firing the listener left over from
        // another row's bind.
        holder.selectBtn.setOnCheckedChangeListener(null);
        if(index == position){
            holder.selectBtn.setChecked(true);
        }else{
            holder.selectBtn.setChecked(false);
        }
        // The listener is replaced on every bind, and it captures this row's position. It is set
        // after setChecked above, so that call cannot fire it.
        holder.selectBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Instrumented
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VdsAgent.onCheckedChanged(this, compoundButton, b);
                if(b){
                    index = position;
                    notifyDataSetChanged();
                    if(clickListener != null)
                        clickListener.matchesClick(list.get(position).name, position);
                }
            }
        });
        return convertView;
    }

    public interface MatchesClickListener{
        public void matchesClick(String title, int position);
    }

    public class viewHolder{
        public RadioButton selectBtn;
    }
}
