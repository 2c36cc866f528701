/*
 * Lists cities under sticky first-letter headers, with one extra row at the top holding a head
 * view holder built by SelectCityActivity and passed to the constructor. Adapter position 0 is
 * that head row, and every later position p shows mData entry p - 1, so the item count is the data
 * size plus one. Header ids come from the first character of each city's first letter, so cities
 * sharing it form one group, while the head row gets its own id of -1. Taps on a city's text reach
 * the registered listener with the adapter position, not the data index.
 */
package com.dramelor.boxing.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.response.CityBean;
import com.dramelor.boxing.ui.component.selectcity.SelectCityActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class StickyHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<StickyHeadAdapter.StickHeaderViewHolder>{
    /**
     * HEAD is returned for position 0 only; every other position is CONTENT.
     */
    private final int HEAD = 18;
    private final int CONTENT = 19;
    private List<CityBean> mData= new ArrayList<>();
    private Context mContext;
    private String []strings = null;
    private OnRecyclerViewItemClickListener listener;
    /**
     * The head row's holder is supplied ready-made, and onCreateViewHolder returns this same
     * instance instead of inflating a layout.
     */
    private SelectCityActivity.HeadViewHolder mHeadView = null;
    public StickyHeadAdapter(Context context, List<CityBean> data, SelectCityActivity.HeadViewHolder headView) {
        mContext = context;
        mHeadView = headView;
        if (data != null) {
            mData = data;
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder ;
        if (viewType == HEAD){
            holder = mHeadView;
        }else{
            holder = new CityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_textview, parent, false));
        }
        return holder;
    }


    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == 0){
            type = HEAD;
        }else {
            type = CONTENT;
        }

        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The head row is filled by its owner, so binding leaves it untouched. City rows read
        // mData at position - 1.
        if (getItemViewType(position) == HEAD){
            return;
        }
        ((CityViewHolder)holder).city_tv.setText(mData.get(position - 1).getName());
        ((CityViewHolder)holder).bind(position);
    }

    @Override
    public long getHeaderId(int position) {
        long t;
        if (getItemViewType(position) == HEAD){
            // A char code is never negative, so -1 keeps the head row from sharing a header with
            // any city.
            t = -1;
        }else {
            // The char is widened to long; for example, a first letter "B" gives header id 66.
            t = mData.get(position - 1).getFirstLetter().charAt(0);
        }
        return t;
    }

    @Override
    public StickHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        StickHeaderViewHolder holder = new StickHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_head_textview, parent, false));
        return holder;
    }

    @Override
    public void onBindHeaderViewHolder(StickHeaderViewHolder holder, int position) {
        // Uses the same position - 1 offset as getHeaderId and shows the group's letter string.
        holder.tvTitle.setText(mData.get(position - 1).getFirstLetter());
    }

    @Override
    public int getItemCount() {
        // The extra row is the head view at position 0.
        return mData.size() + 1;
    }

    public class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView city_tv;
        private int clickPosition;

        public CityViewHolder(View itemView) {
            super(itemView);
            city_tv = (TextView)itemView.findViewById(R.id.tv_city);
        }

        public void bind(int position) {
            // Only the city TextView, not the whole row, responds to taps.
            city_tv.setOnClickListener(this);
            // The stored value is the adapter position, so listeners subtract one to index mData.
            // Tapping position 3 refers to mData.get(2).
            clickPosition = position;
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }

    public class StickHeaderViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;

        public StickHeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView)itemView.findViewById(R.id.tv_head_time);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

}
