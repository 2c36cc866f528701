/*
 * Shows report reasons as radio buttons, of which only one can be checked at a time. The selected
 * row lives in index, which starts at -1 and is reset by setData. Each getView checks its button
 * only when its row matches index. When a user checks a button, index moves to that row and the
 * whole list redraws, which unchecks the rest. The listener then receives the reason's text and
 * its id, read back from the button tag.
 */
package com.dramelor.boxing.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.find.vo.ReasonVO;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class ReportAdapter extends BaseAdapter {

    private Context c;
    private ArrayList<ReasonVO> list;
    private viewHolder holder;
    private ItemClickListener listener;
    /**
     * Row of the checked reason, or -1 when none is checked.
     */
    private int index = -1;
    private LayoutInflater inflater;

    public ReportAdapter(Context c, ArrayList<ReasonVO> ls, ItemClickListener li){
        this.c = c;
        this.list = ls;
        this.listener = li;
        inflater = LayoutInflater.from(c);
    }

    public class viewHolder{
        public RadioButton selectBtn;
    }

    public void setData(ArrayList<ReasonVO> list){
        this.list = list;
        index = -1;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new holder is made on each call. For a recycled view it is replaced by the one stored
        // in the tag, so the button found at inflate time is reused.
        holder = new viewHolder();

        if (convertView == null){
            convertView = inflater.inflate(R.layout.audition_next_gridview_item, null);
            holder.selectBtn = (RadioButton) convertView.findViewById(R.id.audition_radio);
            convertView.setTag(holder);
        }else{
            holder = (viewHolder) convertView.getTag();
        }

        holder.selectBtn.setText(list.get(position).value);
        // The reason id rides on the button as its tag. The check listener reads it back as text
        // and turns it into an int.
        holder.selectBtn.setTag(list.get(position).id);

        // The listener is replaced on every bind, so a recycled button reports its current row
        // rather than the row it was first built for.
        holder.selectBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked){
                    index = position;
                    notifyDataSetChanged();
                    if (listener != null)
                        listener.itemClick(buttonView.getText().toString(),
                                StringUtils.valueOfInt(buttonView.getTag().toString()));
                }
            }
        });

        // Setting the state for every row clears a check that a recycled button may still carry
        // from another row.
        if (index == position){
            holder.selectBtn.setChecked(true);
        }else{
            holder.selectBtn.setChecked(false);
        }



        return convertView;
    }

    public interface ItemClickListener{
        void itemClick(String name, int id);
    }
}
