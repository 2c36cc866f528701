/*
 * Shows the comments on one article as a list with pull-to-refresh, paging on scroll, a swipe from
 * the left edge to close, and a button that opens a dialog for posting a new comment. The article
 * id arrives as the "id" intent extra, which startMethod sets, and every load and post passes it
 * to ArticleCommentPresenter. The presenter fetches pages and calls back refresh, loadMore or
 * showResultToast. The adapter's current item count goes back to the presenter as the offset of
 * the next page.
 */
package com.dramelor.boxing.ui.component.articledetail.articlecomment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.response.CommentResponseDto;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.adapter.base.OnRecyclerScrollListener;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.ui.component.login.BindPhoneNumberVC;
import com.dramelor.boxing.ui.dialog.CommentDialog;
import com.dramelor.boxing.ui.dialog.CustomAlertDialog;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;
import com.dramelor.boxing.common.utility.SystemBarUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ArticleCommentActivity extends BaseActivity implements ArticleCommentContract.View, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.srl_comment)
    SwipeRefreshLayout srlComment;
    @BindView(R.id.tv_to_comment)
    TextView tvToComment;
    /**
     * Created in initData before any load starts, because every refresh, page and post goes
     * through it.
     */
    private ArticleCommentPresenter articleCommentPresenter;
    private RcyCommonAdapter<CommentResponseDto.ListBean> adapter;
    /**
     * Article id taken from the intent in initData; each request sent from this screen reuses it.
     */
    private String id;
    private int size;
    @BindView(R.id.comment_article_size)
    TextView CommentALl;
    /**
     * Built once in initData and attached through Slidr.attach.
     */
    SlidrConfig mSlidrConfig;
    SlidrConfig.Builder mBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_article);
        // Binding must come before initData, because initData uses rvComment and srlComment right
        // away and they would still be null otherwise.
        unbind = ButterKnife.bind(this);
        initData();
        setupViews2();
        setupListeners2();
    }

    @Override
    protected void setupViews2() {
        super.setupViews2();
        // Sets the bar title to "评论" ("Comments"); refresh sets the same text again after every
        // reload.
        customNavBarWhite.titleView.setText("评论");

    }

    @Override
    protected void setupListeners2() {
        super.setupListeners2();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Acts only on a login event, and only when the logged-in user is flagged as needing a
        // phone number bound.
        if (event != null && event.isLogin() && UserInfo.getInstance().getNeedBindPHone()) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "", "为确保您账户的安全和正常使用，依《网络安全法》相关要求，请您完善账号", "取消", "确定", new DialogDismissListener() {

                @Override
                public void onDismiss() {
                    // The dialog's onDismiss callback opens BindPhoneNumberVC, and onCancel does
                    // nothing.
                    BindPhoneNumberVC.startVC(ArticleCommentActivity.this);
                }

                @Override
                public void onCancel() {

                }
            });
            customAlertDialog.show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        SystemBarUtils.setStatusTextColor(true, this);
    }

    private void initData() {
        id = getIntent().getExtras().getString("id");
        ViewUtils.setSwipeRefreshLayoutSchemeResources(srlComment);
        srlComment.setOnRefreshListener(this);
        // The spinner starts hidden, so the first load at the end of this method runs without it.
        srlComment.setRefreshing(false);
        articleCommentPresenter = new ArticleCommentPresenter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvComment.setLayoutManager(linearLayoutManager);
        // The adapter must exist before the scroll listener and the first load, because
        // getmDataSize reads its item list to work out paging offsets.
        adapter = articleCommentPresenter.getAdapter(rvComment);
        rvComment.setAdapter(adapter);
        rvComment.addOnScrollListener(new OnRecyclerScrollListener(adapter, srlComment, linearLayoutManager) {

            @Override
            public void loadMore() {
                // The adapter reports when no further pages are expected, and scrolling to the end
                // after that sends no request.
                if (!adapter.isLoadFinish()) {
                    articleCommentPresenter.getInitData(id, false);
                }

            }
        });

        // The first page is loaded from offset 0 and replaces the adapter's empty list.
        articleCommentPresenter.getInitData(id, true);

        // Lets the user close the screen by dragging from the left edge; the inline comments
        // describe each setting.
        mBuilder = new SlidrConfig.Builder()
                .scrimColor(Color.BLACK) // 滑动阴影颜色
                .position(SlidrPosition.LEFT)   // 在屏幕左侧创建一个滑动区域
                .sensitivity(0.08f)  // 滑动敏感度
                .scrimStartAlpha(0.8f)  // 滑动最黑时的透明度
                .scrimEndAlpha(0.0f)    // 滑动最透明时的透明度
                .velocityThreshold(5f) // 滑动速率阈值
                .distanceThreshold(0.35f) // 松手时划出距离比
        ;
        mSlidrConfig = mBuilder.build();
        Slidr.attach(this, mSlidrConfig);

    }

    @OnClick(R.id.tv_to_comment)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_to_comment:
                // The comment dialog opens only when UserInfo.isLoginNeedBack(this) returns true.
                if (UserInfo.getInstance().isLoginNeedBack(this)) {
                    CommentDialog commentDialog = new CommentDialog(this, 100) {

                        @Override
                        public void sendText(String et_comment) {
                            // The entered text is posted under the same article id that the list
                            // was loaded with.
                            articleCommentPresenter.addComment(id, et_comment);
                        }
                    };
                    commentDialog.show();
                }
                break;
        }
    }


    @Override
    public void showResultToast(String msg) {
        // The presenter reports a successful post with exactly this string, and matching it
        // reloads from offset 0 so the new comment shows. If either copy of the text changes, the
        // reload stops happening.
        if (msg.equals("评论成功")) {
            articleCommentPresenter.getInitData(id, true);
        }
        showToast(msg);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void refresh(List<CommentResponseDto.ListBean> list) {
        // Each full reload resets the title and sets the list header to "全部评论" ("All comments").
        customNavBarWhite.titleView.setText("评论");
        CommentALl.setText("全部评论");
        adapter.refresh(list);
        // Hides the spinner that onRefresh turned on.
        srlComment.setRefreshing(false);
    }

    @Override
    public void loadMore(List<CommentResponseDto.ListBean> list) {
        // Appends a page below the current items, and the new size becomes the offset for the next
        // page.
        adapter.loadMore(list);
    }

    /**
     * Starts this screen for one article by putting the id into the "id" extra that initData
     * reads.
     */
    public static void startMethod(Activity context, String id) {
        Intent intent = new Intent(context, ArticleCommentActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The request is sent first and then the spinner is shown; refresh hides it again once the
        // data arrives.
        articleCommentPresenter.getInitData(id, true);
        srlComment.setRefreshing(true);
    }

    @Override
    public int getmDataSize() {
        // Gives the presenter the paging offset: with 20 comments shown, the next loadMore request
        // starts at 20.
        return adapter.getmDatas().size();
    }
}
