/*
 * Lets the user pick a boxing club from a paged list filtered by the user's city. That city is
 * read from AppDef.userLocationVO, or else parsed from the stored location JSON. The first fetch
 * runs on resume; pull-to-refresh restarts at page 1, and load-more asks for the page after the
 * last one the server returned. Both paths go through getList, which either replaces or extends
 * listResult. Tapping a row opens the club's detail screen. The nav bar's right button posts a
 * BoxingSelectEvent with the adapter's selected club and position, and the search button opens
 * BoxingSearchVC. Any BoxingSelectEvent received by onBoxingSelectEvent finishes this screen.
 */
package com.dramelor.boxing.appointment.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.adapter.BoxingSelectAdapter;
import com.dramelor.boxing.appointment.result.ClubListResult;
import com.dramelor.boxing.appointment.service.ClubListService;
import com.dramelor.boxing.appointment.vo.ClubVO;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.datacontroller.DataController;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.common.utility.BaiDuMapManager;
import com.dramelor.boxing.eventbus.BoxingSelectEvent;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择拳馆页面
 *
 */
public class BoxingSelectVC extends AppBaseActivity {

    @InjectView(id = R.id.boxing_select_list)
    ListView boxingList;
    private BoxingSelectAdapter adapter;
    @InjectView(id = R.id.boxing_select_srarch_btn)
    View searchBtn;
    private int page = 1;// 页码
    /**
     * Null until the first successful response; onLoadMore reads its page field.
     */
    private ClubListResult listResult;// 列表:包括是否有更多的标识( 'next')、页码( 'page')、结果( 'results')
    private String userCity = null;// 用户当前城市
    /**
     * Row the caller wants preselected, handed to the adapter; -1 when the extra is missing.
     */
    private int selectedPosition = -1;
    private SmartRefreshLayout refreshLayout;

    public static void startVC(Context context, int selectedPosition) {
        Intent intent = new Intent(context, BoxingSelectVC.class);
        intent.putExtra("selectedPosition", selectedPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boxing_select_layout);
        selectedPosition = getIntent().getIntExtra("selectedPosition", -1);
        setupViews();
        setupListeners();
        // 选中按钮
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("确定");
        // 是否需要下拉刷新和上拉加载
        refreshLayout = setupRefreshLayout(true, "没有更多了～", this);
        // The globally cached location is preferred. Otherwise the stored JSON is parsed, and it
        // is cached globally only when it has a non-empty city; if not, userCity stays null.
        if (AppDef.userLocationVO != null) {
            userCity = AppDef.userLocationVO.city;
        } else {
            Gson gson = new Gson();
            // Gson returns null for null input, which the null check below handles.
            BaiDuMapManager.UserLocationVO userLocationVO = gson.fromJson(DataController.getUserLocation(), BaiDuMapManager.UserLocationVO.class);
            if (userLocationVO != null && TextUtils.isEmpty(userLocationVO.city) == false) {
                AppDef.userLocationVO = userLocationVO;
                userCity = userLocationVO.city;
            }
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // The adapter starts with the caller's preselected position.
        adapter = new BoxingSelectAdapter(this, selectedPosition);
        boxingList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        boxingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                ClubVO vo = (ClubVO) adapter.getItem(i);
                BoxingClubDetailVC.startVC(BoxingSelectVC.this, vo.id);
            }
        });
        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // With nothing selected, the confirm button does nothing.
                if (adapter==null || adapter.getSelectVO()==null)return;
                ClubVO clubVO = adapter.getSelectVO();
                // Unlike the search screen's -1, the adapter's current selected position is sent
                // with the club.
                EventBus.getDefault().post(new BoxingSelectEvent(clubVO.name, clubVO.address, clubVO.id, adapter.getSelectPosition()));
                finish();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                BoxingSearchVC.startVC(BoxingSelectVC.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag makes this a one-time fetch until the flag is set again.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            getList();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        getList();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Resetting to page 1 makes the response replace the list rather than extend it.
        page = 1;
        getList();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // The next page comes from the page the server last reported; for example, after page 2
        // this requests page 3. listResult must already be loaded.
        page = listResult.page + 1;
        getList();
    }

    private void getList() {
        ClubListService service = new ClubListService();
        ClubListService.ClubListParam param = new ClubListService.ClubListParam();
        // The page asked for also decides whether the result replaces or extends the list.
        param.city = userCity;
        param.page = page;
        service.param = param;
        service.groupTag = hashCode();
        service.getClubList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                BoxingSelectVC.this.serviceSuccess(service, result);
                // A page-1 response replaces listResult. A later page is appended when it has
                // results, with next and page taken from it; an empty later page changes nothing.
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

                // View updates are skipped once the activity is finishing; the failure path calls
                // requestFinish regardless.
                if (isFinishing() == false) {
                    refreshView();
                    requestFinish(true);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                BoxingSelectVC.this.serviceFailed(service, response);
                requestFinish(false);
            }
        });
    }

    @Override
    protected void requestFinish(boolean success) {
        // Set before super.requestFinish and false while nothing has loaded, so load-more cannot
        // run before listResult exists.
        hasLoadMore = (listResult != null && listResult.next);
        super.requestFinish(success);
        // Unlike the search screen, no views are touched while finishing.
        if (isFinishing() == false) {
            if (success) {
                if (listResult == null || listResult.results == null || listResult.results.size() == 0) {
                    // The list container is hidden so that the embedded no-result view shows in
                    // its place.
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedNoResultView();
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    requestResultView.setVisibility(View.GONE);
                }
            } else {
                // After a failure, a list that is already loaded stays visible, and the error view
                // replaces the list only when nothing has loaded.
                if (listResult != null) {
                    // do nothing
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedErrorView();
                }
            }
        }
    }

    private void refreshView() {
        // Assumes listResult is non-null, since only the success callback calls this.
        adapter.setList(listResult.results);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fires for every BoxingSelectEvent, including the one this screen posts on confirm and the
     * one BoxingSearchVC posts when a result is picked.
     */
    @Subscribe
    public void onBoxingSelectEvent(BoxingSelectEvent event) {
        finish();
    }


}
