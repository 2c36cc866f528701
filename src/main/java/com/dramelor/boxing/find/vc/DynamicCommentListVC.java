/*
 * Lists the user's comment messages page by page in a refreshable list, and shows an empty view
 * when there are none. onCreate builds the list and adapter in setupViews, then loads page 1.
 * Load-more advances the page, refresh resets it to 1 and clears the list, and every load appends
 * the server's results. Rows are MessageCell views built and bound through the
 * AppSimpleAdapter.Delegate methods buildView and bindViewData.
 */
package com.dramelor.boxing.find.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.approot.AppSimpleAdapter;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.MessageHelper;
import com.dramelor.boxing.find.result.CommentMessageResult;
import com.dramelor.boxing.find.service.CommentsService;
import com.dramelor.boxing.find.vo.CommentMessageItemVO;
import com.dramelor.boxing.message.service.CommentService;
import com.dramelor.boxing.message.view.MessageCell;

import java.util.ArrayList;
import java.util.List;

public class DynamicCommentListVC extends AppBaseActivity implements AppSimpleAdapter.Delegate{

    @InjectView(id = R.id.lv_comments)
    private ListView commentListView;

    @InjectView(id = R.id.ll_empty_container)
    private LinearLayout emptyContainer;

    private List<CommentMessageItemVO> comments;

    private AppSimpleAdapter adapter;

    public static void startVC(Context context) {
        Intent intent = new Intent(context, DynamicCommentListVC.class);
        context.startActivity(intent);
    }

    /**
     * Page to request next. It starts at 1, is changed by load-more, refresh and failures, and is
     * overwritten by the page the server reports.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list_vc);
        setupViews();
        setupListeners();

        // loadData must follow setupViews, which creates the comments list and adapter that its
        // callback uses.
        loadData();
    }

    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // E.g. from page 1 this asks for page 2; if that fails, loadData steps back to 1, so the
        // next load-more asks for page 2 again.
        page++;
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MessageHelper.commentCount is reset to 0 both on resume and on destroy.
        MessageHelper.commentCount=0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageHelper.commentCount=0;
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page =1;
        // The list is cleared before the request, so it shows empty while page 1 reloads.
        comments.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        CommentsService service = new CommentsService();

        CommentService.CommentParam param = new CommentService.CommentParam();

        param.page = page;

        service.param = param;

        service.getCommentList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);

                CommentMessageResult ret = (CommentMessageResult) result;
                if (ret != null) {
                    // The server's page number and next flag replace local state. Results are
                    // appended, which is why refresh has to clear the list first.
                    page = ret.page;
                    comments.addAll(ret.results);
                    adapter.notifyDataSetChanged();

                    hasLoadMore = ret.next;
                }
                // A null result still finishes the request as a success.
                requestFinish(true);

                // After every successful load, this switches between the list and the empty view.
                if (comments.size()==0){
                    refreshLayout.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);

                // Page 1 is never decremented, so after a failed first load the next load still
                // requests page 1.
                if (page > 1) {
                    page--;
                }

                requestFinish(false);
            }
        });

    }

    @Override
    protected void setupViews() {
        super.setupViews();

        autoInjectAllFields();

        refreshLayout = setupRefreshLayout(true, "没有更多了~", this);

        comments = new ArrayList<>();

        // getView builds a fresh MessageCell for each row through buildView, then binds it with
        // bindViewData; both are defined below.
        adapter = new AppSimpleAdapter(comments, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                MessageCell cell = (MessageCell) DynamicCommentListVC.this.buildView(position);
                DynamicCommentListVC.this.bindViewData(cell, DynamicCommentListVC.this.comments.get(position), position);
                return cell;
            }
        };

        commentListView.setAdapter(adapter);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    public View buildView(int position) {
        return new MessageCell(this);
    }

    @Override
    public void bindViewData(View view, Object data, int position) {
        MessageCell cell = (MessageCell) view;
        CommentMessageItemVO vo = (CommentMessageItemVO) data;
        cell.setData(vo);
    }
}
