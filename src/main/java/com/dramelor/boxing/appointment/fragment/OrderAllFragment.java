/*
 * Shows a paged list of orders filtered by the status string passed in its arguments, loading each
 * page from OrderListService. The first page replaces the stored OrderResult and later pages are
 * merged into it. Pull-to-refresh starts again at page 1, and load-more asks for the page after
 * the last one received. Tapping an order opens one of two screens depending on its status,
 * passing the order as JSON. Deleting an order calls DeleteOrderService and then refreshes, and
 * requestFinish picks between the list, an empty view and an error view.
 */
package com.dramelor.boxing.appointment.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class OrderAllFragment extends AppBaseFragment {

    /**
     * Status filter read from the arguments in onActivityCreated; it stays null when there are no
     * arguments, and is sent as param.status and forwarded to both detail screens.
     */
    private String type = null;
    @InjectView(id = R.id.appointment_order_list)
    ListView orderListView;

    private OrderAllAdapter adapter = null;
    /**
     * Accumulated pages: stays null until the first success, is replaced when page 1 succeeds, and
     * has later pages appended to its results.
     */
    private OrderResult orderResult;
    /**
     * Page number sent with the next getList call; it is 1-based and is set before each request.
     */
    private int page =1;
    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.appointment_order_all_fragment, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    /**
     * Stores type under the "type" key, which onActivityCreated reads back before the first load.
     */
    public static OrderAllFragment getFragment(String type){
        OrderAllFragment starFragment = new OrderAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        starFragment.setArguments(bundle);
        return starFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getArguments() != null){
            type = getArguments().getString("type");
        }
        // Runs after type is read so the first request already carries the status filter.
        getList();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        refreshLayout = setupRefreshLayout(true, this);
        // Status 1 opens the waiting-payment screen and any other status opens the paid-status
        // screen, e.g. status 2 goes to OrderPaidStatusVC.
        adapter = new OrderAllAdapter(getActivity()) {
            @Override
            public void onItemClick(int pos) {
                OrderVO orderVO = (OrderVO) adapter.getItem(pos);
                if(orderVO != null){
                    Gson gson = new Gson();
                    if(1 == orderVO.status){
                        OrderWaitingPaymentVC.startVC(getContext(),gson.toJson(orderVO),type);
                    }else{
                        OrderPaidStatusVC.startVC(getContext(),gson.toJson(orderVO),type);
                    }
                }
            }

            @Override
            public void onItemDeleteClick(int pos) {
                OrderVO orderVO = (OrderVO) adapter.getItem(pos);
                if(orderVO != null){
                    deleteOrder(orderVO.id);
                }
            }
        };
        orderListView.setAdapter(adapter);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Applies the same status routing as the adapter's onItemClick, after passing the click to
        // VdsAgent.
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                VdsAgent.onItemClick(this, parent, view, pos, id);
                OrderVO orderVO = (OrderVO) adapter.getItem(pos);
                if(orderVO != null){
                    Gson gson = new Gson();
                    if(1 == orderVO.status){
                        OrderWaitingPaymentVC.startVC(getContext(),gson.toJson(orderVO),type);
                    }else{
                        OrderPaidStatusVC.startVC(getContext(),gson.toJson(orderVO),type);
                    }
                }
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
        // Resetting to 1 makes the success callback replace orderResult instead of appending to
        // it.
        page = 1 ;
        getList();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Ignored until a first page has loaded; the next page comes from the server's page
        // number, so page 3 received leads to a request for page 4.
        if (orderResult != null){
            page = orderResult.page + 1;
            getList();
        }
    }

    private void getList(){
        OrderListService service = new OrderListService();
        OrderListService.OrderListParam param = new OrderListService.OrderListParam();
        param.status = type;
        param.page = page;
        service.param = param;
        // Tags the request with this fragment's hash code; deleteOrder uses the same tag.
        service.groupTag = hashCode();
        service.getList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult baseResult) {
                serviceSuccess(service,baseResult);
                // Page 1 replaces the stored result outright. A later page is merged only when it
                // has at least one item, so an empty page leaves next, page and the list
                // unchanged.
                if(page == 1){
                    orderResult = (OrderResult) baseResult;
                }else{
                    OrderResult temp = (OrderResult) baseResult;
                    if(temp != null){
                        if(temp.results != null && temp.results.size() > 0){
                            orderResult.next = temp.next;
                            orderResult.page = temp.page;
                            orderResult.results.addAll(temp.results);
                        }
                    }
                }
                // The list and views are updated only while the host activity exists and is not
                // finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    refreshView();
                    requestFinish(true);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse networkResponse) {
                serviceFailed(service,networkResponse);
                requestFinish(false);
            }
        });
    }

    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);
        if (success) {
            // The no-more-data state is the inverse of the server's next flag, and counts as none
            // left when nothing is loaded.
            boolean hasLoadMore = orderResult != null && orderResult.next;
            setNoMoreData(!hasLoadMore);
            // A non-empty list shows the refresh layout; a null result or an empty list shows the
            // no-result view instead.
            if (orderResult != null && orderResult.results != null && orderResult.results.size() != 0) {
                refreshLayout.setVisibility(View.VISIBLE);
                requestResultView.setVisibility(View.GONE);
            } else {
                refreshLayout.setVisibility(View.GONE);
                showEmbedNoResultView();
            }
        } else if (orderResult == null) {
            refreshLayout.setVisibility(View.GONE);
            showEmbedErrorView();
        }
    }

    private void refreshView(){
        // Hands the adapter the whole accumulated list, including all appended pages.
        adapter.setList(orderResult.results);
        adapter.notifyDataSetChanged();
    }

    private void deleteOrder(int orderId){
        // The order id goes to delete() and the request carries no parameters. On success a
        // "deleted successfully" toast is shown and onRefresh reloads from page 1.
        showCommitLoading();
        DeleteOrderService service = new DeleteOrderService();
        service.groupTag = hashCode();
        service.param = new NoParamsParam();
        service.delete(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult baseResult) {
                serviceSuccess(service, baseResult);
                showToast("删除成功");
                onRefresh();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse networkResponse) {
                serviceFailed(service, networkResponse);
            }
        },orderId);
    }

    /**
     * Image and text used for the empty-list tip.
     */
    @Override
    public int noResultTipImageID() {
        return R.mipmap.no_order_lsit_default_2x;
    }

    @Override
    public String noResultTipText() {
        return "您还没有订单哦！";
    }

}
