/*
 * Shows the user's orders for one status filter, page by page, and keeps the list in sync with the
 * server. getList asks BoxerOrderService for the current status and page. Its success callback
 * either replaces orderResult (page 1) or appends to it. refreshView then pushes the list into the
 * adapter, and requestFinish chooses between the list, an empty view and an error view. onRefresh,
 * onRetry and matching BoxerAppointMeEvent posts restart from page 1, while onLoadMore requests
 * the page after the last one loaded. Tapping a row opens BoxerOrderAppointMeStatusVC with the
 * order as JSON.
 */
package com.dramelor.boxing.appointment.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.adapter.BoxerOrderAppointmentMeInnerAdapter;
import com.dramelor.boxing.appointment.result.BoxerOrderResult;
import com.dramelor.boxing.appointment.service.BoxerOrderService;
import com.dramelor.boxing.appointment.vc.BoxerOrderAppointMeStatusVC;
import com.dramelor.boxing.appointment.vo.OrderVO;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.eventbus.BoxerAppointMeEvent;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.Subscribe;

public class BoxerOrderAppointmentMeInnerFragment extends AppBaseFragment {

    @InjectView(id = R.id.appointment_order_list)
    ListView orderListView;

    /**
     * Status filter sent as param.status; null when the fragment was created without arguments.
     */
    private String type = null;
    private BoxerOrderAppointmentMeInnerAdapter adapter = null;
    /**
     * Holds the result merged across pages. It is null until the first successful page 1 response,
     * and requestFinish uses that null to tell "nothing loaded yet" from a failure after data
     * exists.
     */
    private BoxerOrderResult orderResult;
    /**
     * Page that the next getList call requests; the success callback reads it to decide between
     * replacing and appending.
     */
    private int page = 1;

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.appointment_order_all_fragment, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    public static BoxerOrderAppointmentMeInnerFragment getFragment(String type) {
        BoxerOrderAppointmentMeInnerFragment starFragment = new BoxerOrderAppointmentMeInnerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        starFragment.setArguments(bundle);
        return starFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            this.type = getArguments().getString("type");
        }
        // Created after type is read and before the first getList, so refreshView always has an
        // adapter to fill.
        adapter = new BoxerOrderAppointmentMeInnerAdapter(getActivity());
        orderListView.setAdapter(adapter);
        getList();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        // Keeps the layout that requestFinish later shows or hides.
        refreshLayout = setupRefreshLayout(true, this);

    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the click to VdsAgent before the fragment handles it.
                VdsAgent.onItemClick(this, parent, view, position, id);
                OrderVO orderVO = (OrderVO) adapter.getItem(position);
                Gson gson = new Gson();
                // The order reaches the next screen as a Gson JSON string, together with this
                // page's status filter.
                BoxerOrderAppointMeStatusVC.startVC(getContext(), gson.toJson(orderVO), type);
            }
        });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        page = 1;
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
        if (orderResult != null) {
            // The next page is derived from the server's own page number: after page 2 has merged,
            // orderResult.page is 2, so this requests page 3. Nothing is requested until a first
            // result exists.
            page = orderResult.page + 1;
            getList();
        }
    }

    private void getList() {
        BoxerOrderService service = new BoxerOrderService();
        BoxerOrderService.BoxerOrderParam param = new BoxerOrderService.BoxerOrderParam();
        param.status = type;
        param.page = page;
        service.param = param;
        // Tags the request with this fragment's hash code.
        service.groupTag = hashCode();
        service.getOrder(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                BoxerOrderAppointmentMeInnerFragment.this.serviceSuccess(service, result);
                // Page 1 replaces the whole result; every later page merges into it.
                if (page == 1) {
                    orderResult = (BoxerOrderResult) result;
                } else {
                    BoxerOrderResult temp = (BoxerOrderResult) result;
                    // An empty or missing later page leaves orderResult untouched, so its page and
                    // next keep their previous values.
                    if (temp != null && temp.results != null && temp.results.size() > 0) {
                        orderResult.next = temp.next;
                        orderResult.page = temp.page;
                        orderResult.results.addAll(temp.results);
                    }
                }
                // Skips view updates once the hosting activity is gone or finishing.
                if (getActivity() != null && getActivity().isFinishing() == false) {
                    refreshView();
                    requestFinish(true);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse error) {
                BoxerOrderAppointmentMeInnerFragment.this.serviceFailed(service, error);
                requestFinish(false);
            }
        });
    }

    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);
        if (getActivity() != null
                && getActivity().isFinishing() == false) {
            if (success == true) {
                // Load-more stays enabled only while the server reports next as true.
                setNoMoreData(!(orderResult != null && orderResult.next));
                if (orderResult == null || orderResult.results == null || orderResult.results.size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedNoResultView();
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    requestResultView.setVisibility(View.GONE);
                }
            } else {
                // After a failure, the error view replaces the list only when nothing has loaded
                // yet; an earlier list stays on screen.
                if (orderResult == null) {
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedErrorView();
                }
            }
        }
    }

    private void refreshView() {
        // Passes the merged list, so the adapter shows every page loaded so far.
        adapter.setList(orderResult.results);
        adapter.notifyDataSetChanged();
    }

    //收到类型相同的BoxerAppointMeEvent时重新加载列表
    @Subscribe
    public void BoxerAppointMeEvent(BoxerAppointMeEvent BoxerAppointMeEvent) {
        if (BoxerAppointMeEvent != null) {
            // Two empty types count as a match; otherwise the status strings are compared without
            // regard to case.
            if (TextUtils.isEmpty(type) && TextUtils.isEmpty(BoxerAppointMeEvent.type)) {
                onRetry();
            } else if (type.equalsIgnoreCase(BoxerAppointMeEvent.type)) {
                onRetry();
            }
        }
    }

    @Override
    public int noResultTipImageID() {
        return R.mipmap.no_order_lsit_default_2x;
    }

    @Override
    public String noResultTipText() {
        return "您还没有订单哦！";
    }
}
