/*
 * Shows the details of a one-to-one chat: the peer's avatar and nickname, a way to clear the chat
 * history, a link to the peer's profile, and an icon for starting a group chat with that peer. The
 * peer id and chat type come from the fragment arguments in onActivityCreated. When the view is
 * built, the add icon is hidden and a contact request starts; the icon appears only if the peer is
 * in the returned contact list. When a SelectContactVOEvent with at least one contact arrives, a
 * group of the peer plus those contacts is created on the server. A notice is then sent to the
 * group, the group chat opens, and the host activity finishes.
 */
package com.dramelor.boxing.message.vc;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.eventbus.ChatGroupChangeEvent;
import com.dramelor.boxing.eventbus.SelectContactVOEvent;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.service.ContactService;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.dramelor.boxing.message.vo.ContactVO;
import com.dramelor.boxing.msgeaseui.utils.EaseCommonUtils;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatDetailSingleFragment extends AppBaseFragment {

    @InjectView(id = R.id.private_chat_detail_headerImg)
    RoundImageView ivHeaderImg;
    @InjectView(id = R.id.private_detail_clear_message)
    TextView tvClearMessage;
    @InjectView(id = R.id.private_chat_detail_add_friend)
    ImageView ivAddFriend;

    @InjectView(id = R.id.private_chat_detail_name)
    private TextView tvUserName;

    @InjectView(id = R.id.ll_person)
    LinearLayout llPerson;

    /**
     * Peer user id read from the arguments. It serves as the conversation id, the first member of
     * any new group, and the key matched against the contact list.
     */
    private String mUserId;

    /**
     * Chooses the conversation type when the history is cleared. It defaults to single chat when
     * the argument is absent.
     */
    private int mChatType;

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.fragment_private_chat_detail, null);
        setupViews();
        setupListeners();
        // Hidden by default. getContacts shows it only if the peer turns out to be one of the
        // user's contacts.
        ivAddFriend.setVisibility(View.GONE);
        // The request is asynchronous, so the view is returned before the icon's final visibility
        // is known.
        getContacts();
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments, mUserId stays null and the header is left empty.
        if (getArguments() != null) {
            mUserId = getArguments().getString("userId");
            mChatType = getArguments().getInt("chatType", EaseCommonUtils.CHATTYPE_SINGLE);

            // The avatar and nickname come from the shared ChatInfoVO cache. If the peer is not
            // cached, the header keeps its layout defaults.
            ChatUserVO VO = ChatInfoVO.sharedInstance().getUser(mUserId);
            if (VO != null) {
                ivHeaderImg.setImgUrl(StringUtils.imageThumbUrl(VO.avatar));
                tvUserName.setText(VO.nick_name);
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

        tvClearMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirm dialog guards the clear, because clearing cannot be undone from this
                // screen.
                CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), "温馨提示", "确定清空聊天记录", "取消", "确定", new DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        // onDismiss is the confirm path. The true flag asks the SDK to create the
                        // conversation if none exists, so clearAllMessages has an object to act
                        // on.
                        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mUserId, EaseCommonUtils.getConversationType(mChatType), true);
                        conversation.clearAllMessages();
                        showToast("已清空聊天记录");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                alertDialog.show();
            }
        });

        ivAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker is seeded with the peer through a static list, so the group it
                // creates starts with the person from this chat.
                ArrayList<String> arrMembers = new ArrayList<>();
                arrMembers.add(mUserId);
                AddUserToChatGroupVC.groupMembers = arrMembers;
                AddUserToChatGroupVC.startVC(ChatDetailSingleFragment.this.getActivity(), AddUserToChatGroupVC.CreateGroup);
            }
        });

        // 点击人，进入到个人详情
        llPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping your own entry does nothing. For anyone else, the cached user's type and
                // numeric id choose the profile screen.
                if(!UserAccountVO.sharedInstance().getPersonalInfo().user_id.equals(mUserId)) {
                    ChatUserVO VO = ChatInfoVO.sharedInstance().getUser(mUserId);
                    if (VO != null) {
                        clickNameJumpTo(VO.type, Integer.parseInt(VO.user_id));
                    }
                }
            }
        });
    }

    @Subscribe
    public void onSelectContactVOEvent(SelectContactVOEvent event) {
        // An empty selection is ignored, so no group is created with only the peer in it.
        if (event.arrContacts.size() > 0) {
            final ArrayList<String> arrMembers = new ArrayList<>();
            // The peer goes first, then each chosen contact's numeric id as a string. For example,
            // peer "7" with contacts 12 and 30 gives ["7", "12", "30"].
            arrMembers.add(mUserId);
            for (ContactVO item : event.arrContacts) {
                arrMembers.add(item.id + "");
            }

            // Members join without confirming and may invite others. The group size is capped by
            // AppDef.EMMaxUsers.
            EMGroupOptions options = new EMGroupOptions();
            options.inviteNeedConfirm = false;
            options.maxUsers = AppDef.EMMaxUsers;
            options.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;	// 私有群，群成员可以邀请他人加入
            EMClient.getInstance().groupManager().asyncCreateGroup("未命名", "asyncCreateGroup", arrMembers.toArray(new String[0]), "邀请加入群聊", options, new EMValueCallBack<EMGroup>() {
                @Override
                public void onSuccess(EMGroup emGroup) {
                    //发送通知给刚刚创建的群
                    String content = UserAccountVO.sharedInstance().getPersonalInfo().nick_name + " 邀请" + ChatInfoVO.sharedInstance().getUserNames(arrMembers) + "加入群聊";
                    // The text names the current user and every member in arrMembers. It is sent
                    // as a group message tagged with msgType "commandMsg".
                    EMMessage msg = EMMessage.createTxtSendMessage(content, emGroup.getGroupId());
                    msg.setChatType(EMMessage.ChatType.GroupChat);
                    msg.setAttribute("msgType", "commandMsg");   //作为扩展属性发送到对方
                    EMClient.getInstance().chatManager().sendMessage(msg);

                    // UI work is posted to the main thread because the SDK success callback is not
                    // assumed to run there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Opens the new group chat. ChatGroupChangeEvent tells group lists to
                            // refresh, and finishing the host removes this details screen from the
                            // back stack.
                            MySingleChatVC.startGroupChatVC(getActivity(), emGroup.getGroupId(), emGroup.getGroupName());

                            // 发送事件 刷新自己群组列表
                            EventBus.getDefault().post(new ChatGroupChangeEvent());

                            getActivity().finish();
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                    mLogger.d("创建群组失败: " + s);
                    // Any creation error is logged with the SDK message. The user sees a toast,
                    // posted to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("超出群组人数上限");
                        }
                    });
                }
            });
        }
    }


    // 获取好友关系列表
    private void getContacts(){
        // Shows a loading indicator. The base-class serviceSuccess and serviceFailed handlers run
        // first in each outcome.
        showCommitLoading();

        // 请求好友列表
        ContactService service = new ContactService();
        ContactService.ContactParam param = new ContactService.ContactParam();
        service.param = param;
        service.getMyContacts(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                ContactService.ContactResult contactResult = (ContactService.ContactResult)result;
                if (contactResult.results != null) {
                    for (ContactVO item : contactResult.results) {
                        // Contact ids are numbers, so they are turned into strings to compare with
                        // mUserId. If results is null or has no match, the icon stays hidden.
                        if (mUserId.equals(item.id+"")) {
                            ivAddFriend.setVisibility(View.VISIBLE);
                            // The first match is enough, so the loop stops there.
                            return;
                        }
                    }
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse error) {
                serviceFailed(service, error);
            }
        });

    }
}
