/*
 * Binds each String of the given list into a row with a single TextView. Only the text view
 * listens for taps, and the holder reports them to the listener set by setOnItemClickListener.
 */
package com.dramelor.boxing.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelor.boxing.R;

import java.util.List;

/**
 * Plain list of city names for the city search; the caller's list is shown as is, so it must call
 * notifyDataSetChanged after changing it. A tap reports the row position.
 */
public class SearchCityAdapter extends RecyclerView.Adapter<SearchCityAdapter.CityViewHolder> {

    private Context mContext;
    private List<String> mData;
    private OnRecyclerViewItemClickListener listener;

    /**
     * The data may be null, which shows an empty list.
     */
    public SearchCityAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_single_textview, parent, false));
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        holder.cityTv.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView cityTv;

        public CityViewHolder(View itemView) {
            super(itemView);
            cityTv = (TextView) itemView.findViewById(R.id.tv_city);
            // Taps are caught on the text view rather than the whole row, so a tap on the row
            // outside the text view is not reported.
            cityTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time rather than stored at bind time, so it stays right
            // after rows move. It is NO_POSITION while the row is being removed; such taps are
            // dropped, as are taps when no listener is set.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, position);
            }
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
