/*
 * Shows the paged list of like messages, one MessageCell per ZanMessageItemVO. loadData asks
 * ZanService for the current page and appends the results to zans, which the adapter shows
 * directly. onRefresh resets page and clears zans before loading, onLoadMore advances page, and a
 * failed page request rolls page back. When the list is empty, an empty-state container replaces
 * it. MessageHelper.likeCount is set to zero on resume and on destroy.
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
import com.dramelor.boxing.find.result.ZanMessageResult;
import com.dramelor.boxing.find.service.ZanService;
import com.dramelor.boxing.find.vo.ZanMessageItemVO;
import com.dramelor.boxing.message.view.MessageCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞消息列表
 */
public class DynamicLikeListVC extends AppBaseActivity implements AppSimpleAdapter.Delegate {

    /**
     * The page number sent in the next request: reset to 1 on refresh, raised by onLoadMore and
     * lowered again if that page fails.
     */
    private int page = 1;

    public static void startVC(Context c) {
        Intent intent = new Intent(c, DynamicLikeListVC.class);
        c.startActivity(intent);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page = 1;
        // Success appends with addAll, so the list must be cleared first or a refresh would repeat
        // every item.
        zans.clear();
        adapter.notifyDataSetChanged();
        loadData();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set to zero each time the screen comes to the front, and again in onDestroy.
        MessageHelper.likeCount = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageHelper.likeCount = 0;
    }

    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);
    }

    private void loadData() {
        ZanService zanService = new ZanService();
        ZanService.ZanListParam param = new ZanService.ZanListParam();
        param.page = page;
        zanService.param = param;
        zanService.getList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService sender, BaseResult result) {
                ZanMessageResult ret = (ZanMessageResult) result;
                zans.addAll(ret.results);
                adapter.notifyDataSetChanged();
                hasLoadMore = ret.next;
                requestFinish(true);
                // With no items, the refresh layout is hidden and emptyContainer shown instead;
                // any later non-empty result swaps them back.
                if (zans.size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onServiceFailed(BaseService sender, NetworkResponse error) {
                // Undoes the load-more increment. For example, if page 3 fails, page goes back to
                // 2, so the next load-more asks for 3 again; page never drops below 1.
                if (page > 1) {
                    page--;
                }
                requestFinish(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zan_list_vc);
        // setupViews creates zans and the adapter, so it must run before loadData, whose callback
        // uses both.
        setupViews();
        setupListeners();

        loadData();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        page++;
        loadData();
    }

    @InjectView(id = R.id.lv_zan)
    private ListView zanListView;
    @InjectView(id = R.id.ll_empty_container)
    LinearLayout emptyContainer;

    private List<ZanMessageItemVO> zans;

    private AppSimpleAdapter adapter;

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        // The text passed here is the end-of-list message the refresh layout shows.
        refreshLayout = setupRefreshLayout(true, "没有更多了~", this);
        zans = new ArrayList<>();
        adapter = new AppSimpleAdapter(zans, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new MessageCell is built for every row; convertView is not reused, and the row
                // is bound here instead of through bindViewData.
                MessageCell view1 = (MessageCell) DynamicLikeListVC.this.buildView(position);
                view1.setData(zans.get(position));
                return view1;
            }
        };
        zanListView.setAdapter(adapter);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    public View buildView(int position) {
        return new MessageCell(this);
    }

    /**
     * Does the same binding as getView; it expects a MessageCell view and ZanMessageItemVO data,
     * and the casts throw ClassCastException for other types.
     */
    @Override
    public void bindViewData(View view, Object data, int index) {
        MessageCell cell = (MessageCell) view;
        ZanMessageItemVO vo = (ZanMessageItemVO) data;
        cell.setData(vo);
    }

}
