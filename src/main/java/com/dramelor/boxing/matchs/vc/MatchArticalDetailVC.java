/*
 * Loads a match article and its comments in a fixed order. getArticleUrl fetches the page address
 * and hands it to the adapter, which shows it in a web row. Once that page finishes, onLoaded
 * requests the first comment page, so comments never load before the article. Comment pages are
 * merged into listResult; refresh restarts at page 1 and load-more asks for the next page.
 * requestFinish derives hasLoadMore from the merged result. Sending a comment, or a
 * CommentChangeEvent for an article, adjusts commentCount locally and then refreshes from page 1.
 */
package com.dramelor.boxing.matchs.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.eventbus.ArticleReadCountChangedEvent;
import com.dramelor.boxing.eventbus.CommentChangeEvent;
import com.dramelor.boxing.find.result.CommentsListResult;
import com.dramelor.boxing.find.service.CommentsListService;
import com.dramelor.boxing.find.service.CommentsService;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.matchs.adapter.MatchsArticalAdapter;
import com.dramelor.boxing.matchs.service.ArticleService;
import com.dramelor.boxing.matchs.view.ArticalWebViewItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 赛事文章详情: the article page (its address comes from /game_news_url/{id}) with its comments
 * under it, paged, and a bar to write a comment.
 */
public class MatchArticalDetailVC extends AppBaseActivity implements ArticalWebViewItem.LoadedListener {

    @InjectView(id = R.id.match_artical_list)
    ListView listView;
    @InjectView(id = R.id.comment_et_input_text)
    EditText editText;
    @InjectView(id = R.id.comment_send_to)
    ImageView sendTo;

    private MatchsArticalAdapter adapter;
    /**
     * Holds every comment page fetched so far; null until the first page arrives. Later pages are
     * appended into it rather than replacing it.
     */
    private CommentsListResult listResult;
    /**
     * Set to -1 when the extra is missing.
     */
    private int articleId;
    /**
     * Count shown in the head row. It starts from the caller's value and is replaced by the
     * server's count only when that count is above zero.
     */
    private int commentCount;
    /**
     * Page of the request in flight. The success callback reads it to decide between replacing and
     * appending.
     */
    private int page = 1;

