/*
 * Keeps the chosen position in index rather than in the buttons, so recycled cells are redrawn
 * from it. A check stores the position, redraws the grid to uncheck the others, then tells the
 * listener the button's text and position.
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

import java.util.ArrayList;

/**
 * Single-choice grid of the weight classes of one item; each button reads desc plus the class's
 * range. Nothing is selected at first (index -1).
 */
public class GridVewHeightAdapter extends BaseAdapter {
    private Context c;
    private ArrayList<GerdenItemVO> list;
    private ItemClickListener listener;
    private LayoutInflater inflater;
    /**
     * Joined straight onto each title with no separator, so a label reads desc followed directly
     * by the title.
     */
    private String desc;
    private int index = -1;

    public GridVewHeightAdapter(Context c, ArrayList<GerdenItemVO> list, String desc, ItemClickListener listener) {
        this.c = c;
        this.list = list;
        this.desc = desc;
        this.listener = listener;
        this.inflater = LayoutInflater.from( c );
    }

    /**
     * New classes drop the selection, since an old index would point into the previous item's list.
     */
    public void setData(ArrayList<GerdenItemVO> list) {
        this.list = list;
        index = -1;
    }

    /**
     * Returns the applyItemId at this position, or null when the position is past the end.
     */
    public String getDataAtPosition( int position ){
        // Example: with three classes, position 2 gives the third id and position 3 gives null; a
        // null list also gives null.
        return list != null && list.size() > position ? list.get( position ).applyItemId : null;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid draws no cells.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when setData swaps the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        // A cell is inflated only when the grid offers none to recycle; a recycled cell brings its
        // holder back through its tag.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.audition_next_gridview_item, null);
            holder = new viewHolder();
            holder.selectBtn=(RadioButton) convertView.findViewById(R.id.audition_radio);
            convertView.setTag(holder);
        }else {
            holder=(viewHolder) convertView.getTag();
        }

        // The listener later reads this text back, so it receives desc plus the title, not the
        // title alone.
        holder.selectBtn.setText(desc + list.get(position).getTitle());
        // Cleared first so the setChecked below does not fire the previous row's listener.
        holder.selectBtn.setOnCheckedChangeListener(null);
        // Example: index 2 checks only the third cell; index -1 checks none.
        holder.selectBtn.setChecked(index == position);
        holder.selectBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check acts; unchecks made during the redraw happen while the listener is
                // removed and never reach here.
                if(isChecked){
                    // position is the value captured when this cell was last drawn; a recycled
                    // button gets a fresh listener carrying its new position.
                    index=position;
                    // Redrawing unchecks every other row, so only one class stays selected.
                    notifyDataSetChanged();

                    if( listener != null )
                        listener.itemClick(buttonView.getText().toString(), position );
                }
            }
        });
        return convertView;
    }

    public static interface ItemClickListener{
        void itemClick(String name, int position);
    }

    /**
     * Kept on each cell with setTag so recycled cells skip findViewById.
     */
    public class viewHolder{
        public RadioButton selectBtn;
    }
}
