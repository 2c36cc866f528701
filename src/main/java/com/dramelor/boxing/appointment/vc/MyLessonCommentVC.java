/*
 * Lists the evaluations a boxer's lessons have received, one page at a time, inside a
 * pull-to-refresh layout. The score and comment count passed in are given to the adapter for
 * display. Page 1 replaces the cached result, and later pages are appended to it, so
 * evaluateResult holds everything loaded so far. Refresh resets the page to 1, while load-more
 * asks for the page after the last one loaded. requestFinish chooses between the list, an empty
 * view and an error view.
 */
package com.dramelor.boxing.appointment.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.adapter.MyLessonCommentAdapter;
import com.dramelor.boxing.appointment.impl.JumpToUserInterface;
import com.dramelor.boxing.appointment.impl.LookBigImgInterface;
import com.dramelor.boxing.appointment.service.BoxerEvaluateListService;
import com.dramelor.boxing.appointment.service.BoxerLessonService;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.vo.UserAccountVO;

import java.util.ArrayList;

/**
 *
 * 我的课程主页-拳手能给出的评价
 *
 * */
public class MyLessonCommentVC extends AppBaseActivity implements LookBigImgInterface,JumpToUserInterface {

    /**
     * Both values are passed as strings and forwarded unchanged to the adapter's setStrScore.
     */
    public static void startVC(Context from,String scoreStr,String comments_count) {
        Intent intent = new Intent(from, MyLessonCommentVC.class);
        intent.putExtra("scoreStr",scoreStr);
        intent.putExtra("comments_count",comments_count);
        from.startActivity(intent);
    }

    @InjectView(id = R.id.my_lesson_comment_list)
    ListView commentList;

    private MyLessonCommentAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page 1 makes the response replace evaluateResult. Any higher page makes it append.
     */
    private int page = 1;
    /**
     * Null until a first page succeeds. After that it keeps the merged results plus the latest
     * page and next values.
     */
    private BoxerEvaluateListService.BoxerEvaluateResult evaluateResult;
    private String scoreStr;
    private String comments_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylesson_comment_layout);
        comments_count = getIntent().getStringExtra("comments_count");
        scoreStr = getIntent().getStringExtra("scoreStr");
        setupViews();
        setupListeners();
        getList();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // The refresh layout must exist before requestFinish runs, because requestFinish changes
        // its visibility.
        refreshLayout = setupRefreshLayout(true,"没有更多了～",this);
        // This activity is passed for all three constructor arguments. It implements both the
        // image and the user-jump interfaces.
        adapter = new MyLessonCommentAdapter(this,this,this);
        adapter.setStrScore(scoreStr, comments_count);
        commentList.setAdapter(adapter);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // A retry requests whatever page was last asked for, not necessarily page 1.
        getList();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page = 1;
        getList();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if (null != evaluateResult) {
            // If the last merged page is 2, this requests page 3. Before any page has loaded,
            // load-more does nothing.
            page = evaluateResult.page + 1;
            getList();
        }
    }

    /**
     *
     * 获取评价列表
     *
     * */
    private void getList() {

        // The current user's id from the shared account is passed as the extra argument to
        // getList.
        final PersonalInfoService.PersonalInfoResult userInfo = UserAccountVO.sharedInstance().getPersonalInfo();

        BoxerEvaluateListService service = new BoxerEvaluateListService();
        // The page asked for also decides whether a response replaces the list or is appended to it.
        BoxerLessonService.LessonCommentsParam param = new BoxerLessonService.LessonCommentsParam();
        param.page = page;
        service.param = param;
        service.groupTag = hashCode();
        service.getList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                MyLessonCommentVC.this.serviceSuccess(service, result);
                // On page 1 the response replaces the cache even when it is null. A later page
                // merges only when it has results, so an empty later page leaves next and page
                // unchanged.
                if (page == 1) {
                    evaluateResult = (BoxerEvaluateListService.BoxerEvaluateResult) result;
                } else {
                    BoxerEvaluateListService.BoxerEvaluateResult temp = (BoxerEvaluateListService.BoxerEvaluateResult) result;
                    if (temp != null && temp.results != null && temp.results.size() > 0) {
                        evaluateResult.next = temp.next;
                        evaluateResult.page = temp.page;
                        evaluateResult.results.addAll(temp.results);
                    }
                }
                // View updates are skipped once the activity is finishing.
                if (!isFinishing()) {
                    refreshView();
                    requestFinish(true);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                MyLessonCommentVC.this.serviceFailed(service, response);
                requestFinish(false);
            }
        },userInfo.getUserIdForInt());
    }

    @Override
    protected void requestFinish(boolean success) {

        // This is computed before the base handling. It is false while nothing has loaded, and
        // otherwise follows the server's next flag.
        hasLoadMore = evaluateResult != null && evaluateResult.next;
        super.requestFinish(success);
        if (success) {
            if (evaluateResult == null || evaluateResult.results == null || evaluateResult.results.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                showEmbedNoResultView();
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                requestResultView.setVisibility(View.GONE);
            }
        } else {
            // A failed load-more or refresh keeps the list already shown. The error view appears
            // only when nothing has ever loaded.
            if (null == evaluateResult) {
                refreshLayout.setVisibility(View.GONE);
                showEmbedErrorView();
            }
        }
    }

    private void refreshView(){
        // The adapter receives the accumulated list, not just the newest page.
        adapter.setList(evaluateResult.results);
        adapter.notifyDataSetChanged();
    }

    /**
     * 查看大图
     * */
    @Override
    public void showImg(int position, ArrayList<String> photos) {
        // Note the argument order is swapped when passing these to lookBigImg.
        lookBigImg(photos, position);
    }

    @Override
    public void jumpToUser(int type, int UserId) {
        clickNameJumpTo(type, UserId);
    }

}