    public static void startVC(Context context, int articleId, int commentCount) {
        Intent intent = new Intent(context, MatchArticalDetailVC.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("commentCount", commentCount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before setupViews, because the adapter is built there with articleId and
        // commentCount.
        articleId = getIntent().getIntExtra("articleId", -1);
        commentCount = getIntent().getIntExtra("commentCount", 0);
        setContentView(R.layout.match_artical_detail_layout);
        setupViews();
        setupListeners();
        getArticleUrl();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Must run before listView, editText or sendTo are used.
        autoInjectAllFields();
        customNavBar.titleView.setText("赛事资讯");
        refreshLayout = setupRefreshLayout(true, "没有更多了～", this);

        adapter = new MatchsArticalAdapter(this, CommentsListService.game_news, articleId);
        adapter.setCommentCounts(commentCount);
        // This activity is the LoadedListener, so the article finishing its load is what triggers
        // the first comment fetch.
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        sendTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login, and the typed text stays in the box.
                if (!UserAccountVO.sharedInstance().isLogin()) {
                    LoginEntryVC.startActivity(MatchArticalDetailVC.this);
                    return;
                }
                String content = editText.getText().toString();
                // Text that is only whitespace is rejected, but accepted text is sent untrimmed.
                if (TextUtils.isEmpty(content.trim())) {
                    showToast("评论内容不能为空");
                } else {
                    sendComment(content);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.onPause();
    }

    @Override
    protected void onDestroy() {
        // The adapter is torn down before super.onDestroy.
        adapter.onDestroy();
        super.onDestroy();
    }

    private void getArticleUrl() {
        showEmbedRefreshing();
        ArticleService service = new ArticleService();
        // Every request from this screen gets the same groupTag, namely this activity's hashCode.
        service.groupTag = hashCode();
        service.getArticleUrl(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                ArticleService.ArticleResult articleResult = (ArticleService.ArticleResult) result;
                // Once the activity is finishing, a late reply is not applied to the views.
                if (isFinishing()) {
                    return;
                }
                // A null reply or an empty address shows the no-result view, and the adapter gets
                // no address.
                if (articleResult == null || TextUtils.isEmpty(articleResult.url)) {
                    showEmbedNoResultView();
                    return;
                }
                requestResultView.setVisibility(View.GONE);
                adapter.setArticleUrl(StringUtils.fullApiUrl(articleResult.url));
                // Opening the article counts as one read, so article lists refresh their counts.
                EventBus.getDefault().post(new ArticleReadCountChangedEvent());
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
                if (!isFinishing()) {
                    showEmbedErrorView();
                }
            }
        }, articleId);
    }

    /**
     * Comment rows are bound once the page has loaded, so the first page of comments is fetched
     * then.
     */
    @Override
    public void onLoaded() {
        // A page can finish loading more than once. Only the first time fetches comments; after
        // that the already-fetched list is just redrawn.
        if (listResult == null) {
            page = 1;
            getCommentList();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStartLoad() {
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retry starts over from the article address, since comments wait for the page.
        getArticleUrl();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Resetting to page 1 makes the reply replace listResult instead of appending to it.
        page = 1;
        getCommentList();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Load-more does nothing before a first page exists. Otherwise it asks for the page after
        // the last one received; for example, listResult.page 2 requests page 3.
        if (listResult != null) {
            page = listResult.page + 1;
            getCommentList();
        }
    }

    private void getCommentList() {
        CommentsListService service = new CommentsListService();
        service.groupTag = hashCode();
        CommentsListService.CommentListParam param = new CommentsListService.CommentListParam();
        param.page = page;
        service.param = param;
        service.getCommentList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                // Page 1 replaces the comments; a later page is appended when it brings any.
                if (page == 1) {
                    listResult = (CommentsListResult) result;
                } else {
                    CommentsListResult temp = (CommentsListResult) result;
                    // An empty or missing later page leaves the merged list as it was.
                    if (temp != null && temp.results != null && temp.results.size() > 0) {
                        listResult.next = temp.next;
                        listResult.page = temp.page;
                        listResult.results.addAll(temp.results);
                    }
                }
                if (isFinishing()) {
                    return;
                }
                if (listResult != null) {
                    // A server count of 0 does not overwrite a local count, such as one just
                    // raised by sendComment.
                    if (listResult.count > 0) {
                        commentCount = listResult.count;
                        adapter.setCommentCounts(commentCount);
                    }
                    adapter.setList(listResult.results);
                }
                adapter.notifyDataSetChanged();
                requestFinish(true);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
                requestFinish(false);
            }
        }, CommentsListService.game_news, articleId);
    }

    @Override
    protected void requestFinish(boolean success) {
        // hasLoadMore is set before calling super so the base class sees the new value; with no
        // result yet it is false.
        hasLoadMore = listResult != null && listResult.next;
        super.requestFinish(success);
    }

    private void sendComment(String content) {
        CommentsService service = new CommentsService();
        service.groupTag = hashCode();
        CommentsService.ReplyParam param = new CommentsService.ReplyParam();
        param.content = content;
        service.param = param;
        service.comments(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                editText.setText("");
                hideKeyBoard(editText);
                showToast("评论成功");
                // The count is raised locally at once, and the refresh then reloads page 1 so the
                // new comment appears.
                commentCount++;
                adapter.setCommentCounts(commentCount);
                onRefresh();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        }, CommentsService.game_news, articleId);
    }

    /**
     * Replies and deletes made on a comment of this article change the count shown here.
     */
    @Subscribe
    public void onCommentChangeEvent(CommentChangeEvent event) {
        if (event != null && event.isArticle) {
            // The event either replaces the count or adds a delta to it. A negative result is
            // clamped to 0; for example, a count of 3 with a delta of -5 gives -2, shown as 0.
            commentCount = event.isReplaceSize ? event.size : commentCount + event.size;
            if (commentCount < 0) {
                commentCount = 0;
            }
            adapter.setCommentCounts(commentCount);
            onRefresh();
        }
    }
}
