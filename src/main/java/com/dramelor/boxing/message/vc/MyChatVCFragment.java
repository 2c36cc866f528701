/*
 * Hosts one chat conversation and acts as its own chat helper, so the base chat fragment calls
 * back into it for avatar taps, bubble clicks, extend-menu items and custom rows. Tapping another
 * cached user's avatar opens that user's profile screen. In a chat room, an authorized user who
 * long-presses an avatar gets a confirmation dialog, and confirming mutes that member through the
 * chat room model. The mute result is shown as a toast, and a successful mute also refreshes the
 * chat room model. The fragment stays subscribed to EventBus from onCreate to onDestroy.
 */
package com.dramelor.boxing.message.vc;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.ui.dialog.AlertCommonDialog;
import com.dramelor.boxing.eventbus.KeyboardEvent;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatRoomVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.dramelor.boxing.msgeaseui.ui.EaseChatFragment;
import com.dramelor.boxing.msgeaseui.utils.EaseCommonUtils;
import com.dramelor.boxing.msgeaseui.widget.chatrow.EaseCustomChatRowProvider;
import com.dramelor.boxing.user.vc.BoxerUserVC;
import com.growingio.android.sdk.agent.VdsAgent;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyChatVCFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    private boolean isRobot;

    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    private static final int ITEM_VIDEO = 11;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a subscriber class that has no @Subscribe method. The empty
        // onKeyboardEvent handler is what lets this call succeed, so it must stay while this
        // registration does.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it, the default bus would keep a
        // reference to the destroyed fragment and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setUpView() {
        // The title bar is hidden and this fragment is set as helper before super.setUpView()
        // runs, so both are in place when the base setup starts.
        hideTitleBar();
        setChatFragmentHelper(this);
        super.setUpView();
    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
    }

    @Override
    public void onEnterToChatDetails() {
    }

    @Override
    public void onAvatarClick(String username) {
        // Tapping your own avatar does nothing. For other users missing from the local cache
        // nothing happens either, and user_id must parse as an int.
        if (!UserAccountVO.sharedInstance().getPersonalInfo().user_id.equals(username)) {
            ChatUserVO user = ChatInfoVO.sharedInstance().getUser(username);
            if (user != null) {
                clickNameJumpTo(user.type, Integer.parseInt(user.user_id));
            }
        }
    }

    @Override
    public void onAvatarLongClick(String username) {
        // 3 = chat room
        if (chatType == EaseCommonUtils.CHATTYPE_CHATROOM) {
            // Only users the chat room model reports as authorized get the mute dialog. For
            // everyone else a long press does nothing.
            if (ChatRoomVO.getInstance().authorized()) {
                ChatUserVO user = ChatInfoVO.sharedInstance().getUser(username);
                // The dialog falls back to the raw username when the user is not in the local
                // cache, and uses the cached nick_name otherwise.
                String nickName = username;
                if (user != null) {
                    nickName = user.nick_name;
                }
                AlertCommonDialog commonDialog = new AlertCommonDialog(getContext(), "确定禁言" + nickName + "？", "确定", "取消") {
                    @Override
                    public void onPositiveClick() {
                        muteMember(username);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                };
                commonDialog.show();
                // Each isRightClass check guards one VdsAgent call, and tracked skips the later
                // checks once one has matched. So at most one of the four VdsAgent calls runs,
                // after the dialog has already been shown.
                boolean tracked = false;
                if (VdsAgent.isRightClass("com/dramelor/boxing/message/vc/MyChatVCFragment$1", "show", "()V",
                        "android/app/Dialog")) {
                    VdsAgent.showDialog((Dialog) commonDialog);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/message/vc/MyChatVCFragment$1", "show", "()V",
                        "android/widget/Toast")) {
                    VdsAgent.showToast((Toast) (Object) commonDialog);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/message/vc/MyChatVCFragment$1", "show", "()V",
                        "android/app/TimePickerDialog")) {
                    VdsAgent.showDialog((TimePickerDialog) (Object) commonDialog);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/message/vc/MyChatVCFragment$1", "show", "()V",
                        "android/widget/PopupMenu")) {
                    VdsAgent.showPopupMenu((PopupMenu) (Object) commonDialog);
                }
            }
        }
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        //消息框点击事件
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        //消息框长按
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider()
    {
        /**
         * 设置自定义的ChatRow展示
         */
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onKeyboardEvent(KeyboardEvent event) {
        //软键盘状态修改
    }

    /**
     * toProfile to be called, you can do something, if you like
     *
     * @param userId
     */
    protected void clickNameJumpTo(int type, int userId) {
        // The type argument is ignored: every user type opens the same profile screen, keyed only
        // by userId.
        BoxerUserVC.startVC(getActivity(), userId);
    }

    private void muteMember(String userId) {
        // Both outcomes end in a toast. Only a success asks the chat room model to update; a
        // failure leaves it untouched.
        ChatRoomVO.getInstance().muteMember(userId, new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                showToast("禁言成功");
                ChatRoomVO.getInstance().update();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse networkResponse) {
                showToast("禁言失败");
            }
        });
    }

    private void showToast(final String toast) {
        // The service callbacks may arrive off the main thread, so the toast is posted to the UI
        // thread. Nothing is shown when the fragment is no longer attached to an activity.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast shownToast = Toast.makeText(activity, toast, Toast.LENGTH_SHORT);
                shownToast.show();
                // The toast is shown first; this check only decides whether VdsAgent is also told
                // about it.
                if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast(shownToast);
                }
            }
        });
    }

}
