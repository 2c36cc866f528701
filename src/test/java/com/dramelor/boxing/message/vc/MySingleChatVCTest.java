/*
 * Checks that a one-to-one chat screen lists a conversation's history as rows, one received and
 * one sent, each with its text inside the bubble and an avatar. No server is used. The account's
 * token and profile are set directly as user 901. The chat client builds the history by logging in
 * as 902 to send to 901, then as 901 to reply.
 */
package com.dramelor.boxing.message.vc;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** 1:1 chat: the conversation's received and sent messages show as rows with their texts. */
@RunWith(RobolectricTestRunner.class)
public class MySingleChatVCTest {

    /**
     * Callback that drops every result; the test does not wait on the chat calls.
     */
    private static final EMCallBack IGNORE = new EMCallBack() {
        @Override public void onSuccess() {}
        @Override public void onError(int code, String error) {}
        @Override public void onProgress(int progress, String status) {}
    };

    @Test
    public void showsReceivedAndSentMessagesAsRows() {
        PersonalInfoService.PersonalInfoResult me = new PersonalInfoService.PersonalInfoResult();
        me.user_id = "901";
        me.nick_name = "Me";
        UserAccountVO.sharedInstance().setToken("token");
        // Sets the app account to user 901, the same id the chat client logs in as below.
        UserAccountVO.sharedInstance().setPersonalInfo(me);

        EMClient.getInstance().login("902", "pw902", IGNORE);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("hello", "901"));
        EMClient.getInstance().logout(true);
        // The client stays logged in as 901, the conversation's owner, when the screen opens.
        EMClient.getInstance().login("901", "pw901", IGNORE);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("hi back", "902"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySingleChatVC.class)
                .putExtra("userId", "902").putExtra("nickName", "Bob").putExtra("chatType", 1);
        MySingleChatVC activity = Robolectric.buildActivity(MySingleChatVC.class, intent).setup().get();
        // Idling runs posted work so the adapter is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.message_list);
        ListAdapter adapter = list.getAdapter();
        // Rows follow sending order: the received hello first, then the reply.
        assertEquals(2, adapter.getCount());
        assertRow(adapter.getView(0, null, list), "hello");
        assertRow(adapter.getView(1, null, list), "hi back");
        // Received and sent rows use different view types.
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
    }

    /**
     * The text must sit inside the bubble, and every row has an avatar.
     */
    private static void assertRow(View row, String text) {
        assertEquals(text, ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
        View bubble = row.findViewById(R.id.bubble);
        assertNotNull(bubble.findViewById(R.id.tv_chatcontent));
        assertNotNull(row.findViewById(R.id.iv_userhead));
    }
}
