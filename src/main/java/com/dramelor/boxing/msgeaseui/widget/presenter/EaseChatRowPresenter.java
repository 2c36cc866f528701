/*
 * createChatRow must run first: it stores the context and adapter and builds the row through the
 * subclass factory. setup then binds each message to that row, passing the presenter itself as the
 * row's bubble callback, and branches by direction. For a sent message still being sent, it
 * registers a status callback that redraws the row on the UI thread when sending ends. A received
 * message is marked read in its conversation.
 */
package com.dramelor.boxing.msgeaseui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dramelor.boxing.msgeaseui.widget.chatrow.EaseChatRow;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

/**
 * Makes the row of one kind of chat message, binds it to each message the list shows in it and
 * does what a tap on its bubble does. Sent messages show their send state; received ones are
 * marked read when they are shown.
 */
public abstract class EaseChatRowPresenter implements EaseChatRow.EaseChatRowActionCallback {

    private EaseChatRow chatRow;
    private Context context;
    private BaseAdapter adapter;
    private EMMessage message;
    private int position;

    public EaseChatRow createChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        this.context = cxt;
        this.adapter = adapter;
        this.message = message;
        this.position = position;
        chatRow = onCreateChatRow(cxt, message, position, adapter);
        return chatRow;
    }

    public void setup(EMMessage msg, int position, EaseChatRow.MessageListItemClickListener itemClickListener) {
        this.message = msg;
        this.position = position;
        // Passing this as the action callback is how onBubbleClick overrides in subclasses receive
        // taps.
        chatRow.setUpView(message, position, itemClickListener, this);
        if (msg.direct() == EMMessage.Direct.SEND) {
            handleSendMessage(msg);
        } else {
            handleReceiveMessage(msg);
        }
    }

    /** A tap on the bubble that the chat screen left to the row; nothing by default. */
    @Override
    public void onBubbleClick(EMMessage message) {
    }

    protected abstract EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter);

    /**
     * A sent message is shown: while it is still being sent, its row is shown again once the send
     * ends.
     */
    protected void handleSendMessage(final EMMessage message) {
        // Only CREATE and INPROGRESS need a callback; a message already sent or failed shows its
        // final state through setUpView.
        if (message.status() != EMMessage.Status.CREATE && message.status() != EMMessage.Status.INPROGRESS) {
            return;
        }
        // showAgain posts to the row, so the view update runs on the UI thread whichever thread
        // calls back.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                showAgain();
            }

            @Override
            public void onError(int code, String error) {
                showAgain();
            }

            // Progress is not shown; the row changes only when sending ends.
            @Override
            public void onProgress(int progress, String status) {
            }

            private void showAgain() {
                chatRow.post(new Runnable() {
                    @Override
                    public void run() {
                        // The row may have been bound to another message in the meantime; the
                        // identity check then leaves it alone, so a late callback cannot redraw it
                        // with the wrong message.
                        if (getMessage() == message) {
                            chatRow.updateView(message);
                        }
                    }
                });
            }
        });
    }

    /** A received message is shown: it is read now. */
    protected void handleReceiveMessage(EMMessage message) {
        // Only unread messages are handled. The conversation found by id marks the message read
        // there; when none is found, only the message object's flag is cleared.
        if (message.isUnread()) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.conversationId());
            if (conversation != null) {
                conversation.markMessageAsRead(message.getMsgId());
            } else {
                message.setUnread(false);
            }
        }
    }

    public EaseChatRow getChatRow() {
        return chatRow;
    }

    protected Context getContext() {
        return context;
    }

    protected BaseAdapter getAdapter() {
        return adapter;
    }

    protected EMMessage getMessage() {
        return message;
    }

    protected int getPosition() {
        return position;
    }
}
