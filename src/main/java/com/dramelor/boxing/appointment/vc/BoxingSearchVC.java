/*
 * Club search screen. Pressing the keyboard's search action with non-empty text calls getList,
 * which requests ClubListService with the query and no city, then shows the matches through
 * BoxingSearchAdapter. Tapping a row opens BoxingClubDetailVC. The adapter's itemClick callback
 * instead picks that club: it posts a BoxingSelectEvent and closes the screen. Pull-to-refresh is
 * turned off, so requests come from the search action, retry and load-more, and each outcome is
 * routed through requestFinish to choose between the list, the no-result view and the error view.
 */
package com.dramelor.boxing.appointment.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.adapter.BoxingSearchAdapter;
import com.dramelor.boxing.appointment.result.ClubListResult;
import com.dramelor.boxing.appointment.service.ClubListService;
import com.dramelor.boxing.appointment.vo.ClubVO;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.common.utility.SoftInputUtil;
import com.dramelor.boxing.eventbus.BoxingSelectEvent;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

public class BoxingSearchVC extends AppBaseActivity implements BoxingSearchAdapter.ItemClickListener {

    /**
     * Sent with each request; the success callback replaces the list when it is 1 and appends to
     * it otherwise.
     */
    private int page = 1;
    /**
     * Holds the accumulated results and the server's next flag; null until the first successful
     * response.
     */
    private ClubListResult listResult;
    @InjectView(id = R.id.search_edit_text)
    TTEditText search;
    @InjectView(id = R.id.boxing_search_cancel)
    TextView cancel;
    @InjectView(id = R.id.boxing_select_list)
    ListView boxingList;
    private BoxingSearchAdapter adapter;

    public static void startVC(Context context) {
        Intent intent = new Intent(context, BoxingSearchVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boxing_search_layout);
        setupViews();
        setupListeners();
        SmartRefreshLayout refreshLayout = setupRefreshLayout(false, "没有更多了～", this);
        // The pull-down gesture is disabled here, after the layout has been set up.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        adapter = new BoxingSearchAdapter(this, this);
        boxingList.setAdapter(adapter);
        boxingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // The adapter's item at the tapped row is cast to ClubVO, and its id opens the
                // detail screen.
                ClubVO vo = (ClubVO) adapter.getItem(i);
                BoxingClubDetailVC.startVC(BoxingSearchVC.this, vo.id);
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false leaves the event
                // unconsumed either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏软键盘
                    SoftInputUtil.hideSoftInput(search);
                    // An empty query hides the keyboard but sends no request.
                    if (TextUtils.isEmpty(search.getText().toString()) == false) {
                        getList();
                    }
                }
                return false;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        getList();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        getList();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        getList();
    }

    private void getList() {
        ClubListService service = new ClubListService();
        ClubListService.ClubListParam param = new ClubListService.ClubListParam();
        // The city is left null here, unlike the select screen, which sends the user's city.
        param.city = null;
        param.search = search.getText().toString();
        param.page = page;
        service.param = param;
        service.groupTag = hashCode();
        service.getClubList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                BoxingSearchVC.this.serviceSuccess(service, result);
                // A page-1 response replaces the list. A later page is appended only when it has
                // results, so an empty page keeps the old next flag and page number.
                if (page == 1) {
                    listResult = (ClubListResult) result;
                } else {
                    ClubListResult temp = (ClubListResult) result;
                    if (temp != null && temp.results != null && temp.results.size() > 0) {
                        listResult.next = temp.next;
                        listResult.page = temp.page;
                        listResult.results.addAll(temp.results);
                    }
                }

                // View updates are skipped once the activity is finishing; the failure path below
                // has no such check.
                if (isFinishing() == false) {
                    refreshView();
                    requestFinish(true);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                BoxingSearchVC.this.serviceFailed(service, response);
                requestFinish(false);
            }
        });
    }

    @Override
    protected void requestFinish(boolean success) {
        // Computed before super.requestFinish, so the value is already set when the base method
        // runs; it is false whenever nothing has loaded.
        hasLoadMore = (listResult != null && listResult.next);
        super.requestFinish(success);
        if (success) {
            // A successful but empty response shows the embedded no-result view; otherwise that
            // result view is hidden so the list shows.
            if (listResult == null || listResult.results == null || listResult.results.size() == 0) {
                showEmbedNoResultView();
            } else {
                requestResultView.setVisibility(View.GONE);
            }
        } else {
            // After a failure, any list that is already loaded stays on screen, and the error view
            // appears only when nothing has loaded yet.
            if (listResult != null) {
                // do nothing
            } else {
                showEmbedErrorView();
            }
        }
    }

    private void refreshView() {
        adapter.setList(listResult.results);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String noResultTipText() {
        // Text this screen returns for the no-result tip.
        return "未找到您需要的拳馆";
    }

    @Override
    public int noResultTipImageID() {
        return R.mipmap.no_result_boxing_2x;
    }

    @Override
    public void itemClick(ClubVO vo) {
        // Position -1 is sent because a search hit has no row in the select list; BoxingSelectVC
        // has a @Subscribe handler for this event that finishes it.
        EventBus.getDefault().post(new BoxingSelectEvent(vo.name, vo.address, vo.id, -1));
        finish();
    }
}
