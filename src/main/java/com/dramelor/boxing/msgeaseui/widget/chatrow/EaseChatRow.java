/*
 * Builds each row in the constructor: the subclass inflates its layout and finds its views, then
 * the shared views are looked up by id. A view missing from a layout stays null, and every later
 * step skips it. setUpView binds a message and position, fills the shared views, lets the subclass
 * fill its own, shows the send state and wires the taps; updateView redraws only the content and
 * the status. Taps go first to the screen's MessageListItemClickListener; bubble taps fall back to
 * the EaseChatRowActionCallback, which is the row's presenter.
 */
package com.dramelor.boxing.msgeaseui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.EMDateUtils;
import com.dramelor.boxing.msgeaseui.utils.EaseUserUtils;
import com.hyphenate.chat.EMMessage;

import java.util.Date;

/**
 * One row of the chat message list. A subclass inflates its own layout (chosen by the message
 * direction) into the row and fills its content; the views every row layout may hold are handled
 * here: the time (shown when the message is the first or more than five minutes after the one
 * before), the sender's avatar and, in group chats and chat rooms, his nickname, the bubble and,
 * for sent messages, the sending progress and the failed mark (tap to send again).
 */
public abstract class EaseChatRow extends LinearLayout {

    /** Messages closer than this to the one before them show no time. */
    private static final long TIME_GAP = 5 * 60 * 1000;

    /** What the chat screen does when a row is tapped. */
    public interface MessageListItemClickListener {
        /** True when the tap on the bubble was handled (the row's presenter then does nothing). */
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onResendClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }

    /** What the row's presenter does on taps the chat screen left to it. */
    public interface EaseChatRowActionCallback {
        void onBubbleClick(EMMessage message);
    }

    protected LayoutInflater inflater;
    protected Context context;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;

    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected View bubbleLayout;
    protected TextView usernickView;
    protected ProgressBar progressBar;
    protected ImageView statusView;

    protected MessageListItemClickListener itemClickListener;
    protected EaseChatRowActionCallback itemActionCallback;

    /**
     * initView runs inside this constructor, before a subclass's field initialisers and
     * constructor body run. A subclass field that its hooks set must therefore have no
     * initialiser, or the initialiser would overwrite it afterwards.
     */
    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        // inflater must be set before initView, because onInflateView uses it.
        inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        // The shared views can only be found after the subclass has inflated its layout into this
        // row, so this order is required.
        onInflateView();
        // findViewById returns null when the inflated layout has no view with that id; the null
        // checks in the methods below rely on this.
        timeStampView = (TextView) findViewById(R.id.timestamp);
        userAvatarView = (ImageView) findViewById(R.id.iv_userhead);
        bubbleLayout = findViewById(R.id.bubble);
        usernickView = (TextView) findViewById(R.id.tv_userid);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        statusView = (ImageView) findViewById(R.id.msg_status);
        onFindViewById();
    }

    /**
     * Binds the row to msg at position and fills it.
     */
    public void setUpView(EMMessage msg, int position, MessageListItemClickListener itemClickListener,
                          EaseChatRowActionCallback itemActionCallback) {
        // The row can be bound to another message and position, so both are replaced before
        // anything reads them; the tap listeners read message when tapped, so they act on the
        // message bound last.
        this.message = msg;
        this.position = position;
        this.itemClickListener = itemClickListener;
        this.itemActionCallback = itemActionCallback;

        // Order: shared views, then the subclass content, then the send state, then the listeners.
        setUpBaseView();
        onSetUpView();
        updateStatusView();
        setClickListener();
    }

    /** The row's message changed (its send status, for instance): shows it again. */
    public void updateView(EMMessage msg) {
        // Time, avatar and nickname are not recomputed here; only the subclass content and the
        // send state are.
        onViewUpdate(msg);
        updateStatusView();
    }

    private void setUpBaseView() {
        if (timeStampView != null) {
            // The previous message comes from the adapter, so whether the time shows depends on
            // the list neighbour. Position 0, or a position past the adapter's end, counts as
            // having no previous message, and the time shows.
            EMMessage previous = position > 0 && position - 1 < adapter.getCount()
                    ? (EMMessage) adapter.getItem(position - 1) : null;
            // The gap is taken as an absolute value, so an older message listed after a newer one
            // is judged the same way. The test is strictly greater: 10:00:00 then 10:04:59 hides
            // the time, exactly 300000 ms hides it, and 10:05:01 shows it.
            if (previous == null || Math.abs(message.getMsgTime() - previous.getMsgTime()) > TIME_GAP) {
                timeStampView.setText(EMDateUtils.getTimestampString(new Date(message.getMsgTime())));
                timeStampView.setVisibility(View.VISIBLE);
            } else {
                timeStampView.setVisibility(View.GONE);
            }
        }
        if (userAvatarView != null) {
            // The avatar is looked up by the sender id for sent messages too.
            EaseUserUtils.setUserAvatar(context, message.getFrom(), userAvatarView);
        }
        if (usernickView != null) {
            // The nickname shows only on received messages outside one-to-one chats; sent rows and
            // single chats hide it.
            if (message.direct() == EMMessage.Direct.RECEIVE && message.getChatType() != EMMessage.ChatType.Chat) {
                EaseUserUtils.setUserNick(message.getFrom(), usernickView);
                usernickView.setVisibility(View.VISIBLE);
            } else {
                usernickView.setVisibility(View.GONE);
            }
        }
    }

    private void updateStatusView() {
        // Received rows never show progress or the failed mark.
        if (message.direct() != EMMessage.Direct.SEND) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (statusView != null) {
                statusView.setVisibility(View.GONE);
            }
            return;
        }
        EMMessage.Status status = message.status();
        if (progressBar != null) {
            // CREATE counts as in progress along with INPROGRESS, so a message not yet handed to
            // sending already shows the spinner; any other status hides it.
            progressBar.setVisibility(status == EMMessage.Status.INPROGRESS || status == EMMessage.Status.CREATE
                    ? View.VISIBLE : View.GONE);
        }
        if (statusView != null) {
            // Only FAIL shows the mark, and setClickListener makes that mark the resend button.
            statusView.setVisibility(status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
        }
    }

    private void setClickListener() {
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter's callback runs only when no listener is set or the listener
                    // returns false.
                    if (itemClickListener != null && itemClickListener.onBubbleClick(message)) {
                        return;
                    }
                    if (itemActionCallback != null) {
                        itemActionCallback.onBubbleClick(message);
                    }
                }
            });
            bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleLongClick(message);
                    }
                    // The long click is always consumed, even without a listener, so no ordinary
                    // click follows it.
                    return true;
                }
            });
        }
        if (statusView != null) {
            statusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onResendClick(message);
                    }
                }
            });
        }
        if (userAvatarView != null) {
            userAvatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarClick(message.getFrom());
                    }
                }
            });
            userAvatarView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarLongClick(message.getFrom());
                        return true;
                    }
                    // When nothing handles the long click it returns false, so the system may
                    // still deliver the ordinary avatar click after it.
                    return false;
                }
            });
        }
    }

    /** Inflates the row's layout into this row. */
    protected abstract void onInflateView();

    /** Finds the row's own views. */
    protected abstract void onFindViewById();

    /** The message (or its state) changed: shows it again. */
    protected abstract void onViewUpdate(EMMessage msg);

    /** Fills the row's own views from message. */
    protected abstract void onSetUpView();
}
