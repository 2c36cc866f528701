/*
 * Ties the share-user message type to its row view and handles taps on it: it creates
 * EaseChatRowShareUser rows, leaves send and receive handling to the base presenter, and opens the
 * shared user's page when the bubble is tapped.
 */
package com.dramelor.boxing.msgeaseui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dramelor.boxing.msgeaseui.widget.chatrow.EaseChatRow;
import com.dramelor.boxing.msgeaseui.widget.chatrow.EaseChatRowShareUser;
import com.dramelor.boxing.user.vc.BoxerUserVC;
import com.hyphenate.chat.EMMessage;

/**
 * 分享用户给好友
 */
public class EaseChatShareUserPresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowShareUser(cxt, message, position, adapter);
    }

    @Override
    protected void handleReceiveMessage(EMMessage message) {
        super.handleReceiveMessage(message);
    }

    @Override
    protected void handleSendMessage(EMMessage message) {
        super.handleSendMessage(message);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        // Reads the same attribute the row reads; a missing one becomes -1, and a non-numeric
        // value makes Integer.valueOf throw NumberFormatException.
        String id = message.getStringAttribute("userIdValue", "-1");
        BoxerUserVC.startVCForShare(getContext(), Integer.valueOf(id));
    }
}
