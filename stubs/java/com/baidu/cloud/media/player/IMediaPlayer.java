/**
 * Stand-in for the Baidu cloud media player SDK's IMediaPlayer (not served by any registry): the player type that
 * the project's own BDCloudVideoView hands to its listeners, and those listener interfaces.
 */
package com.baidu.cloud.media.player;

/**
 * Has no player methods, unlike the Baidu SDK's IMediaPlayer, so a listener can call nothing on
 * mp.
 */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }
}
