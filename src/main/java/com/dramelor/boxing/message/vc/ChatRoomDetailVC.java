/*
 * Shows the current chat room's details, read from the ChatRoomVO singleton: its name, its notice
 * (fetched asynchronously), and preview rows of members and muted members. Admins and owners get
 * visible edit icons and member panes, and the exit action is hidden for them. Name and notice
 * edits open EditChatRoomVC, and the new text comes back through onActivityResult keyed by the
 * result code. A ChatRoomUpdateEvent received through EventBus also refreshes the name. setupData
 * rebuilds the notice and both previews in onCreate and again on every onResume.
 */
package com.dramelor.boxing.message.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.CustomNavBar;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.eventbus.ChatRoomUpdateEvent;
import com.dramelor.boxing.eventbus.ExitChatRoomEvent;
import com.dramelor.boxing.message.view.ChatRoomMemberCell;
import com.dramelor.boxing.message.vo.ChatRoomVO;
import com.google.android.flexbox.FlexboxLayout;
import com.hyphenate.EMValueCallBack;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatRoomDetailVC extends AppBaseActivity {

    @InjectView(id = R.id.tv_chat_room_name)
    private TextView chatRoomName;

    @InjectView(id = R.id.iv_edit_name)
    private ImageView editName;

    @InjectView(id = R.id.ll_edit_name)
    private LinearLayout editNameView;

    @InjectView(id = R.id.tv_chat_room_publication)
    private TextView notificationView;

    @InjectView(id = R.id.iv_edit_publication)
    private ImageView editNotification;

    @InjectView(id = R.id.ll_edit_notification)
    private LinearLayout editNotificationView;

    @InjectView(id = R.id.fb_group_member)
    private FlexboxLayout groupMemberView;

    @InjectView(id = R.id.tv_group_member_more)
    private TextView moreGroupMember;

    @InjectView(id = R.id.tv_mute_member_more)
    private TextView moreMuteMember;

    @InjectView(id = R.id.fb_mute_member)
    private FlexboxLayout muteMemberView;

    @InjectView(id = R.id.tv_exit_chat_room)
    private TextView exitChatRoom;

    @InjectView(id = R.id.custom_nav_bar)
    private CustomNavBar navBar;

    @InjectView(id = R.id.ll_group_member)
    private LinearLayout groupMemberPane;

    @InjectView(id = R.id.ll_mute_member)
    private LinearLayout muteMemberPane;

    /**
     * Copies of the room's member and muted lists, taken on each setupData call.
     */
    private List<String> members;
    private List<String> mutes;

    /**
     * Number of 70dp cells that fit across the screen. It is set only for admins and owners;
     * otherwise it stays 0.
     */
    private int maxCount;

    /**
     * Starts the activity with no extras, since all room data comes from the ChatRoomVO singleton.
     */
    public static void startVC(Context context, String username) {
        Intent intent = new Intent(context, ChatRoomDetailVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroom_chat_detail_vc);
        setupViews();
        setupListeners();
        setupData();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        autoInjectAllFields();
        navBar.btnBack.setVisibility(View.VISIBLE);
        chatRoomName.setText(ChatRoomVO.getInstance().getChatRoomName());
        if(ChatRoomVO.getInstance().isAdmin() || ChatRoomVO.getInstance().isOwner()) {
            groupMemberPane.setVisibility(View.VISIBLE);
            muteMemberPane.setVisibility(View.VISIBLE);
            editName.setVisibility(View.VISIBLE);
            editNotification.setVisibility(View.VISIBLE);
            // The cell capacity is only needed when the member panes are shown, which is here.
            maxCount=getMaxCount();
            exitChatRoom.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        navBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row is clickable, so the role is checked again before the editor
                // opens. The chosen mode tells EditChatRoomVC which field to edit.
                if(ChatRoomVO.getInstance().authorized()){
                    EditChatRoomVC.startVC(ChatRoomDetailVC.this,EditChatRoomVC.MODE_NAME);
                }
            }
        });

        editNotificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ChatRoomVO.getInstance().authorized()){
                    EditChatRoomVC.startVC(ChatRoomDetailVC.this,EditChatRoomVC.MODE_NOTIFICATION);
                }
            }
        });

        moreGroupMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomMoreMemberVC.startVC(ChatRoomDetailVC.this, false);
            }
        });

        moreMuteMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomMoreMemberVC.startVC(ChatRoomDetailVC.this, true);
            }
        });

        exitChatRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAlertDialog dialog = new CustomAlertDialog(ChatRoomDetailVC.this, "温馨提示", "是否退出聊天室?", "否", "是", new DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Leaves the room through ChatRoomVO and then broadcasts ExitChatRoomEvent
                        // so other screens can react before this one closes.
                        ChatRoomVO.getInstance().exit();
                        EventBus.getDefault().post(new ExitChatRoomEvent());
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        });

        // The isRegistered guard avoids registering twice if setupListeners runs again. onDestroy
        // unregisters.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setupData() {
        // The notice arrives in an SDK callback, so the text view is updated through
        // runOnUiThread.
        ChatRoomVO.getInstance().getNotification(new EMValueCallBack<String>() {
            @Override
            public void onSuccess(final String notification) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notificationView.setText(notification);
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                Toast toast=Toast.makeText(ChatRoomDetailVC.this,"获取公告失败",Toast.LENGTH_SHORT);
                toast.show();
            }
        });

        // Both previews are cleared first. setupData runs in onCreate and again in onResume, and
        // cells would otherwise be duplicated.
        groupMemberView.removeAllViews();
        muteMemberView.removeAllViews();

        members=new ArrayList<>();
        members.addAll(ChatRoomVO.getInstance().getMembers());
        for(String member:members) {
            ChatRoomMemberCell memberCell = new ChatRoomMemberCell(this);
            memberCell.setUser(member);
            groupMemberView.addView(memberCell);

            // Stops once the row holds maxCount cells. When maxCount is 0, the check never matches
            // after a cell is added, so every member gets a cell.
            if(groupMemberView.getChildCount() == maxCount) {
                break;
            }
        }

        mutes= new ArrayList<>();
        mutes.addAll(ChatRoomVO.getInstance().getMutes());
        // Stops one short of maxCount to leave room for the trailing delete cell. For example,
        // maxCount 4 gives three muted members plus the delete cell.
        for(String member:mutes) {
            ChatRoomMemberCell memberCell = new ChatRoomMemberCell(this);
            memberCell.setUser(member);
            muteMemberView.addView(memberCell);

            // 留一个位置给删除按钮
            if(muteMemberView.getChildCount() == maxCount-1) {
                break;
            }
        }
        // Added even when no one is muted. Like the more link, it opens the member list in muted
        // mode.
        ChatRoomMemberCell deleteCell = new ChatRoomMemberCell(this);
        deleteCell.setDeleteButton();
        deleteCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomMoreMemberVC.startVC(ChatRoomDetailVC.this, true);
            }
        });
        muteMemberView.addView(deleteCell);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code, not the request code, tells which field was edited. A missing Intent or
        // empty content leaves both fields unchanged.
        if (data == null) {
            return;
        }
        String strRet = data.getStringExtra("content");
        if (TextUtils.isEmpty(strRet)) {
            return;
        }

        switch (resultCode) {
            case EditChatRoomVC.MODE_NAME:
                chatRoomName.setText(strRet);
                break;
            case EditChatRoomVC.MODE_NOTIFICATION:
                notificationView.setText(strRet);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the notice and previews each time the screen returns, picking up changes made
        // in the member list screens.
        setupData();
    }

    private int getMaxCount() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Width minus 20dp of margin, divided by a 70dp cell. For example, at density 3 a 1080px
        // screen gives (1080 − 60) / 210 = 4 cells.
        int width = metrics.widthPixels - DensityUtil.dp2px(20);
        int cellWidth = DensityUtil.dp2px(70);
        return width / cellWidth;
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onNameChanged(ChatRoomUpdateEvent event) {
        // Default @Subscribe delivery is on the posting thread, so the label update is moved to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatRoomName.setText(ChatRoomVO.getInstance().getChatRoomName());
            }
        });
    }
}
