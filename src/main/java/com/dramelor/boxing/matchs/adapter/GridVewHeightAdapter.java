/*
 * Shows a list of GerdenItemVO entries as single-choice radio buttons, each labelled desc plus the
 * item's title, with no row chosen at first. Checking a button stores its row in index, redraws
 * the list so only that row stays checked, and passes the button's full label and position to the
 * ItemClickListener. setData swaps the list and clears the choice.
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class GridVewHeightAdapter extends BaseAdapter{

    private ArrayList<GerdenItemVO> list;
    private ItemClickListener listener;
    private Context c;
    private LayoutInflater inflater;
    private viewHolder holder;
    private String desc;
    public GridVewHeightAdapter(Context c , ArrayList<GerdenItemVO> ls, String desc, ItemClickListener li){
        this.c = c;
        this.list = ls;
        this.desc = desc;
        this.listener = li;
        this.inflater = LayoutInflater.from(c);
    }

    public void setData(ArrayList<GerdenItemVO> list){
        this.list = list;
        // Resets the choice to -1, which matches no position, so a new list shows nothing checked.
        index = -1;
    }

    /**
     * Returns the applyItemId at position, or null when no list is set or the position is past the
     * end.
     */
    public String getDataAtPosition(int position){
        return list != null && list.size()>position?list.get(position).applyItemId:null;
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
     * -1 means nothing is selected.
     */
    private int index = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view's holder comes from its tag, so the new holder made here is used only
        // for a freshly inflated view.
        holder = new viewHolder();
        if(convertView == null){
            convertView = inflater.inflate(R.layout.audition_next_gridview_item,null);
            holder.selectBtn = (RadioButton) convertView.findViewById(R.id.audition_radio);
            convertView.setTag(holder);
        }else
            holder = (viewHolder) convertView.getTag();
        holder.selectBtn.setText(desc + list.get(position).getTitle());
        // The label passed to itemClick is the button text, so it includes the desc prefix.
        holder.selectBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Instrumented
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VdsAgent.onCheckedChanged(this, compoundButton, b);
                if(b){
                    index = position;
                    notifyDataSetChanged();
                    if(listener != null)
                        listener.itemClick(compoundButton.getText().toString(), position);
                }
            }
        });
        if(index == position){
            holder.selectBtn.setChecked(true);
        }else{
            holder.selectBtn.setChecked(false);
        }
        return convertView;
    }

    public interface ItemClickListener{
        public void itemClick(String name, int position);
    }

    public class viewHolder{
        public RadioButton selectBtn;
    }
}
