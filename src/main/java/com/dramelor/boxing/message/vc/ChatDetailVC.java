/*
 * Hosts the chat details screen for either a single or a group conversation. The conversation id
 * and chat type are passed as Intent extras through startVC. onCreate chooses
 * ChatDetailSingleFragment or ChatDetailGroupFragment from the chat type and hands both values on
 * as arguments. For group chats, the title shows a member count that is refreshed on each
 * onResume. The activity finishes when a ChatRemoveGroupEvent is delivered on the main thread.
 */
package com.dramelor.boxing.message.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.eventbus.ChatRemoveGroupEvent;
import com.dramelor.boxing.msgeaseui.utils.EaseCommonUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatDetailVC extends AppBaseActivity {

    private String mUserId;
    private int mChatType;
    private AppBaseFragment fragment;

    public static void startVC(Context context, String userId, int chatType) {
        Intent intent = new Intent(context, ChatDetailVC.class);
        intent.putExtra("userId", userId);
        intent.putExtra("chatType", chatType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail_vc);
        // The extras must be read before setupViews, because the title text depends on mChatType.
        mUserId = getIntent().getStringExtra("userId");
        mChatType = getIntent().getIntExtra("chatType", EaseCommonUtils.CHATTYPE_SINGLE);

        setupViews();
        setupListeners();

        Bundle bundle = new Bundle();
        // Only the single and group types produce a fragment, and both receive the same userId and
        // chatType arguments.
        if (mChatType == EaseCommonUtils.CHATTYPE_SINGLE) {
            fragment = new ChatDetailSingleFragment();
            bundle.putString("userId", mUserId);
            bundle.putInt("chatType", mChatType);
            fragment.setArguments(bundle);
        } else if (mChatType == EaseCommonUtils.CHATTYPE_GROUP) {
            fragment = new ChatDetailGroupFragment();
            bundle.putString("userId", mUserId);
            bundle.putInt("chatType", mChatType);
            fragment.setArguments(bundle);
        }
        getSupportFragmentManager().beginTransaction().
                add(R.id.flChatDetail, fragment).
                commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the count reflects members added or removed on screens opened
        // from here.
        updateChatGroupTitle();
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();

        if (mChatType == EaseCommonUtils.CHATTYPE_SINGLE) {
            customNavBar.titleView.setText("聊天详情");
        } else {
            // A placeholder count for group chats until updateChatGroupTitle fills in the real
            // one.
            customNavBar.titleView.setText("聊天信息（0）");
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatRemoveGroupEvent(ChatRemoveGroupEvent event) {
        finish();
    }


    private void updateChatGroupTitle() {
        if (mChatType == EaseCommonUtils.CHATTYPE_GROUP) {
            EMGroup chatGroup = EMClient.getInstance().groupManager().getGroup(mUserId);
            // If the SDK has no local copy of the group, the title keeps its current text.
            if (chatGroup == null) {
                return;
            }
            List<String> strings = chatGroup.getMembers();
            // Shows the size of the member list plus one. For example, three entries in getMembers
            // give a count of 4.
            customNavBar.titleView.setText("聊天信息（" + (strings.size() + 1) + "）");
        }
    }
}
