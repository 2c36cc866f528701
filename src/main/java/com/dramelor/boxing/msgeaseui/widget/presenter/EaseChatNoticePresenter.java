/*
 * Makes notice rows only. Bubble taps keep the inherited empty handler, so a tap on a notice does
 * nothing unless the chat screen's listener handles it.
 */
package com.dramelor.boxing.msgeaseui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dramelor.boxing.msgeaseui.widget.chatrow.EaseChatRow;
import com.dramelor.boxing.msgeaseui.widget.chatrow.EaseChatRowNotice;
import com.hyphenate.chat.EMMessage;

/**
 * The app's notices in a chat (msgType "commandMsg").
 */
public class EaseChatNoticePresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowNotice(cxt, message, position, adapter);
    }
}
