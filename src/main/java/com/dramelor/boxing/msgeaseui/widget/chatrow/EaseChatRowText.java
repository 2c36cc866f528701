/*
 * Inflates the received or sent layout by direction and fills its one text view with the message
 * digest, turned into spans where smiley codes appear. An update rebinds the message and fills the
 * view again.
 */
package com.dramelor.boxing.msgeaseui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.msgeaseui.utils.EaseCommonUtils;
import com.dramelor.boxing.msgeaseui.utils.EaseSmileUtils;
import com.hyphenate.chat.EMMessage;

/**
 * Chat row for a text message (with its smiley codes shown as emoji); a message of a kind the
 * chat has no row for shows its digest (for example "[视频]") here.
 */
public class EaseChatRowText extends EaseChatRow {

    private TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        message = msg;
        onSetUpView();
    }

    @Override
    protected void onSetUpView() {
        // Using the digest instead of the body text means any message type yields some text.
        // SPANNABLE stores the text as a Spannable, which carries the emoji spans made by
        // getSmiledText.
        contentView.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(message, context)),
                TextView.BufferType.SPANNABLE);
    }
}
