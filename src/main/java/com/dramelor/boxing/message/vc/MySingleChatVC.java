/*
 * Activity that shows one conversation (a single chat, a group or the chat room) by hosting the
 * chat fragment. The static starters put the id, display name and chat type into the intent;
 * onCreate reads them back and passes the same extras on to the fragment. The title depends on the
 * chat type: a cached user name, a group name or member list with a count, or the chat room name.
 * EventBus events keep the title current and close the screen when the group is removed or the
 * chat room is exited, and permissions are requested shortly after creation.
 */
package com.dramelor.boxing.message.vc;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.AndroidKeyboard;
import com.dramelor.boxing.common.utility.AndroidWorkaround;
import com.dramelor.boxing.common.utility.PermissionManager;
import com.dramelor.boxing.ui.dialog.AlertCommonDialog;
import com.dramelor.boxing.eventbus.ChatGroupChangeEvent;
import com.dramelor.boxing.eventbus.ChatMsgChangeEvent;
import com.dramelor.boxing.eventbus.ChatRemoveGroupEvent;
import com.dramelor.boxing.eventbus.ChatRoomUpdateEvent;
import com.dramelor.boxing.eventbus.ExitChatRoomEvent;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatRoomVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.dramelor.boxing.msgeaseui.ui.EaseChatFragment;
import com.dramelor.boxing.msgeaseui.utils.EaseCommonUtils;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;
import com.dramelor.boxing.user.service.UerInfoService;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySingleChatVC extends AppBaseActivity {
    //聊天人或群id
    private String mUserId;
    //聊天人或群昵称
    private String nickName;
    // 1 = single chat, 2 = group chat, 3 = chat room
    private int mChatType;

    private EaseChatFragment.EaseChatFragmentHelper helper;

    private EaseChatFragment chatFragment;

    /**
     * For a single chat the name passed here only seeds the extra: setupViews replaces it with the
     * name from the chat user cache.
     */
    public static void startSingleChatVC(Context context, String id, String name) {
        Intent intent = new Intent(context, MySingleChatVC.class);
        intent.putExtra("userId", id);
        intent.putExtra("nickName", name);
        intent.putExtra("chatType", EaseCommonUtils.CHATTYPE_SINGLE);
        context.startActivity(intent);
    }

    /**
     * Single chat opened from the TT screens, which pass the peer's nickname and avatar: a peer not
     * yet in the chat user cache is cached with them, so the title and rows can name him.
     */
    public static void startMethosForNewConversion(Context context, String id, String name, String avatar) {
        if (!TextUtils.isEmpty(name) && ChatInfoVO.sharedInstance().getUser(id) == null) {
            ChatInfoVO.sharedInstance().addUser(new ChatUserVO(id, name, avatar, 0));
        }
        startSingleChatVC(context, id, name);
    }

    public static void startGroupChatVC(Context context, String id, String name) {
        Intent intent = new Intent(context, MySingleChatVC.class);
        intent.putExtra("userId", id);
        intent.putExtra("nickName", name);
        intent.putExtra("chatType", EaseCommonUtils.CHATTYPE_GROUP);
        context.startActivity(intent);
    }

    /**
     * The chat room id and name are read from the chat room model when this is called, not passed
     * in by the caller.
     */
    public static void startChatRoomChatVC(Context context) {
        Intent intent = new Intent(context, MySingleChatVC.class);
        String id = ChatRoomVO.getInstance().getChatRoomId();
        String name = ChatRoomVO.getInstance().getChatRoomName();
        intent.putExtra("userId", id);
        intent.putExtra("nickName", name);
        intent.putExtra("chatType", EaseCommonUtils.CHATTYPE_CHATROOM);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_chat_vc);

        mUserId = getIntent().getStringExtra("userId");
        nickName = getIntent().getStringExtra("nickName");
        // A missing chatType extra falls back to a single chat.
        mChatType = getIntent().getIntExtra("chatType", EaseCommonUtils.CHATTYPE_SINGLE);

        // The fields must be read from the intent before setupViews, because the title and the nav
        // bar icon are chosen from them.
        setupViews();
        setupListeners();


        chatFragment = new MyChatVCFragment();
        // The fragment gets the same extras bundle, so the userId and chatType keys are shared
        // between this activity and the fragment.
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        // The permission request is posted on the decor view, so it runs on the main thread about
        // 500 ms after onCreate rather than during it.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestAudioPermissions();
            }
        }, 500);

        // Exactly one of the two layout helpers is attached, depending on whether the device has a
        // navigation bar.
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        } else {
            AndroidKeyboard.assistActivity(this);
        }

        // The isRegistered check avoids registering twice, which EventBus would reject with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted as the screen goes away so that other subscribers can refresh their view of the
        // chat messages.
        EventBus.getDefault().post(new ChatMsgChangeEvent());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        autoInjectAllFields();
        // The literals 2 and 1 are the group and single chat types from the field comment. Any
        // other value is treated as the chat room.
        if (2 == mChatType) {

            // An empty or default name is rebuilt from the group data; otherwise the title is the
            // name plus the member count, e.g. "Boxers(5)".
            if (TextUtils.isEmpty(nickName) || "未命名".equals(nickName)) {
                getGroupName();
            } else {
                customNavBar.titleView.setText(nickName + "(" + groupCount() + ")");
            }

        } else if (1 == mChatType) {
            nickName = ChatInfoVO.sharedInstance().getUserName(mUserId);
            customNavBar.titleView.setText(nickName);
            // When the cache has no nickname for this user, the returned name equals the id. In
            // that case the profile is fetched, and the title shows the id until the request
            // succeeds.
            if (nickName.equals(mUserId)) {
                getPersonalInfo(mUserId);
            }
        } else {
            if (TextUtils.isEmpty(nickName)) {
                nickName = ChatRoomVO.getInstance().getChatRoomName();
            }
            customNavBar.titleView.setText(nickName);
        }

        customNavBar.shareImg.setVisibility(View.VISIBLE);
        // The share icon always becomes visible. Only its image depends on the chat type: the
        // person icon for a single chat, the group icon for everything else.
        if (1 == mChatType) {
            customNavBar.shareImg.setImageResource(R.mipmap.singlechat_personicon);
        } else {
            customNavBar.shareImg.setImageResource(R.mipmap.groupchat_personicon);
        }
    }

    private void getPersonalInfo(String id) {
        UerInfoService service = new UerInfoService();
        // The request carries no body parameters; the user id goes in as an int, so a non-numeric
        // id makes parseInt throw before anything is sent.
        service.param = new NoParamsParam();

        service.getOrdinaryUerInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                // On success the profile is cached for later lookups and becomes the title. On
                // failure nothing changes and the id stays on screen.
                SpecialUerInfoResult userResult = (SpecialUerInfoResult)result;
                ChatUserVO user = new ChatUserVO(userResult.user_id + "", userResult.nick_name,
                        userResult.avatar, userResult.getIdentity(), userResult.user_type, userResult.title);
                ChatInfoVO.sharedInstance().addUser(user);
                nickName = userResult.nick_name;
                customNavBar.titleView.setText(nickName);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse networkResponse) {

            }
        }, Integer.parseInt(id));
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        customNavBar.shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A group or chat room opens its details screen only if the local SDK still knows
                // it; otherwise a toast is shown. A single chat always opens its details screen.
                if (mChatType == EaseCommonUtils.CHATTYPE_GROUP) {
                    EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(mUserId);
                    if (emGroup != null) {
                        ChatDetailVC.startVC(MySingleChatVC.this, mUserId, mChatType);
                    } else {
                        showToast("群组已解散或您已被移出群组");
                    }
                } else if (mChatType == EaseCommonUtils.CHATTYPE_SINGLE) {
                    ChatDetailVC.startVC(MySingleChatVC.this, mUserId, mChatType);
                } else {
                    EMChatRoom emChatRoom = EMClient.getInstance().chatroomManager().getChatRoom(mUserId);
                    if (emChatRoom != null) {
                        ChatRoomDetailVC.startVC(MySingleChatVC.this, mUserId);
                    } else {
                        showToast("聊天室已解散或您已被移出聊天室");
                    }
                }
            }
        });
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        String id = intent.getStringExtra("userId");
        // An intent for the same id goes to the normal handling. An intent for a different id
        // finishes this screen and starts a fresh one with that intent.
        if (mUserId.equals(id)) {
            // 同一聊天对象，直接交给super处理
            super.onNewIntent(intent);
        } else {
            // 不同的聊天对象，关闭当前页面并重新打开
            finish();
            startActivity(intent);
        }
    }

    private void getGroupName() {
        // If the SDK has no such group, nothing happens and the title stays as it was.
        EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(mUserId);
        if (emGroup != null) {
            List<String> chatMembers = emGroup.getMembers();

            nickName = emGroup.getGroupName();

            // The owner is put at the front, so the member-name title lists the owner first.
            chatMembers.add(0, emGroup.getOwner());
            getMembersFinish(chatMembers);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatGroupChangeEvent(ChatGroupChangeEvent event) {
        if (mChatType == EaseCommonUtils.CHATTYPE_GROUP) {
            EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(mUserId);
            // A null lookup means the group was disbanded or the user was removed, so the title
            // is left as it is.
            if (emGroup == null) {
                return;
            }
            nickName = emGroup.getGroupName();
            // A default group name is replaced by a title built from member names.
            if (nickName.equals("未命名")) {
                getGroupName();
            } else {
                customNavBar.titleView.setText(nickName + "(" + groupCount() + ")");
            }
        }
    }

    private void getMembersFinish(List<String> members) {

        Log.d("tuotian", "group members: " + members.toString());
        // Only an empty or default name is rebuilt. For members [a, b, c] with cached names Ann,
        // Bo and Cy, the title becomes "Ann,Bo,Cy(" plus groupCount() plus ")", with no comma
        // after the last name.
        if (TextUtils.isEmpty(nickName) || nickName.equals("未命名")) {
            nickName = "";
            for (int i = 0; i < members.size(); i++) {
                String id = members.get(i);
                nickName += ChatInfoVO.sharedInstance().getUserName(id);

                if (i < members.size() - 1) {
                    nickName += ",";
                }
            }
        }
        customNavBar.titleView.setText(nickName + "(" + groupCount() + ")");
    }

    private int groupCount() {
        EMGroup group = EMClient.getInstance().groupManager().getGroup(mUserId);
        // Adds one to the SDK's member list size, e.g. 4 members give "(5)". Returns 0 when the
        // group cannot be found.
        return group != null ? group.getMembers().size() + 1 : 0;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sets the title to nickName alone, so a group title shows here without the
        // count suffix that setupViews adds.
        customNavBar.titleView.setText(nickName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCharRemoveGroupEvent(ChatRemoveGroupEvent event) {
        finish();
    }

    private void requestAudioPermissions() {
        // 0x6a is the request code handed back in every listener callback. Granting both
        // permissions needs no further action.
        PermissionManager.sharedInstance().requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 0x6a, new PermissionManager.Listener() {
            @Override
            public void onGranted(int requestCode) {

            }

            @Override
            public void onDenied(int requestCode) {
                AlertCommonDialog dialog = new AlertCommonDialog(MySingleChatVC.this, "未获得应用数据运行所需要的权限，请在设置中开启权限后再使用", "设置", "取消") {
                    @Override
                    public void onPositiveClick() {
                        // Opens the system app-details page for this package, where the user can
                        // turn the permissions on.
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + MySingleChatVC.this.getPackageName()));
                        MySingleChatVC.this.startActivity(intent);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                };
                dialog.show();
                // Same single-match VdsAgent chain as elsewhere: tracked stops the later checks
                // after the first match.
                boolean tracked = false;
                if (VdsAgent.isRightClass("com/dramelor/boxing/message/vc/MySingleChatVC$4$1", "show", "()V",
                        "android/app/Dialog")) {
                    VdsAgent.showDialog((Dialog) dialog);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/message/vc/MySingleChatVC$4$1", "show", "()V",
                        "android/widget/Toast")) {
                    VdsAgent.showToast((Toast) (Object) dialog);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/message/vc/MySingleChatVC$4$1", "show", "()V",
                        "android/app/TimePickerDialog")) {
                    VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/message/vc/MySingleChatVC$4$1", "show", "()V",
                        "android/widget/PopupMenu")) {
                    VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                }
            }

            @Override
            public void onAlwaysDenied(int requestCode, List<String> deniedAuthorities) {
                // The permission manager shows its own dialog for permissions the user has denied
                // permanently.
                PermissionManager.sharedInstance().showAlwaysDeniedDialog(MySingleChatVC.this, deniedAuthorities);
            }
        });
    }

    @Subscribe
    public void onExitChatRoom(ExitChatRoomEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatRoomUpdate(ChatRoomUpdateEvent event) {
        // Only the chat room screen follows chat room name updates. The null check skips the
        // update if the nav bar is not set up yet.
        if (mChatType == EaseCommonUtils.CHATTYPE_CHATROOM && customNavBar != null) {
            nickName = ChatRoomVO.getInstance().getChatRoomName();
            customNavBar.titleView.setText(nickName);
        }
    }
}
