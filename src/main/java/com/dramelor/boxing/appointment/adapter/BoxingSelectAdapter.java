/*
 * Shows ClubVO records as single-choice rows with radio buttons, starting from a selection index
 * given at construction. Checking a row stores its position and refreshes all rows so only that
 * row shows checked. Unlike the search variant, there is no callback: callers read the choice
 * through getSelectVO or getSelectPosition. setList keeps the current index, so a preselected row
 * stays selected when the data arrives later.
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

public class BoxingSelectAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Pass -1 for no preselection. Otherwise the index should be a valid position in the list
     * later given to setList, because getSelectVO reads it directly.
     */
    public BoxingSelectAdapter(Context context, int index) {
        this.mContext = context;
        this.index = index;

    }

    private ArrayList<ClubVO> list = null;

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public void setList(ArrayList<ClubVO> list) {
        this.list = list;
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
     * The constructor overwrites this starting value of -1.
     */
    private int index = -1;
    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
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
          // The listener is replaced on every bind because a recycled row may now show a different
          // position, and the captured position must match it.
          viewHolder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

              @Override
              @Instrumented
              public void onCheckedChanged(CompoundButton buttonView,
                                           boolean isChecked) {
                  VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                  if ( isChecked ) {
                      index =  position;
                      // Redraws the visible rows so the previously checked one is unchecked below.
                      notifyDataSetChanged();
                  }
              }
          });


        // The check is restored from index on every bind, so recycled rows never carry a stale
        // check.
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
     * Maps any negative index to -1. Example: a constructor value of -5 is reported as -1, while 3
     * is returned as 3.
     */
    public  int getSelectPosition(){
      return index < 0 ? -1: index;
    }
}
