/*
 * Lists the user's existing chat conversations, lets them pick one target or several, and forwards
 * a shared post to each target as a chat message after a confirmation dialog. Conversations are
 * read from the EMClient chat manager in setData, wrapped as ShareSelectionItemVO rows, and shown
 * through an AppSimpleAdapter below a header that starts a new conversation. Single-select opens
 * ShareDetailDialog on the first tap, while multi-select collects rows in selectedList until the
 * right nav button is tapped. onShare sends the messages, and ShareCallBack reports each one's
 * result to check(), which shows one result notice when all have reported and then closes the
 * screen.
 */
package com.dramelor.boxing.share.vc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.approot.AppSimpleAdapter;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.CustomNavBar;
import com.dramelor.boxing.common.utility.AndroidKeyboard;
import com.dramelor.boxing.dialog.NotificationDialog;
import com.dramelor.boxing.dialog.ShareDetailDialog;
import com.dramelor.boxing.eventbus.SelectContactVOEvent;
import com.dramelor.boxing.message.vc.AddUserToChatGroupVC;
import com.dramelor.boxing.message.vo.ContactVO;
import com.dramelor.boxing.share.view.ShareContactListCell;
import com.dramelor.boxing.share.vo.ShareContentVO;
import com.dramelor.boxing.share.vo.ShareSelectionItemVO;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShareBoxingSelectionVC extends AppBaseActivity implements AppSimpleAdapter.Delegate, AdapterView.OnItemClickListener, ShareContactListCell.OnCheckedChangeListener, ShareDetailDialog.ShareListener {

    /**
     * Request code passed to AddUserToChatGroupVC when the header's create-conversation button is
     * tapped.
     */
    public static final int REQ_CODE = 0;

    @InjectView(id = R.id.lv_recent_friend_list)
    private ListView listView;

    @InjectView(id = R.id.custom_nav_bar)
    private CustomNavBar navBar;

    @InjectView(id = R.id.ll_no_contact)
    private LinearLayout noContact;

    /**
     * Post being shared, parsed from the "extraParam" JSON extra in setData and handed to every
     * ShareDetailDialog.
     */
    private ShareContentVO shareContentVO;

    /**
     * One row per non-chat-room conversation, in the order the conversation map's keys are
     * iterated; adapter positions index directly into this list.
     */
    private List<ShareSelectionItemVO> voList;

    private AppSimpleAdapter<ShareSelectionItemVO> adapter;

    /**
     * Rows currently chosen as share targets; bindViewData reads it to draw each checkbox, and its
     * size feeds the confirm button's count.
     */
    private List<ShareSelectionItemVO> selectedList;

    /**
     * Starts false and is only ever set to true, by the first tap on the right nav button; after
     * that, row taps toggle checkboxes instead of opening the dialog.
     */
    private boolean multiple;

    private ShareCallBack callBack;

    /**
     * Kept after setData so upDateBtnRight can enable or disable the right button depending on
     * whether any conversation exists.
     */
    private Map<String, EMConversation> conversations;

    private View createCon;
    private TextView createBtn;

    public static void startVC(Context context) {
        Intent intent = new Intent(context, ShareBoxingSelectionVC.class);
        context.startActivity(intent);
    }

    /**
     * Passes the post as a JSON string under "extraParam", the key setData reads back.
     */
    public static void startVC(Context context, String shareContentVO) {
        Intent intent = new Intent(context, ShareBoxingSelectionVC.class);
        intent.putExtra("extraParam", shareContentVO);
        context.startActivity(intent);
    }

    /**
     * Order matters: setupViews creates the lists and adapter and injects the views,
     * setupListeners uses the injected buttons, and setData fills the lists and then sets the
     * button state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_boxing_selection_vc);
        AndroidKeyboard.assistActivity(this);
        setupViews();
        setupListeners();
        setData();
    }

    private void setData() {
        String shareContentJson = getIntent().getStringExtra("extraParam");
        Gson gson = new Gson();
        shareContentVO = gson.fromJson(shareContentJson, ShareContentVO.class);

        // Chat-room conversations are skipped; the map key becomes the row id and the conversation
        // type decides later whether a message goes to a group.
        conversations = EMClient.getInstance().chatManager().getAllConversations();
        for (String key : conversations.keySet()) {
            EMConversation conversation = conversations.get(key);
            if (conversation.getType() != EMConversation.EMConversationType.ChatRoom) {
                ShareSelectionItemVO vo = new ShareSelectionItemVO(key, conversation.getType());
                voList.add(vo);
            }
        }
        // The empty-state view shows only when no qualifying conversation was found.
        if (voList.size() == 0) {
            noContact.setVisibility(View.VISIBLE);
        } else {
            noContact.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        // A single callback instance is shared by every share message built in generateMsg.
        callBack = new ShareCallBack(this);
        upDateBtnRight();
    }

    @Override
    public View buildView(int position) {
        return new ShareContactListCell(this);
    }

    @Override
    public void bindViewData(View view, Object data, int position) {
        ShareContactListCell cell = (ShareContactListCell) view;
        ShareSelectionItemVO vo = (ShareSelectionItemVO) data;
        if (vo != null) {
            cell.setMultiple(multiple);
            cell.setVO(vo);
            // Checkbox state is derived from selectedList on each bind, so recycled cells show the
            // right selection.
            cell.setCbSelected(selectedList.contains(vo));
            // The tag is the adapter position, which excludes the header, so onCheckedChanged can
            // index voList with it directly.
            cell.setCBTag(position);
            cell.setOnCheckChangeListener(this);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Injection must run before navBar, listView or noContact are touched below.
        autoInjectAllFields();
        voList = new ArrayList<>();
        selectedList = new ArrayList<>();
        navBar.btnBack.setVisibility(View.INVISIBLE);
        navBar.btnLeft.setVisibility(View.VISIBLE);
        navBar.btnLeft.setText("取消");
        navBar.btnRight.setVisibility(View.VISIBLE);
        navBar.btnRight.setText("多选");
        // The adapter wraps voList itself, so setData only needs notifyDataSetChanged after adding
        // rows.
        adapter = new AppSimpleAdapter<>(voList, this);
        listView.setAdapter(adapter);
        createCon = LayoutInflater.from(this).inflate(R.layout.share_create_conversation_head,null);
        createBtn = (TextView)createCon.findViewById(R.id.tv_create_con);
        // The header shifts ListView positions by one, which onItemClick compensates for.
        listView.addHeaderView(createCon);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        navBar.btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap switches to multi-select and redraws rows with checkboxes; later
                // taps open the confirmation dialog for everything in selectedList.
                if (!multiple) {
                    multiple = true;
                    adapter.notifyDataSetChanged();
                    navBar.btnRight.setText("确定(0)");
                } else {
                    //弹窗确认
                    ShareDetailDialog dialog = new ShareDetailDialog(ShareBoxingSelectionVC.this);
                    dialog.setTargets(selectedList);
                    dialog.setShareContentVO(shareContentVO);
                    dialog.setListener(ShareBoxingSelectionVC.this);
                    dialog.show();
                }
            }
        });
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contact picker in create-group mode; the chosen contacts come back
                // through the SelectContactVOEvent subscriber below.
                AddUserToChatGroupVC.startVCForResult(ShareBoxingSelectionVC.this,AddUserToChatGroupVC.CreateGroup,REQ_CODE,"");
            }
        });
        listView.setOnItemClickListener(this);
        // Registration is guarded so a repeated setupListeners call does not register twice;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * ListView positions count the header, so row data sits at position minus one; for example,
     * tapping position 3 selects voList.get(2).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the "create conversation" header
        if(position == 0){
            return;
        }
        if (multiple) {
            ShareContactListCell cell = (ShareContactListCell) view;
            cell.setCbSelected(!cell.getCBSelected());
        } else {
            // In single-select mode the tapped row becomes the target and the dialog opens
            // immediately.
            selectedList.add(voList.get(position-1));
            upDateBtnRight();
            //直接弹窗确认
            ShareDetailDialog dialog = new ShareDetailDialog(this);
            dialog.setTargets(selectedList);
            dialog.setShareContentVO(shareContentVO);
            dialog.setListener(this);
            dialog.show();
        }
    }

    /**
     * Builds the message that carries the share: recipients see the fixed text body, while the
     * post's type, image, text, video, sender id and dynamic id ride along as message attributes.
     */
    private EMMessage generateMsg(ShareContentVO contentVO) {
        //apns给对方看的message内容，对方看到的就是这条内容
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        //添加消息内容,消息内容作为对方收到的消息显示
        EMTextMessageBody body = new EMTextMessageBody("[对方给您转发了一条动态，请更新到最新版本查看]");
        message.addBody(body);
        //当然还可以添加一些扩展属性
        message.setAttribute("msgType",contentVO.type);
        message.setAttribute("imageValue",contentVO.image);
        message.setAttribute("textValue",contentVO.content);
        message.setAttribute("videoValue",contentVO.video);
        message.setAttribute("userIdValue",contentVO.senderId);
        message.setAttribute("dynamicIdValue",contentVO.dynamicId);
        // The status callback is what lets check() count finished sends.
        message.setMessageStatusCallback(callBack);
        return message;
    }

    /**
     * Addresses the message to one conversation id; only group conversations get the GroupChat
     * chat type, and other types keep the message's existing chat type.
     */
    private void share(String id, EMConversation.EMConversationType type, EMMessage message) {
        message.setTo(id);
        if (type == EMConversation.EMConversationType.GroupChat)
            message.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(message);
    }


    /**
     * For each target, a fresh share message is built, because share() sets the recipient on the
     * message it is given.
     */
    @Override
    public void onShare(List<ShareSelectionItemVO> shareSelectionItemVOs, ShareContentVO shareContentVO, String message) {
        // retCount is set to the number of targets, matching the one share message per target that
        // reports back through ShareCallBack.
        retCount = shareSelectionItemVOs.size();
        for (ShareSelectionItemVO vo : shareSelectionItemVOs) {
            EMMessage emMessage = generateMsg(shareContentVO);
            share(vo.id, vo.type, emMessage);
            // The optional note is sent as a separate plain text message only when it is not blank
            // after trimming; it has no status callback, so it does not affect retCount.
            if(!TextUtils.isEmpty(message.trim())){
                EMMessage textMessage = EMMessage.createTxtSendMessage(message,vo.id);
                if (vo.type == EMConversation.EMConversationType.GroupChat)
                    textMessage.setChatType(EMMessage.ChatType.GroupChat);
                EMClient.getInstance().chatManager().sendMessage(textMessage);
            }
        }
    }

    /**
     * Static, so the counters are shared at class level rather than per screen instance.
     */
    private static int retCount = 0;
    private static boolean shareRet = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCancel() {
        finish();
    }

    /**
     * Called once per share message; the result stays successful only if every send succeeds. For
     * example, with three targets where one fails, retCount goes 3, 2, 1, 0 and the failure notice
     * is shown.
     */
    public void check(boolean isSuccess) {
        retCount--;
        shareRet = shareRet && isSuccess;
        // The notice runs on the UI thread because the callback may arrive on another thread, and
        // shareRet is reset there for the next share.
        if (retCount == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (shareRet)
                        NotificationDialog.make(ShareBoxingSelectionVC.this, R.mipmap.app_icon, "分享成功").show();
                    else
                        NotificationDialog.make(ShareBoxingSelectionVC.this, R.mipmap.app_icon, "分享失败").show();
                    shareRet = true;
                }
            });
            // Selection is cleared and the screen closes as soon as the last result arrives.
            selectedList.clear();
            finish();
        }
    }

    /**
     * The checkbox tag holds the adapter position set in bindViewData, and the row is added to or
     * removed from selectedList to match the new state.
     */
    @Override
    public void onCheckedChanged(ImageView checkBox, boolean isChecked) {
        int position = (Integer) checkBox.getTag();
        if (isChecked) {
            selectedList.add(voList.get(position));
        } else {
            selectedList.remove(voList.get(position));
        }
        upDateBtnRight();
    }

    /**
     * Acts only when groupId is empty, meaning the picker was used to create a new conversation;
     * events carrying a group id are ignored here.
     */
    @Subscribe
    public void onSelectedMemberEvent(SelectContactVOEvent memberEvent) {
        if (TextUtils.isEmpty(memberEvent.groupId)) { //创建群组
            // A single picked contact becomes a direct-chat target with no group created.
            if (memberEvent.arrContacts.size() == 1) {
                ContactVO contactVO = memberEvent.arrContacts.get(0);
                ShareSelectionItemVO vo = new ShareSelectionItemVO(String.valueOf(contactVO.id), EMConversation.EMConversationType.Chat);
                List<ShareSelectionItemVO> lv = new ArrayList<>();
                lv.add(vo);
                ShareDetailDialog dialog = new ShareDetailDialog(ShareBoxingSelectionVC.this);
                dialog.setTargets(lv);
                dialog.setShareContentVO(shareContentVO);
                dialog.setListener(ShareBoxingSelectionVC.this);
                dialog.show();
            } else {
                // Two or more contacts form a new open group that members join without
                // confirmation, capped at AppDef.EMMaxUsers.
                ArrayList<String> arrMembers = new ArrayList<>();
                for (ContactVO vo : memberEvent.arrContacts) {
                    arrMembers.add(vo.id + "");
                }
                EMGroupOptions emGroupOptions = new EMGroupOptions();
                emGroupOptions.inviteNeedConfirm = false;
                emGroupOptions.maxUsers = AppDef.EMMaxUsers; //此处传限制数
                emGroupOptions.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
                EMClient.getInstance().groupManager().asyncCreateGroup("未命名", "asyncCreateGroup",
                        arrMembers.toArray(new String[0]), "邀请加入群聊", emGroupOptions, new EMValueCallBack<EMGroup>() {
                            @Override
                            public void onSuccess(final EMGroup emGroup) {
                                // Group creation reports back off the UI thread, so the dialog for
                                // the new group is shown via runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShareSelectionItemVO vo = new ShareSelectionItemVO(String.valueOf(emGroup.getGroupId()), EMConversation.EMConversationType.GroupChat);
                                        List<ShareSelectionItemVO> lv = new ArrayList<>();
                                        lv.add(vo);
                                        ShareDetailDialog dialog = new ShareDetailDialog(ShareBoxingSelectionVC.this);
                                        dialog.setTargets(lv);
                                        dialog.setShareContentVO(shareContentVO);
                                        dialog.setListener(ShareBoxingSelectionVC.this);
                                        dialog.show();
                                    }
                                });
                            }

                            @Override
                            public void onError(int errorCode, final String errorMessage) {
                                mLogger.d("创建群组失败: " + errorMessage);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("群组创建失败");
                                    }
                                });
                            }
                        });
            }
        }
    }

    private void upDateBtnRight(){
        // The label shows the selection count only in multi-select mode; the button is clickable
        // only when at least one conversation exists and is greyed out otherwise.
        int itemCount = selectedList.size();
        String text;
        if(multiple){
            text = "确定("+itemCount+")";
        }else{
            text = "多选";
        }
        navBar.btnRight.setText(text);
        /**检查是否有对话*/
        navBar.btnRight.setClickable(conversations.size() != 0);
        navBar.btnRight.setTextColor(conversations.size() == 0 ? Color.GRAY: Color.WHITE);
    }

    /**
     * Sends each share message's final status to check(); the stored context is not used by these
     * methods.
     */
    class ShareCallBack implements EMCallBack {

        public Context context;

        public ShareCallBack(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess() {
            check(true);
        }

        @Override
        public void onError(int code, String error) {
            check(false);
        }

        /**
         * Progress updates are ignored; only the final result matters for counting.
         */
        @Override
        public void onProgress(int progress, String status) {

        }
    }
}
