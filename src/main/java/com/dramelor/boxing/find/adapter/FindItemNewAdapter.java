/*
 * RecyclerView adapter for a list of HotVO items that always starts with a blank header row. With
 * data, each HotVO sits at its list index plus one and is drawn by a FindItemCell. With an empty
 * list, one full-screen placeholder follows the header and shows the no-network or the no-data
 * layout, depending on the success flag given to notifyDataSetChanged(boolean). mInterface and
 * fullScreenLister go into each cell when it is created, while the item click listener is read
 * when a click happens.
 */
package com.dramelor.boxing.find.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.find.interfaceImp.PreImgFollowZanInterface;
import com.dramelor.boxing.find.listener.OnItemClickListener;
import com.dramelor.boxing.find.view.FindItemCell;
import com.dramelor.boxing.find.vo.HotVO;
import com.dramelor.boxing.videoplayer.view.VideoPlayerView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class FindItemNewAdapter extends RecyclerView.Adapter {
    /**
     * View types returned by getItemViewType. TYPE_NO_NET and TYPE_NO_DATA share DefaultHolder but
     * stay separate types, so a recycled holder's mSuccess always matches its page.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_NONE = -1;
    private static final int TYPE_NO_DATA = 2;
    private static final int TYPE_NO_NET = 3;

    private List<HotVO> hotVOs;
    private PreImgFollowZanInterface<HotVO> mInterface;

    private VideoPlayerView.VideoFullScreenLister fullScreenLister;
    private OnItemClickListener onItemClickListener;

    /**
     * Result of the last load, false until notifyDataSetChanged(true). It matters only when hotVOs
     * is empty, where it chooses between the no-network and the no-data page.
     */
    private boolean mSuccess;


    /**
     * Keeps the caller's list by reference, so changes to it show after the next notify call.
     */
    public FindItemNewAdapter(List<HotVO> hotVOs) {
        this.hotVOs = hotVOs;
    }


    @Override
    public int getItemViewType(int position) {
        // With three items, position 0 is TYPE_HEADER and positions 1 to 3 are TYPE_CONTENT. With
        // no items, position 1 is TYPE_NO_NET after a failed load and TYPE_NO_DATA after a
        // successful one.
        return position == 0 ? TYPE_HEADER :
                !mSuccess && hotVOs.size() == 0 ? TYPE_NO_NET :
                        hotVOs.size() == 0 ? TYPE_NO_DATA :
                                hotVOs.size() > 0 ? TYPE_CONTENT :
                                        TYPE_NONE;
    }

    /**
     * mInterface and fullScreenLister are read when a cell is created, so they must be set before
     * the first layout; onItemClickListener is read at click time.
     */
    public void setListener(PreImgFollowZanInterface listener, VideoPlayerView.VideoFullScreenLister fullScreenLister,
                            OnItemClickListener onItemClickListener) {
        this.mInterface = listener;
        this.fullScreenLister = fullScreenLister;
        this.onItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Both views are inflated on every call, whatever the type, and only the one matching
        // viewType is used.
        View emptyHeader = View.inflate(parent.getContext(), R.layout.home_empty_header, null);
        View defaultPage = View.inflate(parent.getContext(), R.layout.home_default_page, null);
        // The placeholder is as wide as the parent and as tall as the screen.
        defaultPage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhoneHelper.getScreenHeight(parent.getContext())));

        if (viewType == TYPE_HEADER) {
            holder = new EmptyHolder(emptyHeader);
        } else if (viewType == TYPE_CONTENT) {
            holder = new DynamicHolder(new FindItemCell(parent.getContext(), mInterface, fullScreenLister));
        } else if (viewType == TYPE_NO_NET || viewType == TYPE_NO_DATA) {
            // For these two types the stored mSuccess always agrees with the type: TYPE_NO_NET is
            // produced only when mSuccess is false, and TYPE_NO_DATA only when it is true.
            holder = new DefaultHolder(defaultPage, mSuccess);
        }

        // Any other type gets null, and getItemViewType never produces another type.
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DynamicHolder) {
            DynamicHolder dynamicHolder = (DynamicHolder) holder;
            // Positions are shifted by one for the header, so position 3 binds hotVOs.get(2) and
            // reports index 2 on click.
            final HotVO hotVO = hotVOs.get(position - 1);
            dynamicHolder.itemCell.setData(hotVO, position - 1);
            // Each bind sets a new listener that keeps the position of that bind.
            dynamicHolder.itemCell.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    FindItemCell itemCell = (FindItemCell) v;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position - 1, itemCell);
                    }

                }
            });
        }

        if (holder instanceof DefaultHolder) {
            DefaultHolder defaultHolder = (DefaultHolder) holder;
            // Exactly one of the two layouts is visible: a failed load shows the no-network layout
            // and a successful one the no-data layout, and INVISIBLE keeps the hidden layout's
            // space.
            defaultHolder.mNoNetworkLayout.setVisibility(defaultHolder.mSuccess ? View.INVISIBLE : View.VISIBLE);
            defaultHolder.mNoDataLayout.setVisibility(defaultHolder.mSuccess ? View.VISIBLE : View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // An empty list still gives two rows, header plus placeholder; n items give n + 1 rows, so
        // 5 items give 6.
        return hotVOs.size() == 0 ? 2 : hotVOs.size() + 1;
    }

    /**
     * The flag is set before the refresh so that getItemViewType sees the new value during
     * rebinding.
     */
    public void notifyDataSetChanged(boolean success) {
        mSuccess = success;
        notifyDataSetChanged();
    }

    /**
     * The row view is itself the FindItemCell, so itemView must be one or the cast throws.
     */
    private class DynamicHolder extends RecyclerView.ViewHolder {

        public FindItemCell itemCell;

        public DynamicHolder(View itemView) {
            super(itemView);

            itemCell = (FindItemCell) itemView;
        }
    }

    /**
     * Holder for the header row, which binds no data.
     */
    private class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Holder for the placeholder page. mSuccess is fixed when the holder is created and decides
     * which layout onBindViewHolder shows.
     */
    private class DefaultHolder extends RecyclerView.ViewHolder {
        public boolean mSuccess;
        public ConstraintLayout mNoDataLayout;
        public ConstraintLayout mNoNetworkLayout;

        public DefaultHolder(View view, boolean success) {
            super(view);

            this.mSuccess = success;
            mNoDataLayout = view.findViewById(R.id.cl_no_data);
            mNoNetworkLayout = view.findViewById(R.id.cl_no_network);
        }

    }


}
