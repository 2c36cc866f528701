/*
 * Shows the user's black list as a paged list and lets an entry be removed after confirmation. The
 * first resume loads page 1 through getBlackList. Pull-to-refresh resets to page 1, load-more asks
 * for the page after the last one received, and onRetry repeats the current page. Each response is
 * merged into blackListResult, which refreshView hands to the adapter and requestFinish reads to
 * choose between the list, the empty view and the error view. The adapter reports an entry id
 * through blackBtnClick, and a successful deleteBlack reloads from page 1.
 */
package com.dramelor.boxing.mine.vc;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.mine.adapter.BlackListAdapter;
import com.dramelor.boxing.mine.result.BlackListResult;
import com.dramelor.boxing.mine.service.BlackListService;
import com.dramelor.boxing.mine.service.DeleteBlackService;
import com.dramelor.boxing.mine.view.BlackListCell;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 黑名单
 */

public class BlackListVC extends AppBaseActivity implements BlackListCell.BlackBtnClick {

    private SmartRefreshLayout refreshLayout;
    @InjectView(id = R.id.black_list)
    ListView listView;
    private BlackListAdapter adapter;
    /**
     * Page number sent with the next list request; it starts at 1 and onRefresh resets it to 1.
     */
    private int page = 1;
    /**
     * All entries loaded so far: a page 1 response replaces it and later pages extend it; null
     * until the first response arrives.
     */
    private BlackListResult blackListResult;

    public static void startVC(Context context) {
        Intent intent = new Intent(context, BlackListVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_list_layout);

        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        refreshLayout = setupRefreshLayout(true,"到底了",this);
        adapter = new BlackListAdapter(this, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    public void blackBtnClick(final int id) {
        // Removal runs only from the dialog listener's onDismiss callback; onCancel leaves the
        // list untouched.
        CustomAlertDialog dialog = new CustomAlertDialog(this, "温馨提示", "确定将此用户移出黑名单？", "再想想", "我确定", new DialogDismissListener() {
            @Override
            public void onDismiss() {
                deleteBlack(id);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
        // The flag i lets at most one of the VdsAgent show calls below run, tried in the order
        // Dialog, Toast, TimePickerDialog, PopupMenu, each only when isRightClass matches.
        int i = 0;
        if (VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) (Object) dialog);
            i = 1;
        }
        if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            i = 1;
        }
        if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            i = 1;
        }
        if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isMovingToWindow is cleared here, so the list is fetched on the first resume after the
        // flag is set, not on every return to the screen.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            getBlackList();
        }
    }

    private void getBlackList() {
        BlackListService service = new BlackListService();
        BlackListService.BlackListParam param = new BlackListService.BlackListParam();
        param.page = page;
        service.param = param;
        service.groupTag = hashCode();
        service.getBlackList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService baseService, BaseResult baseResult) {
                serviceSuccess(baseService, baseResult);
                // A page 1 response replaces everything loaded before, which is how a refresh
                // drops removed entries.
                if (page == 1) {
                    blackListResult = (BlackListResult) baseResult;
                } else {
                    BlackListResult temp = (BlackListResult) baseResult;
                    // An empty or null later page is ignored, so next and page keep their previous
                    // values; otherwise, say page 2 arrives with 10 rows on top of 20, the list
                    // holds 30 rows and page becomes 2.
                    if (temp != null && temp.result != null && temp.result.size() > 0) {
                        blackListResult.next = temp.next;
                        blackListResult.page = temp.page;
                        blackListResult.result.addAll(temp.result);
                    }
                }
                // The list is only redrawn while the activity is not finishing; requestFinish
                // makes the same check before its own view changes.
                if (!isFinishing()) {
                    refreshView();
                    requestFinish(true);
                }
            }

            @Override
            public void onServiceFailed(BaseService baseService, NetworkResponse networkResponse) {
                serviceFailed(baseService, networkResponse);
                requestFinish(false);
            }
        });
    }

    @Override
    protected void requestFinish(boolean success) {
        // hasLoadMore follows the merged result's next flag, or false when nothing has loaded, and
        // is set before the base requestFinish runs.
        hasLoadMore = blackListResult == null ? false : blackListResult.next;
        super.requestFinish(success);
        if (!isFinishing()) {
            if (success) {
                // A successful response with no rows hides the list and shows the embedded empty
                // view.
                if (blackListResult == null || blackListResult.result == null || blackListResult.result.size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedNoResultView();
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    requestResultView.setVisibility(View.GONE);
                }
            } else {
                // After a failure the error view replaces the list only when nothing has ever
                // loaded; a failed refresh or load-more keeps the rows already shown.
                if (blackListResult == null) {
                    refreshLayout.setVisibility(View.GONE);
                    showEmbedErrorView();
                }
            }
        }
    }

    private void refreshView() {
        // The whole accumulated list goes to the adapter on every response, not just the newest
        // page.
        adapter.setList(blackListResult.result);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retries with the current page value, so a failed load-more asks for that same page
        // again.
        getBlackList();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page = 1;
        getBlackList();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if (blackListResult != null) {
            // The next page follows the page number the server last returned: after page 3, the
            // request asks for page 4. With nothing loaded there is nothing to continue, so no
            // request is sent.
            page = blackListResult.page + 1;
            getBlackList();
        }
    }

    /**
     * This override and noResultTipText supply the empty-state image and text to the base class.
     */
    @Override
    public int noResultTipImageID() {
        return R.mipmap.no_record_default_2x;
    }

    @Override
    public String noResultTipText() {
        return "黑名单暂无数据";
    }

    /**
     * 移除黑名单
     */
    private void deleteBlack(int id) {
        DeleteBlackService service = new DeleteBlackService();
        service.groupTag = hashCode();
        service.deleteBlack(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService baseService, BaseResult baseResult) {
                serviceSuccess(baseService, baseResult);
                // A successful removal reloads from page 1, so the removed user drops out of the
                // list; a failure leaves the list as it is.
                onRefresh();
                showToast("移除黑名单成功");
            }

            @Override
            public void onServiceFailed(BaseService baseService, NetworkResponse networkResponse) {
                serviceFailed(baseService, networkResponse);
                showToast("移除黑名单失败");
            }
        },id);
    }

}
