/*
 * Shows the user's contacts, followed users when the "type" argument is 0 and fans otherwise, with
 * pull-to-refresh and paged loading. getContacts picks the service call for the type and sends the
 * current page number. onServiceSuccess either replaces the accumulated result (page 1) or appends
 * to it, passes user details to ChatInfoVO and rebinds the adapter. requestFinish then decides
 * whether more pages exist and which empty view to show, and tapping a row opens a direct chat
 * with that contact.
 */
package com.dramelor.boxing.message.vc;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.approot.AppSimpleAdapter;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.message.service.ContactsListService;
import com.dramelor.boxing.message.view.ContactListCell;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ContactVO;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ContactVCFragment extends AppBaseFragment implements BaseService.Listener, AppSimpleAdapter.Delegate {

    @InjectView(id = R.id.rv_list)
    ListView listView;
    /**
     * Holds the result accumulated across pages; its result list is also the adapter's data, so
     * tap positions index into it directly.
     */
    private ContactsListService.ContactsListResult contactsResult;
    private AppSimpleAdapter<ContactVO> mContactListAdapter;
    /**
     * Read from the arguments in onCreate: 0 selects followed users and any other value selects
     * fans.
     */
    private int type = 0;
    /**
     * The page number sent with the next request; onRefresh resets it to 1 and onLoadMore sets it
     * one past the last page received.
     */
    private int page = 1;

    /**
     * The type is stored in the fragment's arguments so onCreate can read it back.
     */
    public static ContactVCFragment getFragment(int type) {
        ContactVCFragment starFragment = new ContactVCFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        starFragment.setArguments(bundle);
        return starFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type", 0);
    }

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.contacts_all_fragment, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        setupRefreshLayout(true, this);
        mContactListAdapter = new AppSimpleAdapter<>(null, this);
        listView.setAdapter(mContactListAdapter);
        // The first request is sent while the views are being built, so loading starts as soon as
        // the view is created.
        getContacts();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                ContactVO VO = contactsResult.result.get(position);
                MySingleChatVC.startSingleChatVC(getActivity(), "" + VO.id, VO.nick_name);
            }
        });
    }

    private void getContacts() {
        if (type == 0) {
            getMyFollowingLit();
        } else {
            getMyFunsLit();
        }
    }


    private void getMyFollowingLit() {
        showCommitLoading();
        ContactsListService service = new ContactsListService();
        ContactsListService.ContactsListParam param = new ContactsListService.ContactsListParam();
        service.param = param;
        // The param object is attached before its page is set, but both names refer to the same
        // object, so the request still carries the page.
        param.page = page;
        service.getMyFollowingLit(this);
    }

    private void getMyFunsLit() {
        showCommitLoading();
        ContactsListService service = new ContactsListService();
        ContactsListService.ContactsListParam param = new ContactsListService.ContactsListParam();
        service.param = param;
        param.page = page;
        service.getMyFunsLit(this);
    }

    @Override
    public void onServiceSuccess(BaseService service, BaseResult result) {
        serviceSuccess(service, result);
        ContactsListService.ContactsListResult tmpResult = (ContactsListService.ContactsListResult) result;
        // User details from every page go to ChatInfoVO, whether or not the page is added to the
        // list.
        ChatInfoVO.sharedInstance().updateUserInfo(tmpResult);
        // Page 1 replaces everything, so a refresh drops any pages loaded earlier.
        if (tmpResult.page == 1) {
            contactsResult = tmpResult;
        } else {
            if (tmpResult.result != null) {
                if (tmpResult.result.size() > 0) {
                    // Later pages are appended in place. For example, with pages 1 and 2 holding
                    // 20 rows each, a page 3 with 20 rows makes 60 rows and sets page to 3. An
                    // empty page only shows the toast and leaves page unchanged.
                    contactsResult.page = tmpResult.page;
                    contactsResult.next = tmpResult.next;
                    contactsResult.result.addAll(tmpResult.result);

                } else {
                    showToast("已全部加载");
                }

            }
        }

        mContactListAdapter.setList(contactsResult.result);
        mContactListAdapter.notifyDataSetChanged();

        // Success is always reported as an initial load, so an empty list shows the no-result view
        // rather than the error view.
        requestFinish(true);

    }

    @Override
    public void onServiceFailed(BaseService service, NetworkResponse error) {
        serviceFailed(service, error);
        // Failure passes false: an empty list shows the error view, and the no-more-data flag is
        // left as it was.
        requestFinish(false);
    }

    @Override
    protected void requestFinish(boolean isInit) {
        super.requestFinish(isInit);
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (isInit) {
            // A missing result counts as no more data.
            setNoMoreData(!(contactsResult != null && contactsResult.next));
        }
        if (contactsResult == null || contactsResult.result == null || contactsResult.result.size() <= 0) {
            if (isInit) {
                showEmbedNoResultView();
            } else {
                showEmbedErrorView();
            }
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showCommitLoading();
        onRefresh();
    }

    @Override
    protected void onRefresh() {
        page = 1;
        getContacts();
    }

    @Override
    protected void onLoadMore() {
        // Without a result yet, loading more falls back to page 1; after page 2 has been received,
        // it asks for page 3.
        page = contactsResult == null ? 1 : contactsResult.page + 1;
        getContacts();
    }

    /**
     * 无数据显示空View时是否有按钮
     */
    @Override
    public boolean showExtraBtn() {
        return false;
    }

    /**
     * 无数据空View时显示空图片Id
     */
    @Override
    public int noResultTipImageID() {
        return R.mipmap.no_record_default_2x;
    }

    /**
     * 无数据空View时显示的文字
     */
    @Override
    public String noResultTipText() {
        // The empty-list text follows the same type switch as the request.
        return type == 0 ? "没有关注!" : "没有粉丝!";
    }

    /**
     * 实现该接口扩展cells
     *
     * @param index 指定cell
     */
    @Override
    public View buildView(int index) {
        return new ContactListCell(getActivity());
    }

    /**
     * 绑定显示内容
     *
     * @param view     ：cell
     * @param dataItem ：数据
     * @param index    ：行
     */
    @Override
    public void bindViewData(View view, Object dataItem, int index) {
        ContactListCell cell = (ContactListCell) view;
        cell.setContactVO((ContactVO) dataItem);
    }


}
