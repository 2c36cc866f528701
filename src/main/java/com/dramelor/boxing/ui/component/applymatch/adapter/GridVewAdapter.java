/*
 * Binds a list of GerdenVO rows to radio buttons and keeps one row selected by position. The
 * selected position lives in index. Checking a button stores its position, rebinds every row so
 * only that row stays checked, and reports the row's name and position to the
 * MatchesClickListener. getApplyTypeId and getApplyTypeName read the selected row. setData swaps
 * the list and moves the selection back to the first row.
 */
package com.dramelor.boxing.ui.component.applymatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.applymatch.vo.GerdenItemVO;
import com.dramelor.boxing.ui.component.applymatch.vo.GerdenVO;

import java.util.ArrayList;

public class GridVewAdapter extends BaseAdapter {
    private Context c;
    private ArrayList<GerdenVO> list;
    private MatchesClickListener clickListener;
    private viewHolder holder;
    private LayoutInflater inflater;
    /**
     * Position of the checked row, starting at 0 so the first row is checked on the first bind;
     * getView compares each row's position against it.
     */
    private int index = 0;


    public GridVewAdapter(Context c, ArrayList<GerdenVO> list, MatchesClickListener listener) {
        this.c = c;
        this.list = list;
        this.clickListener = listener;
        this.inflater = LayoutInflater.from( c );
    }

    public void setData(ArrayList<GerdenVO> list){
        this.list = list;
        this.index = 0;
        notifyDataSetChanged();
    }

    public ArrayList<GerdenItemVO> getDataAtPosition( int position ){
        // Gives null when there is no list or when position is at or past its size. For example,
        // position 3 on a list of 3 returns null.
        return list != null && list.size() > position ? list.get( position ).item : null;
    }

    /**
     * Reads the row at index; setData resets index to 0, so a shorter new list does not leave it
     * out of range.
     */
    public String getApplyTypeId(){
        return list != null && list.size() >0 ? list.get( index ).applyTypeId : null;
    }

    public String getApplyTypeName(){
        // Unlike getApplyTypeId, a missing or empty list gives an empty string here rather than
        // null.
        return list != null && list.size() >0 ? list.get( index ).name : "";
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers read row data through getDataAtPosition instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        holder = new viewHolder();
        if(convertView==null){
            // Only a fresh view is inflated and given a holder; a recycled view brings its holder
            // back through its tag.
            convertView=inflater.inflate(R.layout.audition_next_gridview_item, null);
            holder.selectBtn=(RadioButton) convertView.findViewById(R.id.audition_radio);
            convertView.setTag(holder);
        }else {
            holder=(viewHolder) convertView.getTag();
        }

        holder.selectBtn.setText(list.get(position).name);
        holder.selectBtn.setOnCheckedChangeListener(null);
        // Checked state is set before the listener, so binding a row does not fire the callback.
        if(index == position){
            holder.selectBtn.setChecked(true);
        }else{
            holder.selectBtn.setChecked(false);
        }
        // The listener is attached after setChecked above, so only a user's check fires it.
        holder.selectBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking is ignored, so only the row the user newly checks updates index and
                // calls back.
                if(isChecked){
                    index=position;
                    // Rebinding sets each row's checked state from index, so the previously
                    // checked row is cleared and exactly one row stays checked.
                    notifyDataSetChanged();

                    if( clickListener != null )
                        clickListener.matchesClick(list.get(position).name, position );
                }
            }
        });
        return convertView;
    }

    public class viewHolder{
        public RadioButton selectBtn;
    }

    /**
     * Receives the name and position of the row the user just checked.
     */
    public static interface MatchesClickListener{
        void matchesClick(String string, int index);
    }
}
