/*
 * Lists the user's exchange records ten per page in a ListView with pull-to-refresh and load-more.
 * getList sends the current pageIndex. A page-1 reply replaces the stored result, and later pages
 * are merged into it. requestFinish then rebinds the adapter and switches between the list and the
 * empty view. onRefresh resets pageIndex to 1, and onLoadMore derives the next page from the last
 * stored page. Leaving by the nav back action or the back key posts an ExchangeRecordVCFinishEvent
 * on the default EventBus.
 */
package com.dramelor.boxing.ui.component.shoppingmall.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.eventbus.ExchangeRecordVCFinishEvent;
import com.dramelor.boxing.ui.component.shoppingmall.adapter.ExchangeRecordAdapter;
import com.dramelor.boxing.ui.component.shoppingmall.service.ExchangeRecordListService;
import com.dramelor.boxing.ui.component.shoppingmall.vo.ExchangeRecordVO;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

//商品兑换列表页面
public class ProductExchangeRecordListVC extends AppBaseActivity {

    @InjectView(id = R.id.list_view)
    private ListView listView;

    @InjectView(id = R.id.empty_content_view)
    private View emptyView;

    private SmartRefreshLayout refreshLayout;

    /**
     * Starts with no list; requestFinish hands it the accumulated records after each reply.
     */
    private ExchangeRecordAdapter adapter = new ExchangeRecordAdapter(this, null);
    /**
     * Holds every loaded page merged together; null until the first page-1 reply.
     */
    private ExchangeRecordListService.ExchangeRecordResult exchangeRecordResult;
    /**
     * 1-based page number sent with the next request.
     */
    private int pageIndex = 1;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ProductExchangeRecordListVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_mall_product_exchange_record_list_vc_layout);
        autoInjectAllFields();

        setupViews();
        setupListeners();

    }

    @Override
    protected void onBackAction() {
        super.onBackAction();
        // Posted after the base back action so subscribers learn this screen is closing.
        EventBus.getDefault().post(new ExchangeRecordVCFinishEvent());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Posts the same event on back key down as onBackAction, then passes the key on to the
        // base dispatch so normal back handling still happens.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    EventBus.getDefault().post(new ExchangeRecordVCFinishEvent());
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();

        // Builds the refresh layout with this activity as its refresh and load-more callback.
        refreshLayout = setupRefreshLayout(true, "没有更多兑换记录了！", this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the merged records list, which is the list given to the
                // adapter; the record is passed to the detail screen as a Gson JSON string.
                ExchangeRecordVO VO = exchangeRecordResult.records.get(position);
                Gson gson = new Gson();
                ExchangeRecordDetailVC.startActivity(ProductExchangeRecordListVC.this,gson.toJson(VO) );
            }
        });

        // Tapping the empty view reloads from page 1.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading, so a later resume does not refetch unless the flag
        // is set again.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            showCommitLoading();
            getList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void getList() {
        ExchangeRecordListService service = new ExchangeRecordListService();
        ExchangeRecordListService.ExchangeRecordParam param = new ExchangeRecordListService.ExchangeRecordParam();
        service.param = param;
        param.pageNo = pageIndex;
        param.pageSize = 10;

        service.exchangeRecordList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                serviceSuccess(service, result);
                // Example: with pages 1 and 2 loaded, a page-3 reply with records updates page,
                // pageSize and hasNextPage and appends its records. An empty later page changes
                // nothing.
                if (pageIndex == 1) {
                    exchangeRecordResult = (ExchangeRecordListService.ExchangeRecordResult) result.mBaseResult;
                } else {
                    ExchangeRecordListService.ExchangeRecordResult tmpResult = (ExchangeRecordListService.ExchangeRecordResult) result.mBaseResult;
                    if (tmpResult.records.size() > 0) {
                        exchangeRecordResult.page = tmpResult.page;
                        exchangeRecordResult.pageSize = tmpResult.pageSize;
                        exchangeRecordResult.hasNextPage = tmpResult.hasNextPage;
                        exchangeRecordResult.records.addAll(tmpResult.records);
                    }
                }

                requestFinish(true);
            }

            @Override
            public void onServiceFailed(BaseService service, int code, String message) {
                // requestFinish also runs on failure so the refresh state ends and the views
                // reflect whatever was loaded before.
                serviceFailed(code, message);
                requestFinish(false);
            }
        });

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        pageIndex = 1;
        getList();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The next page comes from the last successful page, so a failed load-more asks for the
        // same page again; with nothing loaded it starts at 1.
        pageIndex = exchangeRecordResult != null ? (exchangeRecordResult.page + 1) : 1;
        getList();
    }

    @Override
    protected void requestFinish(boolean succ) {
        super.requestFinish(succ);

        // Load-more stays off until some result exists.
        refreshLayout.setEnableLoadMore(exchangeRecordResult != null);

        if (exchangeRecordResult != null) {
            adapter.setList(exchangeRecordResult.records);
            adapter.notifyDataSetChanged();
        }

        // Shows the list only when at least one record is loaded; otherwise it shows the tappable
        // empty view.
        if (exchangeRecordResult != null && exchangeRecordResult.records != null && exchangeRecordResult.records.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean hasMoreData() {
        // Reports more data whenever nothing is loaded yet or the list is empty; otherwise it
        // follows hasNextPage from the last merged reply.
        return exchangeRecordResult != null && exchangeRecordResult.records.size() > 0 ? exchangeRecordResult.hasNextPage : true;
    }


}
