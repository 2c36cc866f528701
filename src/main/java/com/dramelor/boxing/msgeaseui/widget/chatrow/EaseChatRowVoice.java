/*
 * Inflates by direction and shows the body length as seconds. It asks the voice presenter whether
 * this message is the one playing, so a row bound again during playback stays dimmed. The
 * presenter also calls setPlaying directly when playback starts or stops.
 */
package com.dramelor.boxing.msgeaseui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.msgeaseui.widget.presenter.EaseChatVoicePresenter;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

/**
 * Chat row for a voice message: the voice mark and the length in seconds; the mark is dimmed while
 * the recording plays.
 */
public class EaseChatRowVoice extends EaseChatRow {

    private ImageView voiceImageView;
    private TextView voiceLengthView;

    public EaseChatRowVoice(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_voice : R.layout.ease_row_sent_voice, this);
    }

    @Override
    protected void onFindViewById() {
        voiceImageView = (ImageView) findViewById(R.id.iv_voice);
        voiceLengthView = (TextView) findViewById(R.id.tv_length);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        message = msg;
        onSetUpView();
    }

    @Override
    protected void onSetUpView() {
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
        // A length of 7 shows as 7 followed by a double quote mark.
        voiceLengthView.setText(body.getLength() + "\"");
        setPlaying(EaseChatVoicePresenter.isPlaying(message.getMsgId()));
    }

    public void setPlaying(boolean playing) {
        // Alpha is 0.4 while playing and 1 otherwise; only the mark changes, the length text does
        // not.
        voiceImageView.setAlpha(playing ? 0.4f : 1f);
    }
}
