/*
 * Keeps one player for the whole app in static fields guarded by the class lock: the player, the
 * id of the message it plays and the row showing it. A bubble tap stops whatever is playing, then
 * starts this message's local recording unless it was the one playing. Completion and stopPlaying
 * clear the fields and undim the row. Rows ask isPlaying when bound, so the dimmed state follows
 * the message, not the view.
 */
package com.dramelor.boxing.msgeaseui.widget.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.dramelor.boxing.msgeaseui.widget.chatrow.EaseChatRow;
import com.dramelor.boxing.msgeaseui.widget.chatrow.EaseChatRowVoice;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.IOException;

/**
 * Voice messages; a tap plays the recording, a tap on the one playing stops it. One recording
 * plays at a time.
 */
public class EaseChatVoicePresenter extends EaseChatRowPresenter {

    private static MediaPlayer player;
    private static String playingMsgId;
    private static EaseChatRowVoice playingRow;

    public static synchronized boolean isPlaying(String msgId) {
        return msgId != null && msgId.equals(playingMsgId);
    }

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowVoice(cxt, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        // This is read before stopPlaying clears the id. Tapping the playing message gives true,
        // stops it and returns, so a second tap works as stop.
        boolean wasPlaying = isPlaying(message.getMsgId());
        stopPlaying();
        if (wasPlaying) {
            return;
        }
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(body.getLocalUrl());
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            mediaPlayer.release();
            Toast.makeText(getContext(), "语音文件无法播放", Toast.LENGTH_SHORT).show();
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
        // The three fields are set together under the lock, so isPlaying never sees the id without
        // the player.
        synchronized (EaseChatVoicePresenter.class) {
            player = mediaPlayer;
            playingMsgId = message.getMsgId();
            // The cast holds because this presenter only makes EaseChatRowVoice rows.
            playingRow = (EaseChatRowVoice) getChatRow();
        }
        mediaPlayer.start();
        playingRow.setPlaying(true);
    }

    /** Stops the recording that plays, if one does. */
    public static void stopPlaying() {
        MediaPlayer mediaPlayer;
        EaseChatRowVoice row;
        synchronized (EaseChatVoicePresenter.class) {
            mediaPlayer = player;
            row = playingRow;
            player = null;
            playingMsgId = null;
            playingRow = null;
        }
        // The player and row are used outside the lock after the fields are cleared, so a second
        // call finds null and does nothing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (row != null) {
            row.setPlaying(false);
        }
    }
}
