/*
 * Inflates one layout for both directions and shows the message digest as plain text. An update
 * rebinds the message and sets the text again.
 */
package com.dramelor.boxing.msgeaseui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.msgeaseui.utils.EaseCommonUtils;
import com.hyphenate.chat.EMMessage;

/**
 * Chat row for a notice of the app (a text message with msgType "commandMsg", such as "X 邀请Y加入群聊"):
 * its text alone in the middle of the list, with no avatar or bubble.
 */
public class EaseChatRowNotice extends EaseChatRow {

    private TextView noticeView;

    public EaseChatRowNotice(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // The same layout serves both directions; shared views it lacks stay null and the base row
        // skips them.
        inflater.inflate(R.layout.ease_row_notice, this);
    }

    @Override
    protected void onFindViewById() {
        noticeView = (TextView) findViewById(R.id.tv_notice);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        message = msg;
        onSetUpView();
    }

    @Override
    protected void onSetUpView() {
        // The digest is set as plain text, with no smiley conversion, unlike the text row.
        noticeView.setText(EaseCommonUtils.getMessageDigest(message, context));
    }
}
