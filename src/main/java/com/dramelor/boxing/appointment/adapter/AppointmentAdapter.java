/*
 * Binds a list of AppointVO records to list rows. Each row inflates appointment_list_item_adapter
 * once and keeps its child views in a ViewHolder stored as the row's tag. setList supplies the
 * data without refreshing, so callers must call notifyDataSetChanged afterwards. Until a list is
 * set, the adapter reports zero rows. Each bind fills the name, avatar, price, gender icon, order
 * count, city with distance and allowed courses from the record at that position.
 */
package com.dramelor.boxing.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.vo.AppointVO;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.utility.BaiDuMapManager;
import com.dramelor.boxing.common.utility.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AppointmentAdapter extends BaseAdapter {


    private Context mContext;

    public AppointmentAdapter(Context context ){
       this.mContext = context;
    }
    /**
     * Held by reference, not copied. A null list makes getCount return 0, but getItem,
     * getItemForJson and getView assume it is set.
     */
    private ArrayList<AppointVO> list = null;

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public void setList(ArrayList<AppointVO> list){
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        return  list.get(position);
    }

    /**
     * Serializes the record at this position into a JSON string with a new Gson instance on each
     * call. Like getItem, it needs a set list and an in-range position.
     */
    public String getItemForJson(int position){
        Gson gson = new Gson();
       return gson.toJson(list.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once. Recycled rows reuse the holder saved in their tag, which
        // avoids repeated findViewById calls.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.appointment_list_item_adapter,null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.setView(convertView);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        AppointVO vo = list.get(position);
        viewHolder.name.setText(vo.real_name);
        viewHolder.header.setAvatarImgUrl(StringUtils.imageThumbUrl(vo.avatar));
        viewHolder.header.setUserType(vo.user_type);
        // The price text is the formatted course_min_price followed by a fixed suffix.
        viewHolder.price.setText(StringUtils.formatFenMoney2(vo.course_min_price) + "元起/次");
        // A true gender picks the male icon, and false picks the female one.
        int resourceId = vo.gender ? R.mipmap.male_name_icon_3x : R.mipmap.female_name_icon_;
        viewHolder.garden.setBackgroundResource(resourceId);

        viewHolder.times.setText("约单:" + vo.order_count+"次");
        // City and distance are joined with one space. The distance text comes from
        // BaiDuMapManager, using the record's longitude and latitude.
        viewHolder.location.setText(vo.city + " " + BaiDuMapManager.getDistanceString(vo.longitude,vo.latitude));
        viewHolder.matches.setText(vo.getAllowed_course());


       return  convertView;
    }


    /**
     * Caches one row's child views so binding only touches fields. setView must run on the freshly
     * inflated row before any field is read.
     */
    private class ViewHolder{
        RoundImageView header;
        ImageView garden;
        TextView name;
        TextView matches;
        TextView location;
        TextView times;
        TextView price;
        public void setView(View convertView) {
          header =  (RoundImageView)convertView.findViewById(R.id.appointment_list_item_header);
          garden = (ImageView)convertView.findViewById(R.id.appointment_list_item_garden);
          name = (TextView)convertView.findViewById(R.id.appointment_list_item_name);
          matches = (TextView)convertView.findViewById(R.id.appointment_list_item_matchs);
          location = (TextView)convertView.findViewById(R.id.appointment_list_item_city);
          times = (TextView)convertView.findViewById(R.id.appointment_list_item_times);
          price = (TextView)convertView.findViewById(R.id.appointment_list_item_prices);

        }
    }
}
