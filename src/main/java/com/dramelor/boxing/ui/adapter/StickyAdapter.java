/*
 * Feeds a RecyclerView with match entries grouped under sticky date headers through the
 * StickyRecyclerHeadersAdapter interface. Every entry except the last is bound as a match card
 * showing both sides' avatar, name, area and score, plus the time and match type. The last entry
 * is bound as a footer line whose text depends on its own matchTime. Rows with equal
 * getDateMatchTime values share one header, whose text is the matchTime formatted as a date. Card
 * taps go to the listener set with setOnItemClickListener, which receives the whole backing list
 * and the tapped position.
 */
package com.dramelor.boxing.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.model.response.EventDetailResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.TimeUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class StickyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<StickyAdapter.StickHeaderViewHolder> {
    /**
     * Starts as an empty list, so a null constructor argument gives zero rows. A non-null list is
     * stored as given, not copied.
     */
    private List<EventDetailResponseDto.NewListBean> mData = new ArrayList<>();
    private Context mContext;

    private OnRecyclerViewItemClickListener listener;

    /**
     * These are the view type codes returned by getItemViewType. They are only compared with each
     * other, so only their being distinct matters.
     */
    private static final int CONTENT = 123;
    private static final int FOOT = 456;

    public StickyAdapter(Context context, List<EventDetailResponseDto.NewListBean> data) {
        mContext = context;
        if (data != null) {
            mData = data;
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        // Footer rows reuse the header layout, so the footer line looks like a date header.
        if (viewType == FOOT) {
            holder = new LoadMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head, parent, false));
        } else {
            holder = new EventViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_detail, parent, false));
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The last entry of mData is always treated as the footer, so the list must end with that
        // entry. With a single entry, position 0 is the footer and no card is shown.
        if (position == mData.size() -1 ){
            return FOOT;
        } else{
            return CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The footer's entry is read from mData like any card's, so it must be a real NewListBean.
        EventDetailResponseDto.NewListBean newListBean = mData.get(position);
        if (getItemViewType(position) == FOOT) {
            LoadMoreViewHolder eHolder = (LoadMoreViewHolder)holder;
            // A matchTime of exactly 100 shows the first prompt; any other value shows the second.
            eHolder.tvHeadTime.setText((newListBean.getMatchTime()) == 100 ? "上拉加载更多" : "已经全部加载完成");
        }else{
            EventViewHolder eHolder = (EventViewHolder)holder;
            ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(newListBean.getLeftAvatar()), eHolder.ivIconLeft, 0,0);
            eHolder.tvNickLeft.setText(newListBean.getLeftName());
            eHolder.tvDistrictLeft.setText(newListBean.getLeftArea());
            // Appending the score to a String literal turns it into text before it is passed to
            // setText.
            eHolder.tvScoreLeft.setText(newListBean.getLeftScore() + "");

            ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(newListBean.getRightAvatar()), eHolder.ivIconRight, 0, 0);
            eHolder.tvNickRight.setText(newListBean.getRightName());
            eHolder.tvDistrictRight.setText(newListBean.getRightArea());
            eHolder.tvScoreRight.setText(newListBean.getRightScore() + "");

            // matchTime is converted to a string and formatted by TimeUtils with an hour:minute
            // pattern, giving the clock time shown on the card.
            String oClock = TimeUtils.getStringTimeByString(newListBean.getMatchTime()+"","HH:mm");

            eHolder.tvTime.setText(oClock);
            eHolder.tvFightType.setText(newListBean.getMatchType());
            // Each bind stores the current position for the click callback and registers this
            // holder as the row's click listener.
            eHolder.bind(position);
            eHolder.root.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Consecutive rows that return the same getDateMatchTime value are grouped under one sticky
     * header; a different value starts a new header.
     */
    public long getHeaderId(int position) {
        return mData.get(position).getDateMatchTime();
    }

    @Override
    public StickHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        StickHeaderViewHolder holder = new StickHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head, parent, false));
        return holder;
    }

    @Override
    public void onBindHeaderViewHolder(StickHeaderViewHolder holder, int position) {

        // Only matchTime values above 200 are formatted as a yyyy-MM-dd date. Smaller values, such
        // as the footer's 100, leave the header text blank.
        if (mData.get(position).getMatchTime() > 200 ){
            String date =  TimeUtils.getStringTimeByString(mData.get(position).getMatchTime()+"", "yyyy-MM-dd");
            holder.tvHeadTime.setText(date);
        }else{
            holder.tvHeadTime.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class StickHeaderViewHolder extends RecyclerView.ViewHolder{
        TextView tvHeadTime;
        public StickHeaderViewHolder(View itemView) {
            super(itemView);
            tvHeadTime = (TextView) itemView.findViewById(R.id.tv_head_time);
        }
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder{
        TextView tvHeadTime;
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            tvHeadTime = (TextView) itemView.findViewById(R.id.tv_head_time);
        }
    }

    /**
     * Holds a match card. Each view reference is looked up once at construction, and clickPosition
     * holds the position from the latest bind.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View root;
        ImageView ivIconLeft;
        TextView tvNickLeft;
        TextView tvDistrictLeft;
        TextView tvScoreLeft;

        ImageView ivIconRight;
        TextView tvNickRight;
        TextView tvDistrictRight;
        TextView tvScoreRight;

        TextView tvTime;
        TextView tvFightType;
        int clickPosition;

        public EventViewHolder(View itemView) {
            super(itemView);
           root  = itemView.findViewById(R.id.root);

            ivIconLeft = (ImageView)itemView.findViewById(R.id.iv_icon_left);
            tvNickLeft = (TextView)itemView.findViewById(R.id.tv_nickname_left);
            tvDistrictLeft = (TextView)itemView.findViewById(R.id.tv_district_left);
            tvScoreLeft = (TextView)itemView.findViewById(R.id.tv_score_left);

            ivIconRight = (ImageView)itemView.findViewById(R.id.iv_icon_right);
            tvNickRight= (TextView)itemView.findViewById(R.id.tv_nickname_right);
            tvDistrictRight = (TextView)itemView.findViewById(R.id.tv_district_right);
            tvScoreRight = (TextView)itemView.findViewById(R.id.tv_score_right);

            tvTime = (TextView)itemView.findViewById(R.id.tv_time_fight);
            tvFightType = (TextView)itemView.findViewById(R.id.tv_fight_type);

        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            clickPosition = position;
        }


        @Override
        public void onClick(View v) {
            // If no listener is registered, taps are ignored.
            if (listener != null) {
                // The listener gets the live backing list, so it can index that list directly with
                // the given position.
                listener.onItemClick(v, mData, clickPosition);
            }
        }
    }

    /**
     * Callback for card taps. Footer rows never trigger it, because only EventViewHolder registers
     * a click listener.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, List<EventDetailResponseDto.NewListBean> data, int position);
    }

}
