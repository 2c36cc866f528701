/*
 * Shows cities in sticky groups keyed by each city's first letter, with a head row at position 0
 * that uses a holder SelectMyCityActivity creates and passes in. Each position p after the head
 * maps to mData entry p - 1, and the row count is the data size plus one. The head row's header id
 * is -1; any city's header id is the character code of the first character of its first letter, so
 * equal letters share a header. A tap on a city's text is forwarded to the listener with the
 * adapter position.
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
import com.dramelor.boxing.ui.component.selectcity.SelectMyCityActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class StickyMyHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<StickyMyHeadAdapter.StickHeaderViewHolder>{
    /**
     * Only position 0 gets HEAD; these values are compared with each other and not used otherwise.
     */
    private final int HEAD = 18;
    private final int CONTENT = 19;
    private List<CityBean> mData= new ArrayList<>();
    private Context mContext;
    private String []strings = null;
    private OnRecyclerViewItemClickListener listener;
    /**
     * The head row's holder comes from the activity, and onCreateViewHolder returns this one
     * instance instead of inflating a layout for that row.
     */
    private SelectMyCityActivity.MyHeadViewHolder mHeadView = null;
    public StickyMyHeadAdapter(SelectMyCityActivity context, List<CityBean> data, SelectMyCityActivity.MyHeadViewHolder headView) {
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
            // The same holder object passed at construction is returned for the head row.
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
        // The head row's content is left to its owner. City rows take their name from mData at
        // position - 1.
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
            // Character codes are never negative, so -1 keeps the head row apart from every letter
            // group.
            t = -1;
        }else {
            // The first char becomes the id; for example, a first letter "C" yields 67, so all "C"
            // cities share one header.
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
        // Offsets by one like getHeaderId and sets the letter string as the header text.
        holder.tvTitle.setText(mData.get(position - 1).getFirstLetter());
    }

    @Override
    public int getItemCount() {
        // Adds one for the head row that sits before the first city.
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
            // Only the city TextView is made clickable, and it is re-registered on every bind.
            city_tv.setOnClickListener(this);
            // Because clickPosition is an adapter position, receivers subtract one to reach the
            // data index; for example, position 4 is mData.get(3).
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
