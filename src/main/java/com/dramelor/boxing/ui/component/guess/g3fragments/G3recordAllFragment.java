/*
 * Shows one user's three-match guess records as a paged list with pull to refresh, filtered by a
 * status string taken from the fragment arguments. createView inflates and injects the views.
 * setupViews then reads the filter, and initData configures the list and sends the first page
 * request. Refresh and load-more both go through getInitData, which shares the page field with its
 * callback. The callback stores the returned page and passes the records to the adapter, replacing
 * them on refresh and appending them on load-more. Each row can expand to show the guess time and
 * per-match detail, and tapping a row opens that record's detail screen.
 */
package com.dramelor.boxing.ui.component.guess.g3fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.adapter.base.OnRecyclerScrollListener;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.base.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.guess.Guess3DetailVC;
import com.dramelor.boxing.ui.component.guess.result.G3RecordResults;
import com.dramelor.boxing.ui.component.guess.service.G3RecordService;
import com.dramelor.boxing.ui.component.guess.view.Guess3fragmentListCell;
import com.dramelor.boxing.ui.component.guess.view.NoDataView;
import com.dramelor.boxing.ui.component.guess.vo.G3RecordVO;

import java.util.ArrayList;

public class G3recordAllFragment extends AppBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(id = R.id.srl_star)
    SwipeRefreshLayout srlStar;
    @InjectView(id = R.id.rv_star_list)
    RecyclerView rvStarList;
    @InjectView(id = R.id.guess_record_no_data_view)
    NoDataView noDataView;
    private RcyCommonAdapter<G3RecordVO> adapter;
    /**
     * Status filter sent with each request. It is null for the unfiltered tab, because getFragment
     * stores whatever value it is given.
     */
    private String type;
    /** The page of the last answer; a load-more asks for the one after it. */
    private int page;

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.guess_3_record_fragment_layout, null);
        // Runs before setupViews because initData uses srlStar, rvStarList and noDataView right
        // away.
        autoInjectAllFields();
        setupViews();
        setupListeners();
        return mContentView;

    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Without arguments, type stays null, the same as on the unfiltered tab.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        initData();

    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    private void initData() {

        ViewUtils.setSwipeRefreshLayoutSchemeResources(srlStar);
        srlStar.setOnRefreshListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvStarList.setLayoutManager(layoutManager);
        //布局样式
        rvStarList.setLayoutManager(layoutManager);
        // Gives every row a 10 dp top gap, converted to pixels on each call.
        rvStarList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int space = ScreenUtils.dip2px(getActivity(), 10);
                outRect.top = space;
            }
        });

        adapter = getAdapter(rvStarList);
        rvStarList.setAdapter(adapter);
        // The scroll listener calls loadMore, and the guard skips the request once the adapter
        // reports that loading is finished.
        rvStarList.addOnScrollListener(new OnRecyclerScrollListener(adapter, srlStar, layoutManager) {
            @Override
            public void loadMore() {
                if (!adapter.isLoadFinish()) {
                    getInitData(false, type);
                }
            }
        });
        noDataView.setData("暂无竞猜记录哦～");
        // The first load is a refresh, so it asks for page 1 and shows noDataView if the answer is
        // empty.
        getInitData(true, type);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Turns the spinner on explicitly. The callbacks turn it off on failure, and on success
        // when a result body arrives.
        srlStar.setRefreshing(true);
        getInitData(true, type);
    }

    /**
     * A refresh requests page 1 with 10 rows, a load-more the page after the last one received.
     */
    public void getInitData(final boolean isRefresh, String type) {
        G3RecordService service = new G3RecordService();
        G3RecordService.G3RecordParam param = new G3RecordService.G3RecordParam();
        // Example: after page 2 has arrived, a load-more asks for page 3. page changes only in the
        // success callback, so a failed load-more leaves it as it was and the next scroll retries
        // the same page.
        param.pageNo = isRefresh ? 1 : page + 1;
        param.pageSize = 10;
        param.status = type;
        param.uid = UserInfo.getInstance().getUid();
        service.param = param;
        service.groupTag = this.hashCode();
        service.getRecordList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                serviceSuccess(service, result);
                // The cast assumes the service fills mBaseResult with G3RecordResults. A null
                // result skips the adapter update and leaves the spinner as it is.
                G3RecordResults results = (G3RecordResults) result.mBaseResult;
                if (results != null) {
                    page = results.page;
                    // size starts as the server's page size only when another page exists, and
                    // otherwise as 0. Example: a load-more with 10 rows shown and hasNextPage true
                    // with pageSize 10 gives 20, while the last page gives 0 plus 10 = 10.
                    int size = 0;
                    if (results.hasNextPage) {
                        size = results.pageSize;
                    }
                    if (results.records != null && !isRefresh) {
                        // This reads the count before loadMore changes the list; a refresh
                        // replaces the list, so it adds in no old item count.
                        size += adapter.getmDatas().size();
                    }
                    if (isRefresh) {
                        adapter.refresh(results.records, size);
                    } else {
                        adapter.loadMore(results.records, size);
                    }
                    srlStar.setRefreshing(false); //取消刷新
                }
                // Only a refresh can switch to the empty view. A load-more that brings nothing new
                // keeps the list visible, because earlier pages are still shown.
                if (isRefresh) {
                    if (results == null || results.records == null || results.records.size() == 0) {
                        setNoDataView();
                    } else {
                        setDataView();
                    }
                } else {
                    setDataView();
                }
            }

            @Override
            public void onServiceFailed(BaseService service, int code, String message) {
                serviceFailed(code, message);
                srlStar.setRefreshing(false);
            }
        });
    }


    public RcyCommonAdapter<G3RecordVO> getAdapter(RecyclerView recyclerView) {
        // Starts with an empty list that refresh and loadMore fill, and the adapter also receives
        // the RecyclerView it serves.
        return new RcyCommonAdapter<G3RecordVO>(getActivity(), new ArrayList<G3RecordVO>(), true, recyclerView) {

            @Override
            public void convert(RcyViewHolder holder, final G3RecordVO vo, final int position) {
                TextView status = (TextView) holder.getView(R.id.guess_record_list_status);
                TextView title = (TextView) holder.getView(R.id.guess_record_list_title);
                TextView time = (TextView) holder.getView(R.id.guess_record_list_time);
                TextView money = (TextView) holder.getView(R.id.guess_record_list_money);
                TextView winMoney = (TextView) holder.getView(R.id.guess_record_win_money);
                TextView roundsTv = (TextView) holder.getView(R.id.guess_record_list_3);
                final View line = holder.getView(R.id.guess_record_list_line);
                // Rows are recycled, so each bind first collapses the expandable parts (line,
                // guess time, inner cell) before filling in the row.
                line.setVisibility(View.GONE);
                final TextView guesstime = (TextView) holder.getView(R.id.guess_record_guess_time);

                final Guess3fragmentListCell g3InnerCell = (Guess3fragmentListCell) holder.getView(R.id.guess_record_list_cell);

                guesstime.setVisibility(View.GONE);
                g3InnerCell.setVisibility(View.GONE);

                title.setText(vo.matchName);
                status.setText(vo.getStatusText());
                status.setTextColor(getResources().getColor(vo.getStatusTextColor()));
                time.setText(vo.startedTime);
                money.setText(vo.betAmount + "拳豆");
                // A win amount appears only for a win status with a non-empty amount. Otherwise
                // the text is cleared so that a recycled row shows no old amount.
                if ("win".equalsIgnoreCase(vo.status) && !TextUtils.isEmpty(vo.winAmount)) {
                    winMoney.setText("+" + StringUtils.currencyFormatUniform(vo.winAmount));
                } else {
                    winMoney.setText("");
                }
                // Example: rounds "2" and odds "3.5" show the streak line with both values, while
                // an empty rounds hides the line.
                if (TextUtils.isEmpty(vo.rounds)) {
                    roundsTv.setVisibility(View.GONE);
                } else {
                    roundsTv.setVisibility(View.VISIBLE);
                    roundsTv.setText("连中" + vo.rounds + "个回合(赔率" + vo.odds + ")");
                }

                // Placed after the rounds block so that a losing record always shows the no-win
                // text, even when rounds is set.
                if ("LOSE".equalsIgnoreCase(vo.status)) {
                    roundsTv.setVisibility(View.VISIBLE);
                    roundsTv.setText("未中奖");
                }
                guesstime.setText("参与时间：" + vo.guessTime);

                // The inner cell gets its data while hidden, so expanding only changes visibility.
                g3InnerCell.setData(vo);
                //展开
                FrameLayout upDownBtn = (FrameLayout) holder.getView(R.id.guess_3_up_down_btn);
                final TextView opentv = (TextView) holder.getView(R.id.guess_3_btn_tv);
                final ImageView openImg = (ImageView) holder.getView(R.id.guess_3_btn_img);
                upDownBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The guess-time view's visibility acts as the row's expanded flag. The
                        // click toggles the line, inner cell and guess time together and swaps the
                        // button label and arrow.
                        if (guesstime.getVisibility() == View.VISIBLE) {
                            guesstime.setVisibility(View.GONE);
                            g3InnerCell.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                            opentv.setText("展开");
                            openImg.setBackgroundResource(R.mipmap.guess_arrow_down2x);
                        } else {
                            line.setVisibility(View.VISIBLE);
                            g3InnerCell.setVisibility(View.VISIBLE);
                            guesstime.setVisibility(View.VISIBLE);
                            opentv.setText("收起");
                            openImg.setBackgroundResource(R.mipmap.guess_arrow_up2x);
                        }
                    }
                });

            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.guess_3_record_list_item_layout;
            }

            @Override
            public void onItemClickListener(int position) {
                super.onItemClickListener(position);
                // Reads the clicked record from the adapter's current list and opens its detail
                // screen with the guess ID and match name.
                int id = adapter.getmDatas().get(position).guessId;
                String title = adapter.getmDatas().get(position).matchName;
                Guess3DetailVC.startVC(getActivity(), id, title);
            }
        };
    }

    /**
     * adapter请求数据为空
     */
    private void setNoDataView() {
        // Reached only after a refresh that returned no records.
        rvStarList.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);

    }

    /**
     * 设置隐藏空记录
     */
    private void setDataView() {
        // Used after any load-more and after a refresh with records, so a refresh that follows an
        // empty state brings the list back.
        rvStarList.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
    }

    public static G3recordAllFragment getFragment(String type) {
        // Stores type in the arguments, which setupViews reads back, so the filter survives the
        // fragment being recreated.
        G3recordAllFragment starSubFragment = new G3recordAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        starSubFragment.setArguments(bundle);
        return starSubFragment;
    }
}
