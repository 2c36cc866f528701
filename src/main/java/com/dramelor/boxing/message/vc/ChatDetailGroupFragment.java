/*
 * Shows the settings screen for one group chat: its name, a grid of member buttons, and actions to
 * quit or dissolve the group, clear its history, rename it, and add or remove members. The group
 * id comes from the fragment arguments in onActivityCreated, which loads the name and starts a
 * background member fetch. Network calls to the chat SDK run on new threads and post results back
 * through runOnUiThread, each guarded by a check that the activity still exists. Changes are
 * announced through EventBus. A ChatGroupChangeEvent, posted here or elsewhere, is handled on the
 * main thread by reloading the name and member grid.
 */
package com.dramelor.boxing.message.vc;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.eventbus.ChatGroupChangeEvent;
import com.dramelor.boxing.eventbus.ChatMsgChangeEvent;
import com.dramelor.boxing.eventbus.ChatRemoveGroupEvent;
import com.dramelor.boxing.eventbus.SelectContactVOEvent;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.view.ChatUserAddButton;
import com.dramelor.boxing.message.view.ChatUserButton;
import com.dramelor.boxing.message.view.ChatUserRemoveButton;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ContactVO;
import com.dramelor.boxing.msgeaseui.utils.EaseCommonUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatDetailGroupFragment extends AppBaseFragment implements View.OnClickListener {

    /**
     * Holds the group id read from the "userId" argument; every SDK call in this class passes it
     * as a group id, so it stays null if no arguments were given.
     */
    private String mUserId;

    @InjectView(id = R.id.tv_quit)
    TextView tvQuit;

    @InjectView(id = R.id.tvGroupName)
    TextView tvGroupName;

    @InjectView(id = R.id.btn_modify_group_name)
    View btnModifyGroupName;

    @InjectView(id = R.id.group_detail_clear_message)
    TextView groupDetailClearMessage;

    @InjectView(id = R.id.chat_user_container)
    private FlexboxLayout charUserContainer;

    /**
     * Member ids last drawn in the grid, with the owner at index 0; each member button's tag is an
     * index into this list.
     */
    private List<String> members;

    /**
     * Recreated on every redraw, so onClick compares views against the newest instances by
     * identity.
     */
    ChatUserAddButton addMembers;
    ChatUserRemoveButton removeMembers;

    @Override
    public View createView() {
        // setupViews injects the annotated fields, so it must run before setupListeners, which
        // uses those views.
        mContentView = View.inflate(getActivity(), R.layout.fragment_group_chat_detail, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            this.mUserId = getArguments().getString("userId");
            // The group name is first taken from the SDK's local cache; the member list is then
            // fetched from the server.
            EMGroup group = EMClient.getInstance().groupManager().getGroup(this.mUserId);
            if (group != null) {
                tvGroupName.setText(group.getGroupName());
            }
            showGroupUserIcons(mUserId);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    private void showGroupUserIcons(String groupId) {
        // Nothing is fetched if the group is not in the local cache.
        final EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        if (group != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // getGroupFromServer blocks on the network, which is why it runs on a
                        // separate thread.
                        EMGroup instance = EMClient.getInstance().groupManager().getGroupFromServer(group.getGroupId(), true);
                        List<String> members = instance.getMembers();
                        // Puts the owner first, so the owner's button is drawn before the other
                        // members. Example: owner "10" with members ["11","12"] becomes
                        // ["10","11","12"].
                        members.add(0, instance.getOwner());
                        // The fragment may have been closed while the request ran; without this
                        // check the UI update would touch a finishing or absent activity.
                        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getMembersFinish(members);
                                }
                            });
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    }

    private void getMembersFinish(List<String> members) {
        this.members = members;

        // Clears the previous grid so a refresh after a ChatGroupChangeEvent does not duplicate
        // buttons.
        charUserContainer.removeAllViews();

        Log.d("chatdev", "group members: " + this.members.toString());

        int width = PhoneHelper.getScreenWidth(getActivity());
        // One params object is shared by every button: full screen width, 78dp tall, with a 20dp
        // bottom margin, so each entry takes its own row.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(width, PhoneHelper.dip2px(78));
        params.setMargins(0, 0, 0, PhoneHelper.dip2px(20));

        for (int i = 0; i < this.members.size(); i++) {
            ChatUserButton button = new ChatUserButton(getActivity());
            charUserContainer.addView(button, params);
            button.setUserId(this.members.get(i));
            // The tag stores the list index, not the id; onClick resolves it through this.members.
            // Example: tag 2 maps to "12" in the list above.
            button.setTag(i);
            button.setOnClickListener(this);
        }

        // The add button is always appended after the members, while the remove button follows it
        // only when the current user owns the group.
        addMembers = new ChatUserAddButton(getActivity());
        charUserContainer.addView(addMembers, params);
        addMembers.setOnClickListener(this);

        if (isOwner()) {
            removeMembers = new ChatUserRemoveButton(getActivity());
            charUserContainer.addView(removeMembers, params);
            removeMembers.setOnClickListener(this);
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        tvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt text depends on whether the current user owns the group, since an
                // owner's confirm destroys the group and anyone else's only leaves it.
                CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), "温馨提示", isOwner() ? "确定删除并退出此群?" : "确定退出此群?", "取消", "确定", new DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // isOwner reads the local group cache from this background
                                    // thread.
                                    if (isOwner()) {
                                        EMClient.getInstance().groupManager().destroyGroup(
                                                mUserId);
                                    } else {
                                        // A non-owner first sends a text notice to the group,
                                        // marked with msgType "commandMsg", while still a member,
                                        // and only then leaves.
                                        String content = UserAccountVO.sharedInstance().getPersonalInfo().nick_name + " 已退出群聊";
                                        EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
                                        msg.setChatType(EMMessage.ChatType.GroupChat);
                                        msg.setFrom(UserAccountVO.sharedInstance().getPersonalInfo().user_id);
                                        msg.setTo(mUserId);
                                        msg.setMsgId(UUID.randomUUID().toString());
                                        msg.setAttribute("msgType", "commandMsg");
                                        msg.addBody(new EMTextMessageBody(content));
                                        EMClient.getInstance().chatManager().sendMessage(msg);


                                        EMClient.getInstance().groupManager().leaveGroup(mUserId);
                                    }

                                    // The toast and ChatRemoveGroupEvent are posted on the UI
                                    // thread, while the two change events below are posted from
                                    // this worker thread.
                                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(isOwner() ? "删除成功" : "退出成功");
                                                EventBus.getDefault().post(new ChatRemoveGroupEvent());
                                            }
                                        });
                                    }

                                    // Posted after a successful destroy or leave; any
                                    // HyphenateException skips these posts and shows a failure
                                    // toast instead.
                                    EventBus.getDefault().post(new ChatGroupChangeEvent());

                                    EventBus.getDefault().post(new ChatMsgChangeEvent());

                                } catch (HyphenateException e) {
                                    e.printStackTrace();

                                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(isOwner() ? "删除失败，请稍后重试" : "退出失败，请稍后重试");
                                            }
                                        });
                                    }

                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                alertDialog.show();
            }
        });

        groupDetailClearMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), "温馨提示", "确定清空聊天记录", "取消", "确定", new DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        // chat type 2 is a group chat
                        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(
                                mUserId,
                                EaseCommonUtils.getConversationType(2), true);
                        conversation.clearAllMessages();
                        // The clear runs on the UI thread right after the dialog is confirmed,
                        // with no background thread.
                        showToast("已清空聊天记录");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                alertDialog.show();
            }
        });

        btnModifyGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the owner may open the rename screen, which receives the group id and the
                // name currently shown.
                if (isOwner()) {
                    ModifyGroupNameVC.startActivity(getActivity(), mUserId, tvGroupName.getText().toString());
                } else {
                    showToast("只有群主可以修改群名称");
                }
            }
        });
    }

    /**
     * Uses the default thread mode, so it runs on whatever thread posted the event; the SDK calls
     * are moved to a new thread regardless.
     */
    @Subscribe
    public void onSelectContactVOEvent(SelectContactVOEvent event) {
        // Ignores empty selections and selections meant for another group; mUserId must be
        // non-null here or equals throws.
        if (event.arrContacts.size() > 0 && mUserId.equals(event.groupId)) {

            final ArrayList<String> arrMembers = new ArrayList<>();
            for (ContactVO item : event.arrContacts) {
                // Contact ids are turned into strings because the SDK takes member ids as strings.
                arrMembers.add("" + item.id);
            }

            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // Adding sends a single invite notice naming all new members, while
                        // removing sends a separate notice for each removed member.
                        if (event.isAddMembers) {
                            EMClient.getInstance().groupManager().addUsersToGroup(mUserId, arrMembers.toArray(new String[0]));
                            String content = UserAccountVO.sharedInstance().getPersonalInfo().nick_name + " 邀请" + ChatInfoVO.sharedInstance().getUserNames(arrMembers) + "加入群聊";

                            EMMessage msg = EMMessage.createTxtSendMessage(content, mUserId);
                            msg.setChatType(EMMessage.ChatType.GroupChat);
                            msg.setAttribute("msgType", "commandMsg");

                            EMClient.getInstance().chatManager().sendMessage(msg);
                        } else {
                            for (String item : arrMembers) {
                                // A failing removal throws out of the loop, so members earlier in
                                // the list stay removed and no notices are sent for later ones.
                                EMClient.getInstance().groupManager().removeUserFromGroup(mUserId, item);

                                String name = ChatInfoVO.sharedInstance().getUserName(item);

                                String content = name + " 已退出群聊";
                                EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
                                msg.setChatType(EMMessage.ChatType.GroupChat);
                                msg.setFrom(UserAccountVO.sharedInstance().getPersonalInfo().user_id);
                                msg.setTo(mUserId);
                                msg.setMsgId(UUID.randomUUID().toString());
                                msg.setAttribute("msgType", "commandMsg");
                                msg.addBody(new EMTextMessageBody(content));
                                EMClient.getInstance().chatManager().sendMessage(msg);
                            }
                        }
                        // Reaches onChatGroupChangeEvent on the main thread, which refetches and
                        // redraws the member grid.
                        EventBus.getDefault().post(new ChatGroupChangeEvent());
                    } catch (HyphenateException e) {
                        e.printStackTrace();

                        // Every HyphenateException in the add or remove branch ends up showing
                        // this same toast.
                        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("超出群组人数上限");
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatGroupChangeEvent(ChatGroupChangeEvent chatGroupChangeEvent) {

        // Runs on the main thread per its annotation; the name comes from the local cache and the
        // grid is refetched from the server.
        EMGroup group = EMClient.getInstance().groupManager().getGroup(this.mUserId);
        if (group != null) {
            tvGroupName.setText(group.getGroupName());
        }

        showGroupUserIcons(mUserId);

    }

    /**
     * Returns true only when the cached group's owner equals the logged-in user's id; any
     * exception, such as the group missing from the cache, yields false.
     */
    private boolean isOwner() {
        boolean me = false;
        try {
            EMGroup group1 = EMClient.getInstance().groupManager().getGroup(mUserId);
            String owner = group1.getOwner();
            me = owner.equals(UserAccountVO.sharedInstance().getPersonalInfo().user_id);
        } catch (Exception e) {

        }
        return me;
    }

    @Override
    public void onClick(View v) {
        if (v == addMembers) {
            // The member list here comes from the local cache, not the server, and the owner is
            // appended at the end rather than the front.
            EMGroup group = EMClient.getInstance().groupManager().getGroup(mUserId);
            if (group != null) {
                EMGroup instance = EMClient.getInstance().groupManager().getGroup(group.getGroupId());
                List<String> members = instance.getMembers();
                members.add(group.getOwner());
                AddUserToChatGroupVC.startVC(getActivity(), AddUserToChatGroupVC.AddUserToGroup, mUserId);
                // Hands the current members to the picker through a static field on
                // AddUserToChatGroupVC.
                AddUserToChatGroupVC.groupMembers = members;
            }
        } else if (v == removeMembers) {
            AddUserToChatGroupVC.startVC(getActivity(), AddUserToChatGroupVC.RemoveUserFromGroup, mUserId);
        } else {
            // Any other clicked view is taken to be a member button; its tag picks the id, which
            // must be a decimal integer or parseInt throws.
            int index = (int) v.getTag();
            clickNameJumpTo(0, Integer.parseInt(members.get(index)));
        }
    }
}
