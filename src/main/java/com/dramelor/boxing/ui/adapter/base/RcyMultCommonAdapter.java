/*
 * Drives a RecyclerView over a list of items, with subclasses choosing a layout per position and
 * binding each item, and can add a footer row that shows loading progress. With loadMore on, the
 * footer is always the last row. Callers page data in through loadMore and replace it through
 * refresh. The loadFinish flag, set directly or derived from a total count, decides whether the
 * footer shows a spinner, nothing, or a done message. Layout ids double as view types, so one
 * value picks the holder class, the grid span and the footer branch. Holders report clicks back
 * through the position callbacks, which pass them on to overridable hooks.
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

public abstract class RcyMultCommonAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RcyViewHolder.IPisotion {

    protected Context mContext;

    /**
     * Holds the caller's list as given until a refresh swaps in a new ArrayList; loadMore and
     * addItem change it in place.
     */
    protected List<T> mDatas;

    protected LayoutInflater mInflater;

    /**
     * Set once in the constructor; when true, an extra footer row follows the data.
     */
    protected boolean loadMore;

    /**
     * Once true, the loadMore overloads that check it ignore further pages until refresh or
     * setLoadFinish clears it.
     */
    protected boolean loadFinish;

    /**
     * Captured at construction and used to make the footer fill a whole row in grid and staggered
     * layouts.
     */
    private RecyclerView.LayoutManager layoutManager;

    private final int LOADING_STATUS_LOADING = 11;

    private final int LOADING_STATUS_INIT = 12;

    private final int LOADING_STATUS_NO_MORE_DATA = 13;

    private String footerText;

    public RcyMultCommonAdapter(Context context, List<T> datas, boolean loadMore, RecyclerView rv) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
        this.loadMore = loadMore;
        // The layout manager is read only here, so it must already be attached to rv; a grid
        // manager set later gets no footer span lookup.
        setSpanCount(rv);
    }

    public List<T> getmDatas() {
        return mDatas;
    }

    public T getDataAtPostion(int position) {
        return mDatas.get(position);
    }

    private void setSpanCount(RecyclerView recyclerView) {
        layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // the footer spans the whole row
                    int viewtype = getItemViewType(position);
                    return viewtype == R.layout.item_list_footer ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void loadMore(List<T> datas) {
        // An empty or null page marks loading finished, and either way the list is redrawn.
        if (loadMore && !loadFinish) {
            if (datas != null && datas.size() != 0) {
                mDatas.addAll(datas);
            } else {
                loadFinish = true;
            }
            this.notifyDataSetChanged();
        }
    }

    public void loadMore(List<T> datas, int totalCount) {
        if (loadMore && !loadFinish) {
            if (datas != null && datas.size() != 0) {
                // The total is compared with the count once this page is appended. For example,
                // with 20 loaded, a page of 10 and a total of 30 finishes loading.
                loadFinish = totalCount > mDatas.size() + datas.size() ? false : true;
                mDatas.addAll(datas);
            } else {
                loadFinish = true;
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * The caller's flag wins, except that an empty or null page forces it to true by overwriting
     * the parameter before it is stored; this overload also runs after loading has finished.
     */
    public void loadMore(List<T> datas, boolean loadFinish) {
        if (loadMore) {
            if (datas != null && datas.size() != 0) {
                mDatas.addAll(datas);
            } else {
                loadFinish = true;
            }
            this.loadFinish = loadFinish;
            this.notifyDataSetChanged();
        }
    }

    public void loadMoreFinish() {
        loadFinish = true;
        this.notifyDataSetChanged();
    }

    public void refresh(List<T> datas) {
        // A null list is ignored and the current data kept; otherwise the elements are copied into
        // a fresh list, so later changes to the argument do not reach the adapter.
        if (datas != null) {
            loadFinish = false;
            mDatas = new ArrayList<T>();
            mDatas.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    public void refresh(List<T> datas, int totalCount) {
        if (datas != null) {
            loadFinish = false;
            mDatas = new ArrayList<T>();
            mDatas.addAll(datas);
            // For example, a first page of 20 with a total of 20 finishes at once, while a total
            // of 50 keeps loading.
            loadFinish = totalCount > mDatas.size() ? false : true;
            this.notifyDataSetChanged();
        }
    }

    public void refresh(List<T> datas, boolean loadFinish) {
        if (datas != null) {
            this.loadFinish = loadFinish;
            mDatas = new ArrayList<T>();
            mDatas.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    public void addItem(T item) {
        if (item != null) {
            mDatas.add(item);
            this.notifyDataSetChanged();
        }
    }

    public void addItem(T item, int index) {
        if (item != null) {
            mDatas.add(index, item);
            this.notifyDataSetChanged();
        }
    }

    public void removeItem(T item) {
        if (item != null) {
            mDatas.remove(item);
            this.notifyDataSetChanged();
        }
    }

    public boolean isLoadFinish() {
        return loadFinish;
    }

    public void setLoadFinish(boolean loadFinish) {
        this.loadFinish = loadFinish;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a layout id, so the home info layout gets RcyHomeTopViewHolder and
        // every other id, footer included, gets RcyViewHolder, which is handed this adapter to
        // report clicks.
        return R.layout.home_fragment_info_layout == viewType ? RcyHomeTopViewHolder.get(mContext, parent, viewType) :
                RcyViewHolder.get(mContext, parent, viewType, this);
    }

    @Override
    public int getItemViewType(int position) {
        int lId;
        // with loadMore enabled the last row is the footer
        if (loadMore && position + 1 == getItemCount()) {
            lId = R.layout.item_list_footer;
        } else {
            // With an empty list and loadMore on, the only position is 0 and it is the footer, so
            // this is reached only for data rows.
            lId = getLayoutId(position);
        }
        return lId;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == R.layout.item_list_footer) {
            // Staggered grids have no span lookup, so the footer's full width is set on its layout
            // params at bind time.
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
            checkLoadStatus(holder);
        } else {
            // Positions map straight to list indices, so convert gets the same index getLayoutId
            // saw.
            convert(holder, mDatas.get(position), position);
        }
    }

    private void checkLoadStatus(RecyclerView.ViewHolder holder) {
        // Every branch assigns a status, so the initial 0 is never passed on. The count includes
        // the footer: 11 items plus the footer give 12 and show the spinner, while 10 items give
        // INIT with both views hidden.
        int status = 0;
        if (loadFinish)
            status = LOADING_STATUS_NO_MORE_DATA;
        else if (getItemCount() > 11)
            status = LOADING_STATUS_LOADING;
        else
            status = LOADING_STATUS_INIT;
        changeLoadStatus(holder, status);
    }

    private void changeLoadStatus(RecyclerView.ViewHolder holder, int status) {
        View pb = null;
        TextView tvLoading = null;

        // Only these two holder types are searched for the footer views; any other holder is left
        // as it was bound.
        if (holder instanceof RcyViewHolder) {
            pb = ((RcyViewHolder) holder).getView(R.id.pb_item_footer_loading);
            tvLoading = (TextView) ((RcyViewHolder) holder).getView(R.id.tv_item_footer_load_more);
        } else if (holder instanceof RcyHomeTopViewHolder) {
            pb = ((RcyHomeTopViewHolder) holder).getView(R.id.pb_item_footer_loading);
            tvLoading = (TextView) ((RcyHomeTopViewHolder) holder).getView(R.id.tv_item_footer_load_more);
        } else {
            return;
        }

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
                // An unset or empty footerText falls back to the built-in message.
                if (TextUtils.isEmpty(footerText))
                    tvLoading.setText("已经全部加载完成");
                else {
                    tvLoading.setText(footerText);
                }
                pb.setVisibility(View.GONE);
                tvLoading.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Empty hooks for subclasses; the positions they receive are also data indices.
     */
    public void onItemClickListener(int position) {
    }

    public void onItemLongClickListener(int position) {
    }

    @Override
    public int getItemCount() {
        // The footer row is counted whenever loadMore is on, even with no data.
        return loadMore ? mDatas.size() + 1 : mDatas.size();
    }

    @Override
    public void clickPosition(int position) {
        // Clicks on the footer and on position 0 are not passed on.
        if (getItemViewType(position) != R.layout.item_list_footer && position != 0) {
            onItemClickListener(position);
        }
    }

    @Override
    public void longClickPosition(int position) {
        if (getItemViewType(position) != R.layout.item_list_footer && position != 0) {
            onItemLongClickListener(position);
        }
    }

    /**
     * Binds a data row; the footer never reaches it.
     */
    public abstract void convert(RecyclerView.ViewHolder holder, T item, int position);

    /**
     * Returning the footer layout id would send that row down the footer branch in binding, spans
     * and clicks.
     */
    public abstract int getLayoutId(int position);

    public void setFooterText(String footerText) {
        // Read only when the finished state is bound, so a change shows after the next redraw.
        this.footerText = footerText;
    }

    public String getFooterText() {
        return footerText;
    }
}
