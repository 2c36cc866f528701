/*
 * Loads the bouts of one event through a single loader, getData, used for the first load, swipe
 * refresh, filter changes and paging on scroll. State shared across these is the items list, which
 * always ends in one footer entry once a load has succeeded, plus the loading flag and the two
 * filter values sent with every request. Each successful response also replaces the group and date
 * options offered by the filter pickers. Those pickers return through onActivityResult, which sets
 * a filter and reloads from the start.
 */
package com.dramelor.boxing.ui.component.event.eventlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.EventDetailRequestDto;
import com.dramelor.boxing.common.network.model.response.EventDetailResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.adapter.StickyAdapter;
import com.dramelor.boxing.ui.component.applymatch.ItemSelectActivity;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.event.eventdetail.EventDetailActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The bouts of one official event (officialMatch/list) under its cover image, grouped by day
 * under sticky date headers, with filters for the event group and the match day. Pages of
 * PAGE_SIZE are added as the list is scrolled to its end; the list's last entry is the footer
 * StickyAdapter draws ("上拉加载更多" while more may come). A tap opens the bout's detail page.
 */
public class EventListActivity extends AppBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * A page shorter than this ends paging: with 7 bouts returned, the footer is set to
     * LORE_FINISH and hasMore turns false.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Tags which picker a result belongs to; sent to ItemSelectActivity and read back from the
     * result's "type" extra.
     */
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_DATE = 2;
    /**
     * Always placed at position 0 of the picker list, ahead of the options the server sent.
     */
    private static final String ALL = "全部";

    private ImageView ivCover;
    private TextView tvFilterGroup;
    private TextView tvFilterDate;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * The event id from the intent, sent with every request; a null matchType or matchTime sends
     * no filter for it.
     */
    private String id;
    private String matchType;
    private String matchTime;
    /** Bouts shown, followed by the footer entry. */
    private final List<EventDetailResponseDto.NewListBean> items = new ArrayList<>();
    /**
     * Filter options as listed by the latest successful response; replaced whole each time, not
     * merged.
     */
    private final ArrayList<String> groups = new ArrayList<>();
    private final ArrayList<String> dates = new ArrayList<>();
    private StickyAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set before each request and cleared in both callbacks; the scroll listener checks it so one
     * fling doesn't start several page requests.
     */
    private boolean loading;

    /**
     * The "id" and "cover" extras set here are the ones onCreate reads.
     */
    public static void startMethod(Context context, String id, String cover) {
        Intent intent = new Intent(context, EventListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("cover", cover);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        id = getIntent().getStringExtra("id");
        setupViews();
        setupListeners();
        customNavBar.titleView.setText("赛事");
        ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(getIntent().getStringExtra("cover")), ivCover, 0, 0);
        // The first load counts as a refresh, so it starts at offset 0 and clears any items.
        getData(true);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        ivCover = (ImageView) findViewById(R.id.iv_event_cover);
        tvFilterGroup = (TextView) findViewById(R.id.tv_filter_group);
        tvFilterDate = (TextView) findViewById(R.id.tv_filter_date);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_event_list);
        recyclerView = (RecyclerView) findViewById(R.id.rv_event_list);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StickyAdapter(this, items);
        recyclerView.setAdapter(adapter);
        // The decoration takes the same adapter, so the sticky headers come from the data it
        // holds.
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        tvFilterGroup.setText("赛事分组");
        tvFilterDate.setText("比赛日期");
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new StickyAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, List<EventDetailResponseDto.NewListBean> data, int position) {
                EventDetailResponseDto.NewListBean bean = data.get(position);
                EventDetailActivity.startMethod(EventListActivity.this, bean.getId() + "", bean.getTitle(), bean.getShareImage(), bean.getDescription());
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Loads more only on a downward scroll with the footer in view; with 10 bouts plus
                // the footer, items.size() is 11 and the load starts once position 10 is visible.
                if (dy > 0 && !loading && hasMore() && layoutManager.findLastVisibleItemPosition() >= items.size() - 1) {
                    getData(false);
                }
            }
        });
        tvFilterGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // withAll builds a new list, so adding "全部" leaves groups itself unchanged.
                ItemSelectActivity.startMethod(EventListActivity.this, TYPE_GROUP, withAll(groups), "赛事分组");
            }
        });
        tvFilterDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemSelectActivity.startMethod(EventListActivity.this, TYPE_DATE, withAll(dates), "比赛日期");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled picker and a missing result intent leave the filters as they
        // were.
        if (requestCode != ItemSelectActivity.ITEM_SELECT_REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Position 0 is "全部", which clears the filter; the others index the lists shifted by one.
        int position = data.getIntExtra("position", 0);
        // Any type other than TYPE_GROUP is treated as the date filter.
        if (data.getIntExtra("type", 0) == TYPE_GROUP) {
            matchType = position > 0 ? groups.get(position - 1) : null;
            tvFilterGroup.setText(matchType != null ? matchType : "赛事分组");
        } else {
            matchTime = position > 0 ? dates.get(position - 1) : null;
            tvFilterDate.setText(matchTime != null ? matchTime : "比赛日期");
        }
        // A filter change reloads from offset 0, dropping pages loaded under the old filter.
        getData(true);
    }

    @Override
    public void onRefresh() {
        // A swipe reloads the first page, keeping the current filters.
        getData(true);
    }

    /**
     * The footer entry carries the paging state in its matchTime; an empty list, before any load
     * has succeeded, never pages.
     */
    private boolean hasMore() {
        return !items.isEmpty() && items.get(items.size() - 1).getMatchTime() == EventDetailResponseDto.NewListBean.LORE_MORE;
    }

    private static ArrayList<String> withAll(List<String> options) {
        ArrayList<String> list = new ArrayList<>();
        list.add(ALL);
        list.addAll(options);
        return list;
    }

    private void getData(final boolean isRefresh) {
        loading = true;
        EventDetailRequestDto requestDto = new EventDetailRequestDto();
        requestDto.setId(id);
        requestDto.setMatchType(matchType);
        requestDto.setMatchTime(matchTime);
        // Paging is by offset: the bouts already shown, without the footer entry.
        requestDto.setStart(isRefresh || items.isEmpty() ? 0 : items.size() - 1);
        // With 10 bouts and the footer shown, items.size() is 11, so the next page is requested
        // from offset 10.
        OkHttpUtils.getInstance().getSERVICE().getEventDetailList(requestDto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<EventDetailResponseDto>(this, isRefresh) {
                    @Override
                    public void onSuccess(EventDetailResponseDto dto) throws Exception {
                        super.onSuccess(dto);
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        // The options are replaced even on a next-page load, so the pickers follow
                        // the server's latest lists.
                        groups.clear();
                        groups.addAll(dto.getMatchType());
                        dates.clear();
                        dates.addAll(dto.getMatchTime());
                        List<EventDetailResponseDto.NewListBean> page = dto.getNewList();
                        // A missing list is treated as an empty page, so the footer below becomes
                        // LORE_FINISH.
                        if (page == null) {
                            page = new ArrayList<>();
                        }
                        // A refresh drops everything; a next page removes only the old footer, so
                        // exactly one footer ends the list after the append.
                        if (isRefresh) {
                            items.clear();
                        } else if (!items.isEmpty()) {
                            items.remove(items.size() - 1);
                        }
                        items.addAll(page);
                        EventDetailResponseDto.NewListBean footer = new EventDetailResponseDto.NewListBean();
                        footer.setMatchTime(page.size() < PAGE_SIZE ? EventDetailResponseDto.NewListBean.LORE_FINISH
                                : EventDetailResponseDto.NewListBean.LORE_MORE);
                        items.add(footer);
                        // The whole list is redrawn, since a refresh may have replaced every
                        // entry.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // Items and footer are left as they were, so after a failed page the
                        // footer still reads LORE_MORE and scrolling down again retries.
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        showToast(message);
                    }
                });
    }
}
