/*
 * Shows a swipe-refreshable, paged list of matches for one type id taken from the launching
 * intent, and opens an event list when a real match row is tapped. onCreate reads the extras, then
 * setupViews wires the refresh layout, layout manager, adapter and scroll listener, and starts the
 * first load. getData asks the service for a page that starts either at 0 or at the adapter's
 * current item count. The subscriber then either replaces the adapter contents or appends to them.
 * An empty result is shown as a single placeholder row, built from a bean whose id is 0.
 */
package com.dramelor.boxing.ui.component.menu.fragment.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.EventRequestDto;
import com.dramelor.boxing.common.network.model.response.EventResponseDto;
import com.dramelor.boxing.common.network.model.response.EventResponseDto.MatchListBean;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.adapter.base.OnRecyclerScrollListener;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.event.eventlist.EventListActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MatchListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_event)
    RecyclerView rvEvent;
    @BindView(R.id.srl_event)
    SwipeRefreshLayout srlEvent;

    private RcyCommonAdapter<MatchListBean> adapter;
    private LinearLayoutManager llManager;
    private String title;
    /**
     * Type id from the "id" extra, or 0 when the extra is absent; every page request sends it as
     * the request type.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_list_layout);
        // Binding must follow setContentView so the bound views already exist; the returned
        // unbinder is kept in unbind.
        unbind = ButterKnife.bind(this);

        // The extras are read before setupViews, because setupViews starts the first load using
        // id.
        title = getIntent().getStringExtra("title");
        id = getIntent().getIntExtra("id", 0);

        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        customNavBar.titleView.setText("全年赛事");

        srlEvent.setOnRefreshListener(this);
        ViewUtils.setSwipeRefreshLayoutSchemeResources(srlEvent);

        llManager = new LinearLayoutManager(this);
        rvEvent.setLayoutManager(llManager);

        // The adapter is assigned before the scroll listener is added and before the first
        // getData, since both read it.
        adapter = getAdapter(rvEvent);
        rvEvent.setAdapter(adapter);

        rvEvent.addOnScrollListener(new OnRecyclerScrollListener(adapter, srlEvent, llManager) {
            @Override
            public void loadMore() {
                // Once the adapter reports that loading is finished, reaching the end of the list
                // sends no further requests.
                if (!adapter.isLoadFinish()) {
                    getData(false, id);
                }
            }
        });

        // The first load runs as a refresh, so it requests from offset 0 and replaces the list.
        getData(true, id);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    /**
     * Launch helper; the id and title go under the same extra keys that onCreate reads back.
     */
    public static void startMethod(Context context, int id, String title) {
        context.startActivity(new Intent(context, MatchListActivity.class)
                .putExtra("id", id)
                .putExtra("title", title));
    }

    @Override
    public void onRefresh() {
        // Shows the spinner, then reloads from offset 0; onSuccess or onFailure turns it off
        // again.
        srlEvent.setRefreshing(true);
        getData(true, id);
    }


    /**
     * Starts the adapter with an empty list; rows whose bean has id 0 are placeholders rather than
     * real matches.
     */
    public RcyCommonAdapter<MatchListBean> getAdapter(RecyclerView recyclerView) {
        return new RcyCommonAdapter<MatchListBean>(this, new ArrayList<>(), true, recyclerView) {
            @Override
            public void convert(RcyViewHolder holder, EventResponseDto.MatchListBean bean, int position) {
                ImageView ivBg = (ImageView) holder.getView(R.id.iv_bg_event);
                TextView tvTitle = (TextView) holder.getView(R.id.tv_title_event);
                TextView tvDate = (TextView) holder.getView(R.id.tv_date_event);
                View viewShadow = holder.getView(R.id.view_shadow);

                // An id of 0 marks the placeholder added for an empty result. It gets a fixed
                // drawable and blank text. The shadow uses INVISIBLE rather than GONE, so the row
                // keeps its size.
                if (bean.getId() != 0) {
                    ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(bean.getBgCoverPath()), ivBg, 0, 0);
                    tvTitle.setText(bean.getGameName());
                    // Joins the start/end text and the time text with one space between them.
                    tvDate.setText(bean.getGameStartEndTime() + " " + bean.getDetialTime());
                    viewShadow.setVisibility(View.VISIBLE);
                } else {
                    ivBg.setImageResource(R.mipmap.box_stay_tuned);
                    tvTitle.setText("");
                    tvDate.setText("");
                    viewShadow.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_event;
            }

            @Override
            public void onItemClickListener(int position) {
                super.onItemClickListener(position);
                EventResponseDto.MatchListBean matchListBean = getmDatas().get(position);
                // Taps on a placeholder row do nothing. A real row passes its id as a string,
                // together with its cover path.
                if (matchListBean.getId() != 0)
                    EventListActivity.startMethod(MatchListActivity.this, "" + matchListBean.getId(), matchListBean.getBgCoverPath());
            }
        };
    }


    /**
     * Paging is by offset. A refresh asks from 0, and load-more asks from the number of items
     * already held: with 20 rows loaded, start is 20. Any placeholder row in the list also counts
     * toward that number.
     */
    public void getData(boolean isRefresh, int id) {
        EventRequestDto eventRequestDto = new EventRequestDto();
        eventRequestDto.setType(id);
        if (isRefresh) {
            eventRequestDto.setStart(0);
        } else {
            eventRequestDto.setStart(adapter.getmDatas().size());
        }
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // adapter and spinner updates in the callbacks run on the UI thread.
        OkHttpUtils.getInstance().getSERVICE().getEventList(eventRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<EventResponseDto>(this, isRefresh) {
                    @Override
                    public void onSuccess(EventResponseDto eventResponseDto) throws Exception {
                        super.onSuccess(eventResponseDto);
                        List<MatchListBean> matchList = eventResponseDto.getMatchList();

                        if (isRefresh) {
                            // An empty refresh becomes one placeholder bean, so the list shows the
                            // placeholder row instead of staying blank.
                            if (matchList.size() == 0) {
                                matchList.add(new MatchListBean());
                            }

                            adapter.refresh(matchList);
                            srlEvent.setRefreshing(false);
                        } else {
                            // On load-more, a placeholder is appended only when the list does not
                            // already hold one. contains compares against a fresh bean using
                            // equals, so whether an existing placeholder is found depends on
                            // MatchListBean's equality.
                            if (matchList.size() == 0 && !adapter.getmDatas().contains(new MatchListBean())) {
                                matchList.add(new MatchListBean());
                            }

                            adapter.loadMore(matchList);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);

                        // The refresh spinner is stopped here as well.
                        srlEvent.setRefreshing(false);
                        // Shows the failure message after the spinner has been stopped.
                        showToast(message);
                    }
                });
    }
}
