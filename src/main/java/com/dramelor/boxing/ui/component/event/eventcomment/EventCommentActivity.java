/*
 * Shows the comment list for one event, identified by the "id" extra, and lets the user post a new
 * comment. The activity creates an EventCommentPresenter, takes its adapter for the RecyclerView
 * and asks it for data. The presenter answers through refresh, loadMore or showResultToast.
 * Pull-to-refresh and posting both reload from offset zero, while scrolling asks for the next page
 * starting at the current item count, which the presenter reads back through getmDataSize. The
 * screen can also be dismissed by a left-edge swipe set up with Slidr.
 */
package com.dramelor.boxing.ui.component.event.eventcomment;

import android.app.Activity;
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
import com.dramelor.boxing.common.network.model.request.EventCommentResponseDto;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.adapter.base.OnRecyclerScrollListener;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.dialog.CommentDialog;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;
import com.dramelor.boxing.common.utility.SystemBarUtils;

import java.util.List;

public class EventCommentActivity extends BaseActivity implements EventCommentContract.View, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.srl_comment)
    SwipeRefreshLayout srlComment;
    @BindView(R.id.tv_to_comment)
    TextView tvToComment;

    SlidrConfig mSlidrConfig;
    SlidrConfig.Builder mBuilder;
    private EventCommentPresenter eventCommentPresenter;
    private RcyCommonAdapter<EventCommentResponseDto.ViewListBean> adapter;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_article);
        // Binding must happen before initData, because initData configures rvComment and
        // srlComment, which stay null until bound.
        unbind = ButterKnife.bind(this);
        initData();
        setupViews2();
        setupListeners2();
    }

    @Override
    protected void setupViews2() {
        super.setupViews2();
        customNavBarWhite.titleView.setText("查看评论");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemBarUtils.setStatusTextColor(true, this);
    }

    @Override
    protected void setupListeners2() {
        super.setupListeners2();
    }

    private void initData() {
        // Expects the extras set by startMethod; if the activity is started without extras,
        // getExtras() returns null and this line throws.
        id = getIntent().getExtras().getString("id");

        eventCommentPresenter = new EventCommentPresenter(this);
        // The first load is requested before the adapter exists. Its result is delivered on the
        // main thread after this method has returned, so adapter is already set when refresh runs.
        eventCommentPresenter.getInitData(id, true);

        //setupSliding
        mBuilder = new SlidrConfig.Builder()
                .sensitivity(0.08f)
                .scrimColor(0xFF000000)
                .position(SlidrPosition.LEFT)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .velocityThreshold(5f)
                .distanceThreshold(0.35f);
        mSlidrConfig = mBuilder.build();
        Slidr.attach(this, mSlidrConfig);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvComment.setLayoutManager(linearLayoutManager);
        // The presenter decides how rows are bound; the activity keeps the adapter so it can feed
        // it pages and report its size.
        adapter = eventCommentPresenter.getAdapter(rvComment);
        rvComment.setAdapter(adapter);
        rvComment.addOnScrollListener(new OnRecyclerScrollListener(adapter, srlComment, linearLayoutManager) {
            @Override
            public void loadMore() {
                // Pages further only while the adapter does not report that loading is finished.
                // The presenter uses the current item count as the start offset, so with 20 rows
                // shown the request asks for start 20.
                if (!adapter.isLoadFinish()) {
                    eventCommentPresenter.getInitData(id, false);
                }
            }
        });
        ViewUtils.setSwipeRefreshLayoutSchemeResources(srlComment);
        srlComment.setOnRefreshListener(this);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void refresh(List<EventCommentResponseDto.ViewListBean> viewList) {
        // The number appended is the size of this refreshed page only, so 10 returned comments
        // give the base title followed by 10.
        customNavBarWhite.titleView.setText("查看评论" + viewList.size());
        adapter.refresh(viewList);
        // Turns off the spinner that onRefresh turned on.
        srlComment.setRefreshing(false);
    }

    @Override
    public void loadMore(List<EventCommentResponseDto.ViewListBean> viewList) {
        // Appends after the existing rows; the title count is not updated here.
        adapter.loadMore(viewList);
    }

    @OnClick(R.id.tv_to_comment)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_comment:
                // sendText receives the typed text and posts it under the same event id the list
                // was loaded for.
                CommentDialog commentDialog = new CommentDialog(this, 100) {
                    @Override
                    public void sendText(String text) {
                        eventCommentPresenter.addComment(id,text);
                    }
                };
                commentDialog.show();
                break;
        }
    }

    @Override
    public void showResultToast(String msg) {
        // Only the exact text sent by addComment's success path triggers a reload from offset
        // zero, which makes the new comment appear. Any other message, including a failure from
        // either request, is only shown as a toast.
        if (msg.equals("评论成功")) {
            eventCommentPresenter.getInitData(id, true);
        }
        showToast(msg);
    }

    /**
     * Stores the event id under the "id" key that initData reads back.
     */
    public static void startMethod(Activity activity, String id) {
        Intent intent = new Intent(activity, EventCommentActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        eventCommentPresenter.getInitData(id, true);
        // The spinner stays on until refresh() hides it after a successful reload.
        srlComment.setRefreshing(true);
    }

    /**
     * 获取当前数据长度
     */
    @Override
    public int getmDataSize() {
        return adapter.getmDatas().size();
    }
}
