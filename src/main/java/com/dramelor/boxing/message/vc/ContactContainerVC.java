/*
 * Hosts the contacts screen: a tab bar over a view pager with three pages for followed users, fans
 * and joined groups, plus a nav bar button that opens the contact picker to start a group chat.
 * onCreate builds the pages, binds the tabs to the pager and gives each tab a custom title item
 * whose highlight follows the selection. When a SelectContactVOEvent arrives without a group id,
 * the chosen contacts either open a one-to-one chat or become a new Hyphenate group. After a group
 * is created, a ChatGroupChangeEvent tells the groups page to reload.
 */
package com.dramelor.boxing.message.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.view.OrderTitleItem;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.eventbus.ChatGroupChangeEvent;
import com.dramelor.boxing.eventbus.SelectContactVOEvent;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.appointment.adapter.FragmentAdapter;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ContactVO;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactContainerVC extends AppBaseActivity {
    @InjectView(id = R.id.contacts_viewpager)
    ViewPager fPager;

    @InjectView(id = R.id.contacts_tab_layout)
    TabLayout titleTab;
    /**
     * Page order sets tab order: index 0 is followed users, 1 is fans and 2 is groups, matching
     * the titles array below.
     */
    private ArrayList<AppBaseFragment> list;
    private FragmentAdapter fAdapter;


    public static void startContactsVC(Context context) {
        Intent intent = new Intent(context, ContactContainerVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_vc);
        // Views are injected in setupViews before the pager and tab fields are used further down.
        setupViews();
        setupListeners();

        list = new ArrayList<>();
        list.add(ContactVCFragment.getFragment(0));
        list.add(ContactVCFragment.getFragment(1));
        list.add(new ContactChatGroupVCFragment());
        fAdapter = new FragmentAdapter(getSupportFragmentManager(), list);
        fPager.setAdapter(fAdapter);
        // setupWithViewPager builds the tabs from the adapter, so the custom title views can only
        // be attached after this call.
        titleTab.setupWithViewPager(fPager);
        // The array must have at least fAdapter.getCount() entries, three here, or title[i] runs
        // past its end.
        String[] title = {"关注", "粉丝", "群聊"};
        for (int i = 0; i < fAdapter.getCount(); i++) {
            TabLayout.Tab tab = titleTab.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(new OrderTitleItem(this));
                OrderTitleItem item = (OrderTitleItem) tab.getCustomView();
                if (item != null) {
                    item.setTitle(title[i]);
                    // Only the first tab starts highlighted, matching the pager's initial page 0.
                    if (i == 0) {
                        item.setClick(true);
                    } else {
                        item.setClick(false);
                    }
                }
            }

            // Keeps the highlight in step with selection: the newly selected tab's item is lit and
            // the pager moves to its position, while the previously selected item is dimmed.
            titleTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    OrderTitleItem item = (OrderTitleItem) tab.getCustomView();
                    if (item != null) {
                        item.setClick(true);
                    }
                    fPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    OrderTitleItem item = (OrderTitleItem) tab.getCustomView();
                    if (item != null) {
                        item.setClick(false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("发起群聊");
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Opens the contact picker in its group-creation mode.
                AddUserToChatGroupVC.startVC(ContactContainerVC.this, AddUserToChatGroupVC.CreateGroup);
            }
        });
    }


    /**
     * Events that carry a group id are ignored here; only selections for a new chat are handled.
     */
    @Subscribe
    public void onSelectContactVOEvent(SelectContactVOEvent event) {
        // 判断groupid是否为空
        if (TextUtils.isEmpty(event.groupId)) {
            // 判断选择的人数，如果只有一个人，则直接进入单聊界面。如果多于一人，则创建聊天群组
            if (event.arrContacts.size() == 1) {
                ContactVO item = event.arrContacts.get(0);
                // The contact id, turned into a string, becomes the chat id, and the nick name is
                // passed as the chat title.
                MySingleChatVC.startSingleChatVC(this, "" + item.id, item.nick_name);
            } else {

                // Member ids are collected as strings because the group API takes a String array.
                // An empty contact list also reaches this branch and creates a group with no
                // invitees.
                final ArrayList<String> arrMembers = new ArrayList<>();
                for (ContactVO item : event.arrContacts) {
                    arrMembers.add("" + item.id);
                }
                // 创建群组
                EMGroupOptions option = new EMGroupOptions();
                // Invitees join without confirming, the group is capped at AppDef.EMMaxUsers, and
                // its style lets members of the private group invite others.
                option.inviteNeedConfirm = false;
                option.maxUsers = AppDef.EMMaxUsers;
                option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;

                // Creates the group under a fixed default name; asyncCreateGroup reports back
                // through the callback instead of blocking.
                EMClient.getInstance().groupManager().asyncCreateGroup("未命名", "asyncCreateGroup", arrMembers
                        .toArray(new String[0]), "邀请加入群聊", option, new EMValueCallBack<EMGroup>() {
                    @Override
                    public void onSuccess(final EMGroup emGroup) {
                        // 发送邀请消息
                        String content = UserAccountVO.sharedInstance().getPersonalInfo().nick_name + " 邀请" + ChatInfoVO.sharedInstance().getUserNames(arrMembers) + "加入群聊";
                        // The invitation notice is addressed to the new group's id and tagged with
                        // msgType set to commandMsg.
                        EMMessage message = EMMessage.createTxtSendMessage(content, emGroup.getGroupId());
                        message.setChatType(EMMessage.ChatType.GroupChat);
                        message.setAttribute("msgType", "commandMsg");
                        EMClient.getInstance().chatManager().sendMessage(message);

                        // The callback may arrive off the UI thread, so starting the chat activity
                        // and posting the event are moved onto it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 进入群聊界面
                                MySingleChatVC.startGroupChatVC(ContactContainerVC.this, emGroup.getGroupId(), emGroup.getGroupName());
                                // Tells the groups page to refetch so that its list includes the
                                // newly created group.
                                EventBus.getDefault().post(new ChatGroupChangeEvent());
                            }
                        });
                    }

                    @Override
                    public void onError(int i, final String s) {
                        // The message text is only logged; the user sees just the error code in
                        // the toast.
                        mLogger.d("创建群组失败: " + s);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 提示失败
                                showToast("创建群组失败，" + "错误码:" + i);
                            }
                        });
                    }
                });
            }
        }
    }
}
