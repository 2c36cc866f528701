/*
 * Lists the chat groups the signed-in user has joined, fetched from the Hyphenate server, and
 * opens a group chat when a row is tapped. createView inflates the layout and wires the list and
 * adapter. Once the host activity exists, getGroupList fetches on a worker thread and hands the
 * result back on the UI thread to groupLoadFinished, which fills the adapter and lets
 * requestFinish choose the empty view. Pull-to-refresh, retry and a ChatGroupChangeEvent all rerun
 * the same full fetch; the group list has no paging.
 */
package com.dramelor.boxing.message.vc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.approot.AppSimpleAdapter;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.eventbus.ChatGroupChangeEvent;
import com.dramelor.boxing.message.view.GroupListCell;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactChatGroupVCFragment extends AppBaseFragment implements AppSimpleAdapter.Delegate {


    @InjectView(id = R.id.rv_list)
    ListView listView;
    /**
     * Set only by groupLoadFinished, and the adapter is given this same list, so row positions
     * index directly into it.
     */
    private List<EMGroup> mListGroup;
    private AppSimpleAdapter<EMGroup> mContactListAdapter;

    public static ContactVCFragment getFragment(int type) {
        return new ContactVCFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.chat_groups_fragment, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    /**
     * The fetch waits until onActivityCreated because the worker thread needs getActivity() to
     * post its results back.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 获取群组列表
        getGroupList();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        setupRefreshLayout(false, this);
        mContactListAdapter = new AppSimpleAdapter<>(null, this);
        listView.setAdapter(mContactListAdapter);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The group id is turned into a string by prefixing it with an empty string, and
                // the group name is used as the chat title.
                EMGroup group = mListGroup.get(position);
                MySingleChatVC.startGroupChatVC(getActivity(), "" + group.getGroupId(), group.getGroupName());
            }
        });
    }

    private void getGroupList() {
        showCommitLoading();
        // getJoinedGroupsFromServer blocks on the network, so it runs on a plain background thread
        // instead of the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取已加入的群聊列表
                    final List<EMGroup> listGroup = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                    // If the fragment has been detached in the meantime, the result is dropped and
                    // the loading indicator is left as it is.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideCommitLoading();
                            groupLoadFinished(listGroup);
                        }
                    });
                } catch (HyphenateException e) {
                    // On a server error only the loading indicator is hidden; the previous list
                    // stays on screen and requestFinish is not called.
                    e.printStackTrace();
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideCommitLoading();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Replaces the whole list rather than appending to it, then calls requestFinish(true) so an
     * empty result shows the no-result view instead of the error view.
     */
    private void groupLoadFinished(List<EMGroup> listGroup) {
        mListGroup = listGroup;
        mContactListAdapter.setList(mListGroup);
        mContactListAdapter.notifyDataSetChanged();
        requestFinish(true);
    }

    @Override
    protected void requestFinish(boolean isInit) {
        super.requestFinish(isInit);
        // View changes are skipped when the host activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A non-empty list adds nothing here. An empty or missing list shows the no-result view on
        // an initial load and the error view otherwise.
        if (mListGroup == null || mListGroup.size() <= 0) {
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
        onRefresh();
    }

    @Override
    protected void onRefresh() {
        getGroupList();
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
        return "暂无群组!";
    }

    /**
     * 实现该接口扩展cells
     *
     * @param index 指定cell
     */
    @Override
    public View buildView(int index) {
        return new GroupListCell(getActivity());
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
        GroupListCell cell = (GroupListCell) view;
        cell.setGroup((EMGroup) dataItem);
    }

    /**
     * Runs on the main thread. ContactContainerVC posts this event after creating a group, and
     * here it triggers a full refetch of the joined groups.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatGroupChangeEvent(ChatGroupChangeEvent event) {
        onRefresh();
    }
}
