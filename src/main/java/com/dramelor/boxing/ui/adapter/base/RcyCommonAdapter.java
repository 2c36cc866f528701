/*
 * Base RecyclerView adapter. getItemViewType returns getLayoutId for data rows and the footer
 * layout for the extra last row, and onCreateViewHolder builds an RcyViewHolder from that id.
 * onBindViewHolder sends data rows to convert and the footer to checkLoadStatus. The caller drives
 * paging through refresh and loadMore, which set loadFinish and trigger a full
 * notifyDataSetChanged. Taps come back through clickPosition and longClickPosition, which drop
 * footer taps before calling the overridable hooks.
 */
package com.dramelor.boxing.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelor.boxing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T with RcyViewHolder rows. The layout id a subclass returns
 * from getLayoutId doubles as the view type. With loadMore on, one footer row
 * (R.layout.item_list_footer) follows the data and shows a spinner while more can come, or the
 * footer text once loading is finished. Row taps reach onItemClickListener with the data position.
 */
public abstract class RcyCommonAdapter<T> extends RecyclerView.Adapter<RcyViewHolder> implements RcyViewHolder.IPisotion {

    protected Context mContext;

    protected List<T> mDatas;

    protected LayoutInflater mInflater;

    /**
     * Fixed at construction; when true, getItemCount adds one row for the footer.
     */
    protected boolean loadMore;

    /**
     * Set once a page comes back empty or reaches the total, and set again by refresh. While true,
     * further loadMore calls are ignored.
     */
    protected boolean loadFinish;

    private RecyclerView.LayoutManager layoutManager;

    private static final int LOADING_STATUS_LOADING = 11;

    private static final int LOADING_STATUS_INIT = 12;

    private static final int LOADING_STATUS_NO_MORE_DATA = 13;

    private String footerText;

    /** 0 keeps the footer layout's own text colour. */
    private int footerTextColor;

    public RcyCommonAdapter(Context context, List<T> datas, boolean loadMore, RecyclerView rv) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // A null list is replaced, so mDatas is never null and getItemCount needs no check.
        mDatas = datas != null ? datas : new ArrayList<T>();
        this.loadMore = loadMore;
        // The RecyclerView must already have its layout manager, so that a grid can give the
        // footer the whole row.
        setSpanCount(rv);
    }

    public List<T> getmDatas() {
        return mDatas;
    }

    public T getDataAtPostion(int position) {
        // Checks bounds, so the footer position returns null instead of throwing.
        if (position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    private void setSpanCount(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In a grid the footer spans the whole row: with 3 columns it takes 3 spans
                    // and every data row takes 1.
                    return getItemViewType(position) == R.layout.item_list_footer ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Appends a page; an empty or null page means everything is loaded.
     */
    public void loadMore(List<T> datas) {
        if (loadMore && !loadFinish) {
            // An empty page ends loading and is the only way this overload sets loadFinish. The
            // notify still runs, so the footer switches to its finished text.
            if (datas != null && datas.size() != 0) {
                mDatas.addAll(datas);
            } else {
                loadFinish = true;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a page. totalCount is the count the caller worked out from the page: the rows held
     * before it plus a page more while the server has more; loading is finished once the rows held
     * before the page reach it.
     */
    public void loadMore(List<T> datas, int totalCount) {
        if (loadMore && !loadFinish) {
            if (datas != null && datas.size() != 0) {
                // Compared before adding, against the rows held before this page. With 20 rows
                // held and totalCount 40, loading stays open; with totalCount 20, this page is the
                // last.
                loadFinish = totalCount <= mDatas.size();
                mDatas.addAll(datas);
            } else {
                loadFinish = true;
            }
            notifyDataSetChanged();
        }
    }

    /** Replaces the rows with a copy of datas and opens loading again; null is ignored. */
    public void refresh(List<T> datas) {
        if (datas != null) {
            loadFinish = false;
            // A copy, so later loadMore calls append to the adapter's own list and never to the
            // caller's.
            mDatas = new ArrayList<T>(datas);
            notifyDataSetChanged();
        }
    }

    /** Like refresh(datas); loading is finished at once when totalCount (as in loadMore) is 0. */
    public void refresh(List<T> datas, int totalCount) {
        if (datas != null) {
            mDatas = new ArrayList<T>(datas);
            // A totalCount of 0 or less ends loading at once, so the footer shows the finished
            // text right after the first page.
            loadFinish = totalCount <= 0;
            notifyDataSetChanged();
        }
    }

    public boolean isLoadFinish() {
        return loadFinish;
    }

    @Override
    public RcyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RcyViewHolder.get(mContext, parent, viewType, this);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last row while loadMore is on; with 10 data rows, position 10
        // is the footer.
        if (loadMore && position + 1 == getItemCount()) {
            return R.layout.item_list_footer;
        }
        return getLayoutId(position);
    }

    @Override
    public final void onBindViewHolder(RcyViewHolder holder, int position) {
        if (getItemViewType(position) == R.layout.item_list_footer) {
            // A staggered grid has no span lookup, so the footer is made full width through its
            // layout params.
            if (layoutManager instanceof StaggeredGridLayoutManager
                    && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
            checkLoadStatus(holder);
        } else {
            convert(holder, mDatas.get(position), position);
        }
    }

    private void checkLoadStatus(RcyViewHolder holder) {
        int status;
        if (loadFinish) {
            status = LOADING_STATUS_NO_MORE_DATA;
        } else if (getItemCount() > 11) {
            // A short first page (fewer than a screenful) shows no spinner.
            status = LOADING_STATUS_LOADING;
        } else {
            // getItemCount includes the footer, so 11 data rows (a count of 12) show the spinner,
            // while 10 data rows (a count of 11) end in an empty footer.
            status = LOADING_STATUS_INIT;
        }
        View pb = holder.getView(R.id.pb_item_footer_loading);
        TextView tvLoading = holder.getView(R.id.tv_item_footer_load_more);
        switch (status) {
            case LOADING_STATUS_LOADING:
                pb.setVisibility(View.VISIBLE);
                tvLoading.setVisibility(View.GONE);
                break;
            case LOADING_STATUS_INIT:
                pb.setVisibility(View.GONE);
                tvLoading.setVisibility(View.GONE);
                break;
            case LOADING_STATUS_NO_MORE_DATA:
                tvLoading.setText(TextUtils.isEmpty(footerText) ? "已经全部加载完成" : footerText);
                // Once set, the colour stays on this recycled text view.
                if (footerTextColor != 0) {
                    tvLoading.setTextColor(footerTextColor);
                }
                pb.setVisibility(View.GONE);
                tvLoading.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The footer row is added while loadMore is on even with no data, so an empty list still
        // shows the footer.
        return loadMore ? mDatas.size() + 1 : mDatas.size();
    }

    @Override
    public void clickPosition(int position) {
        // Footer taps are dropped, so the hooks only ever receive data positions.
        if (getItemViewType(position) != R.layout.item_list_footer) {
            onItemClickListener(position);
        }
    }

    @Override
    public void longClickPosition(int position) {
        if (getItemViewType(position) != R.layout.item_list_footer) {
            onItemLongClickListener(position);
        }
    }

    public void onItemClickListener(int position) {
    }

    public void onItemLongClickListener(int position) {
    }

    public abstract void convert(RcyViewHolder holder, T item, int position);

    /**
     * This value is also the view type passed to RcyViewHolder.get, so it must be a layout id
     * other than item_list_footer.
     */
    public abstract int getLayoutId(int position);

    /** Text of the footer once everything is loaded. */
    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setFooterTextColor(int color) {
        this.footerTextColor = color;
    }
}
