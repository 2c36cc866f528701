/*
 * Shows a pull-to-refresh list of votes. onCreate binds the views, turns the refresh spinner on,
 * installs an adapter that starts empty, and fires the first load. getVoteData requests the list
 * on a background thread. On the main thread it then either stores the result in voteList and
 * hands it to the adapter, or shows the error message; both paths stop the spinner. Tapping a row
 * opens the detail screen for that vote's id.
 */
package com.dramelor.boxing.ui.component.menu.fragment.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.articledetail.ArticleVoteDetailActivity;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.menu.fragment.info.vote.OvalImageView;
import com.dramelor.boxing.ui.component.menu.fragment.info.vote.TimerView;
import com.dramelor.boxing.ui.component.menu.fragment.info.vote.VoteDto;
import com.dramelor.boxing.ui.component.menu.fragment.info.vote.VoteParam;
import com.dramelor.boxing.ui.component.menu.fragment.info.vote.VoteVO;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 赛事投票界面
 */
public class VoteListVC extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
{
    @BindView(R.id.tv_center)
    TextView title;
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private LinearLayoutManager llManager;
    private RcyCommonAdapter adapter;
    /**
     * Holds the list from the latest successful load. Clicks read ids from it, so it must be the
     * same list last passed to adapter.refresh. It stays null until the first success, and no rows
     * exist before then.
     */
    private List<VoteVO> voteList;

    /**
     * Opens the vote list with a plain intent that carries no extras.
     */
    public static void startActivity(Context context, String loanId) {
        Intent intent = new Intent(context, VoteListVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_layout);
        // ButterKnife must bind before any @BindView field is used, so this comes before title,
        // setupView and getAdapter touch them.
        unbind = ButterKnife.bind(this);
        title.setVisibility(View.VISIBLE);
        title.setText("赛事投票");
        // The spinner is switched on before the first request, so loading shows until a response
        // callback turns it off.
        setupView();
        //设置线性布局
        llManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llManager);
        //设置适配器
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);

        getVoteData();
    }

    private void setupView (){
        ViewUtils.setSwipeRefreshLayoutSchemeResources(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(true);
    }

    @OnClick({R.id.ivBack})
    public void onClick(View view){
        // Back reports RESULT_CANCELED to any caller that started this screen for a result.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onRefresh()
    {
        // Each swipe reloads the whole list, and the spinner stays on until onSuccess or onFailure
        // clears it.
        refreshLayout.setRefreshing(true);
        getVoteData();
    }

    //显示适配器
    private RcyCommonAdapter getAdapter()
    {
        // The adapter starts with an empty list and is filled only through refresh in getVoteData.
        return new RcyCommonAdapter<VoteVO>(this, new ArrayList<>(), false, recyclerView)
        {
            // Fills one row from a VoteVO. The cover path goes through getResourcePath before it
            // is loaded into the rounded image.
            @Override
            public void convert(RcyViewHolder holder, VoteVO voteVO, int position)
            {
                OvalImageView imageView = holder.getView(R.id.vote_cell_img);
                TextView  title = holder.getView(R.id.vote_cell_title);
                TextView desc = holder.getView(R.id.vote_cell_desc);
                TimerView time = holder.getView(R.id.vote_item_timer_view);

                // 封面图片
                ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(voteVO.cover),imageView,0,0);

                // Rows are recycled, so each rebind restarts this TimerView's countdown for the
                // new vote. beginRun clears the old tick first, so loops do not stack.
                time.setTimes(voteVO);
                title.setText(voteVO.title);
                desc.setText(voteVO.subTitle);
            }

            //集合视图中的Item Layout的ID
            @Override
            public int getLayoutId(int position)
            {
                return R.layout.vote_adapter_cell;
            }

            //Item 的点击事件
            @Override
            public void onItemClickListener(int position)
            {
                // position indexes voteList, which is the list last given to adapter.refresh, so
                // row N opens vote N.
                ArticleVoteDetailActivity.startMethod(VoteListVC.this, voteList.get(position).voteId);
            }
        };
    }

    private void getVoteData(){
        // subscribeOn runs the request on an IO thread, and observeOn delivers the callbacks on
        // the main thread, which the view updates below need.
        OkHttpUtils.getInstance().getSERVICE().voteList(new VoteParam()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new ResponseSubscriber<VoteDto>(this, false) {
                    @Override
                    public void onSuccess(VoteDto models) throws Exception {
                        super.onSuccess(models);
                        // voteList is replaced before the refresh, so click lookups and the shown
                        // rows come from the same response.
                        voteList = models.getVoteVOList();
                        refreshLayout.setRefreshing(false);
                        adapter.refresh(voteList);
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // On failure the spinner is cleared as well, and the previous rows stay on
                        // screen because the adapter is not refreshed.
                        refreshLayout.setRefreshing(false);
                        showToast(message);
                    }
                });
    }
}
