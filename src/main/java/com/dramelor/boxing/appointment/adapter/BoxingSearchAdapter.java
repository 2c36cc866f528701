/*
 * Shows ClubVO records as single-choice rows with radio buttons and tracks the one chosen item as
 * an index into the list. Checking a row's radio button stores that row's position and refreshes
 * all rows so only that one shows checked. It also passes the chosen record to the
 * ItemClickListener given at construction. setList replaces the data and resets the selection to
 * -1. getSelectVO returns the chosen record, or null when nothing is chosen.
 */
package com.dramelor.boxing.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.vo.ClubVO;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.BaiDuMapManager;
import com.dramelor.boxing.common.utility.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class BoxingSearchAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * May be null; in that case the selection callback is skipped.
     */
    private ItemClickListener listener;

    public BoxingSearchAdapter(Context context,ItemClickListener li) {
        this.mContext = context;
        listener = li;
    }

    private ArrayList<ClubVO> list = null;

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public void setList(ArrayList<ClubVO> list) {
        this.list = list;
        // Clearing the selection keeps an index from the old list from pointing at an unrelated or
        // out-of-range record in the new one.
        index = -1;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Position of the checked row, or -1 when nothing is chosen.
     */
    private int index = -1;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.boxing_select_adapter_item, null);
            viewHolder = new ViewHolder();
            viewHolder.radioButton = (RadioButton)convertView.findViewById(R.id.boxing_radio);
            viewHolder.title = (TextView)convertView.findViewById(R.id.boxing_select_title);
            viewHolder.location = (TextView)convertView.findViewById(R.id.boxing_select_city);
            viewHolder.kmStr = (TextView)convertView.findViewById(R.id.boxing_select_km);
            viewHolder.img = (ImageView)convertView.findViewById(R.id.boxing_select_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ClubVO vo = list.get(position);
        viewHolder.title.setText(vo.name);
        ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(vo.avatar),viewHolder.img, R.mipmap.no_img_defalut_2x, 2);
        viewHolder.location.setText(vo.city);
        viewHolder.kmStr.setText(BaiDuMapManager.getDistanceString(vo.longitude,vo.latitude));
        // The listener is replaced on every bind because recycled rows move between positions. The
        // position it captures must be the row's current one.
        viewHolder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if ( isChecked ) {
                    index =  position;
                    // Redraws every visible row so the branch below unchecks the previously
                    // checked row.
                    notifyDataSetChanged();
                    if(listener != null){
                        listener.itemClick(getSelectVO());
                    }
                }
            }
        });


        // The checked state is rewritten from index on every bind, so a recycled row never keeps
        // another position's check. Example: after position 2 is checked, rows 0, 1 and 3 bind
        // unchecked and row 2 binds checked.
        if(index == position){
          viewHolder.radioButton.setChecked(true);
        }else {
            viewHolder.radioButton.setChecked(false);
        }
        return convertView;
    }

    private class ViewHolder {
        RadioButton radioButton;
        ImageView img;
        TextView title;
        TextView location;
        TextView kmStr;
    }

    /**
     * Returns the record at index, or null when index is negative.
     */
    public ClubVO getSelectVO(){
          return  index < 0  ? null :list.get(index);
    }

    /**
     * Receives the newly chosen record each time a row's radio button becomes checked.
     */
    public  interface  ItemClickListener{
        void itemClick(ClubVO vo);
    }
}
