/*
 * Lists the user's orders for one status filter, page by page, and lets the user open or delete
 * each order. getList asks OrderListService for the current status and page. Its callback replaces
 * or extends orderResult; refreshView then hands the list to the OrderAllAdapter, and
 * requestFinish chooses the list, the empty view or the error view. Page 1 is reloaded by
 * onRefresh, onRetry, a successful delete, and any BoxerMeAppointEvent whose type matches, while
 * onLoadMore fetches the following page. Tapping a row opens a payment screen or a status screen,
 * depending on the order's status.
 */
package com.dramelor.boxing.appointment.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.adapter.OrderAllAdapter;
import com.dramelor.boxing.appointment.result.OrderResult;
import com.dramelor.boxing.appointment.service.DeleteOrderService;
import com.dramelor.boxing.appointment.service.OrderListService;
import com.dramelor.boxing.appointment.vc.OrderPaidStatusVC;
import com.dramelor.boxing.appointment.vc.OrderWaitingPaymentVC;
import com.dramelor.boxing.appointment.vo.OrderVO;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.eventbus.BoxerMeAppointEvent;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;

public class BoxerOrderMeAppointmentInnerFragment extends AppBaseFragment {

    @InjectView(id = R.id.appointment_order_list)
    ListView orderListView;

    /**
     * Status filter sent as param.status; null if no arguments were supplied.
     */
    private String type = null;
    private OrderAllAdapter adapter = null;
    /**
     * Result merged across pages. It stays null until page 1 succeeds, which lets requestFinish
     * keep an earlier list visible after a failed request.
     */
    private OrderResult orderResult;
    /**
     * Page for the next request; the callback reads it to decide whether to replace or append.
     */
    private int page = 1;

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.appointment_order_all_fragment, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    public static BoxerOrderMeAppointmentInnerFragment getFragment(String type) {
        BoxerOrderMeAppointmentInnerFragment starFragment = new BoxerOrderMeAppointmentInnerFragment();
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
        // setupViews has already built the adapter, so refreshView can use it when this first
        // response arrives.
        getList();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        refreshLayout = setupRefreshLayout(true, this);
        // The anonymous subclass sends row and delete taps back to this fragment, which holds type
        // and deleteOrder.
        adapter = new OrderAllAdapter(getActivity()) {
            @Override
            public void onItemClick(int position) {
                OrderVO orderVO = (OrderVO) adapter.getItem(position);
                // A null order opens nothing.
                if (orderVO != null) {
                    Gson gson = new Gson();
                    // Both target screens receive the order as a Gson JSON string plus this page's
                    // status filter.
                    if (1 == orderVO.status) {//待付款
                        OrderWaitingPaymentVC.startVC(getContext(), gson.toJson(orderVO), type);
                    } else { //其他状态
                        OrderPaidStatusVC.startVC(getContext(), gson.toJson(orderVO), type);
                    }
                }

            }

            @Override
            public void onItemDeleteClick(int position) {
                OrderVO orderVO = (OrderVO) adapter.getItem(position);
                if (orderVO != null) {
                    // Only the order's id is sent; the list changes only after the server confirms
                    // the delete.
                    deleteOrder(orderVO.id);
                }
            }
        };
        orderListView.setAdapter(adapter);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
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
            // Uses the server's page number: once page 3 has merged, orderResult.page is 3 and
            // this requests page 4. No request is made before the first result exists.
            page = orderResult.page + 1;
            getList();
        }
    }

    private void getList() {
        OrderListService service = new OrderListService();
        OrderListService.OrderListParam param = new OrderListService.OrderListParam();
        param.status = type;
        param.page = page;
        service.param = param;
        // Tags the request with this fragment's hash code.
        service.groupTag = hashCode();
        service.getList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                BoxerOrderMeAppointmentInnerFragment.this.serviceSuccess(service, result);
                // Page 1 replaces the whole result; later pages are appended.
                if (page == 1) {
                    orderResult = (OrderResult) result;
                } else {
                    OrderResult temp = (OrderResult) result;
                    // An empty later page changes nothing, so page and next keep the values from
                    // the last non-empty page.
                    if (temp != null && temp.results != null && temp.results.size() > 0) {
                        orderResult.next = temp.next;
                        orderResult.page = temp.page;
                        orderResult.results.addAll(temp.results);
                    }
                }
                // View updates are skipped once the activity is gone or finishing.
                if (getActivity() != null && getActivity().isFinishing() == false) {
                    refreshView();
                    requestFinish(true);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse error) {
                BoxerOrderMeAppointmentInnerFragment.this.serviceFailed(service, error);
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
                // Load-more is turned off as soon as next is false or nothing has loaded.
                setNoMoreData(!(orderResult != null && orderResult.next));
                if (orderResult == null || orderResult.results == null || orderResult.results.size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedNoResultView();
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    requestResultView.setVisibility(View.GONE);
                }
            } else {
                // A failure shows the error view only when no list has loaded yet.
                if (orderResult == null) {
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedErrorView();
                }
            }
        }
    }

    private void refreshView() {
        // Hands over the merged list, so every page loaded so far is shown.
        adapter.setList(orderResult.results);
        adapter.notifyDataSetChanged();
    }

    private void deleteOrder(int id) {
        // Shows the commit loading indicator while the delete request runs; each callback passes
        // the result to serviceSuccess or serviceFailed first.
        showCommitLoading();
        DeleteOrderService serivce = new DeleteOrderService();
        serivce.groupTag = hashCode();
        // The id goes to delete as a separate argument, so the request carries a NoParamsParam.
        serivce.param = new NoParamsParam();
        serivce.delete(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                BoxerOrderMeAppointmentInnerFragment.this.serviceSuccess(service, result);
                showToast("删除成功");
                // Reloads from page 1 so the deleted order disappears and paging starts over.
                onRefresh();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse error) {
                // On failure the list is left unchanged and not refreshed.
                BoxerOrderMeAppointmentInnerFragment.this.serviceFailed(service, error);
            }
        }, id);
    }

    //收到类型相同的BoxerMeAppointEvent时重新加载列表
    @Subscribe
    public void BoxerMeAppointEvent(BoxerMeAppointEvent BoxerMeAppointEvent) {
        if (BoxerMeAppointEvent != null) {
            // Two empty types count as a match; otherwise the status strings are compared without
            // regard to case.
            if (TextUtils.isEmpty(type) && TextUtils.isEmpty(BoxerMeAppointEvent.type)) {
                onRetry();
            } else if (type.equalsIgnoreCase(BoxerMeAppointEvent.type)) {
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
