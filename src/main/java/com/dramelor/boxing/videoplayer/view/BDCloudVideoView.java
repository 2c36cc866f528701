/*
 * Wraps one MediaPlayer at a time around a SurfaceView child, prepares the source asynchronously
 * and keeps two states: currentState, what the player is now, and targetState, what the caller
 * last asked for. Either setVideoPath or the surface being created opens the player; the prepared
 * callback records the video size, resizes the surface, applies a pending seek and starts playback
 * if start came earlier. start, pause, seekTo and the getters go through isInPlaybackState, so
 * calls made before preparation are remembered instead of reaching MediaPlayer. Every player
 * callback goes to the matching listener with the wrapper, and every state change goes through
 * setState.
 */
package com.dramelor.boxing.videoplayer.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.baidu.cloud.media.player.IMediaPlayer;

/**
 * The app's video view: plays a local or network video with Android's MediaPlayer on a
 * SurfaceView kept at the video's aspect ratio, and reports to the listener types of the cloud
 * player interface plus every change of its PlayerState.
 */
public class BDCloudVideoView extends FrameLayout {

    /**
     * STATE_IDLE stands for no player or a released one; STATE_ERROR is also set when opening
     * throws, not only from MediaPlayer's error callback.
     */
    public enum PlayerState {
        STATE_ERROR,
        STATE_IDLE,
        STATE_PREPARING,
        STATE_PREPARED,
        STATE_PLAYING,
        STATE_PAUSED,
        STATE_PLAYBACK_COMPLETED
    }

    public interface OnPlayerStateListener {
        void onPlayerStateChanged(PlayerState nowState);
    }

    /**
     * The player handed to the listeners.
     */
    private static class AndroidMediaPlayer implements IMediaPlayer {
        /**
         * The MediaPlayer this wrapper is handed out for; the view calls it directly through this
         * field.
         */
        final MediaPlayer mediaPlayer;

        AndroidMediaPlayer(MediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }
    }

    private SurfaceView surfaceView;
    /**
     * Null while no surface exists; openVideo attaches the display only when it is set, and
     * surfaceCreated attaches it to a player opened earlier.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Null before the first open and after releasePlayer, and tested by most methods before they
     * touch MediaPlayer.
     */
    private AndroidMediaPlayer player;
    private Uri uri;

    /**
     * Changed only by setState, or silently by releasePlayer when it is not told to notify.
     */
    private PlayerState currentState = PlayerState.STATE_IDLE;
    /**
     * What the caller asked for; a start before the video is prepared plays it once prepared.
     */
    private PlayerState targetState = PlayerState.STATE_IDLE;
    /**
     * Milliseconds to seek to once prepared; 0 means no seek is pending.
     */
    private int seekWhenPrepared = 0;
    /**
     * True between a buffering-start info event and the matching end or first rendered frame; read
     * by isReallyPlaying.
     */
    private boolean isBuffering = false;
    /**
     * The last size the player reported; while either is 0 fitSurface leaves the surface alone.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private OnPlayerStateListener onPlayerStateListener;

    public BDCloudVideoView(Context context) {
        this(context, null);
    }

    public BDCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        // The surface fills the view until the video size is known; fitSurface later shrinks it
        // and keeps it centred.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Kept so that a later openVideo can attach the display.
                surfaceHolder = holder;
                if (player != null) {
                    // A player opened before the surface existed gets its display now.
                    player.mediaPlayer.setDisplay(holder);
                } else {
                    // With no player yet, the new surface opens the video if a uri is already set;
                    // otherwise openVideo returns at once.
                    openVideo();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the display is detached; the player keeps its state, and surfaceCreated
                // attaches the next surface to it.
                surfaceHolder = null;
                if (player != null) {
                    player.mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnPlayerStateListener(OnPlayerStateListener l) {
        onPlayerStateListener = l;
    }

    /**
     * Sets the video to play; it is prepared at once and played on start().
     */
    public void setVideoPath(String path) {
        // An empty or null path clears the uri, and openVideo then returns without touching the
        // current player.
        uri = TextUtils.isEmpty(path) ? null : Uri.parse(path);
        // A new source drops any seek that was asked for the old one.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // Releasing without notifying sets currentState to IDLE silently, so the state listener
        // hears PREPARING next rather than IDLE and then PREPARING.
        releasePlayer(false);
        MediaPlayer mediaPlayer = new MediaPlayer();
        final AndroidMediaPlayer wrapped = new AndroidMediaPlayer(mediaPlayer);
        // Each callback below captures this wrapper, not the player field, so a callback of a
        // released player still reports the wrapper it belonged to.
        player = wrapped;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                // fitSurface does nothing while the view has no size yet; onSizeChanged runs it
                // again once it has one.
                fitSurface();
                setState(PlayerState.STATE_PREPARED);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(wrapped);
                }
                // The pending seek is applied after the prepared listener has run and is then
                // cleared, so it happens only once.
                if (seekWhenPrepared != 0) {
                    mp.seekTo(seekWhenPrepared);
                    seekWhenPrepared = 0;
                }
                // A start() that arrived while preparing only set targetState; this carries it
                // out.
                if (targetState == PlayerState.STATE_PLAYING) {
                    start();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                fitSurface();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Setting targetState as well means a start asked for earlier no longer applies to
                // a later prepare.
                targetState = PlayerState.STATE_PLAYBACK_COMPLETED;
                setState(PlayerState.STATE_PLAYBACK_COMPLETED);
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(wrapped);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // As on completion, the target is overwritten so a later prepare of this player
                // does not start playback on its own.
                targetState = PlayerState.STATE_ERROR;
                setState(PlayerState.STATE_ERROR);
                if (onErrorListener != null) {
                    onErrorListener.onError(wrapped, what, extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not call the
                // completion listener after it.
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering ends either with an explicit end event or with the first rendered
                // video frame.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    isBuffering = true;
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                        || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    isBuffering = false;
                }
                // True only when a listener exists and reports that it handled the event.
                return onInfoListener != null && onInfoListener.onInfo(wrapped, what, extra);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(wrapped, percent);
                }
            }
        });
        try {
            // Any failure from here to prepareAsync, a bad uri included, goes to the error
            // listener as MEDIA_ERROR_UNKNOWN with extra 0.
            mediaPlayer.setDataSource(getContext(), uri);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Returns at once; the state becomes PREPARED only when onPrepared runs.
            mediaPlayer.prepareAsync();
            setState(PlayerState.STATE_PREPARING);
        } catch (Exception e) {
            targetState = PlayerState.STATE_ERROR;
            setState(PlayerState.STATE_ERROR);
            if (onErrorListener != null) {
                onErrorListener.onError(wrapped, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count as playback states, the ones in which
     * the view passes start, pause, seek and position calls to MediaPlayer.
     */
    private boolean isInPlaybackState() {
        return player != null
                && currentState != PlayerState.STATE_ERROR
                && currentState != PlayerState.STATE_IDLE
                && currentState != PlayerState.STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            player.mediaPlayer.start();
            setState(PlayerState.STATE_PLAYING);
        } else if ((player == null || currentState == PlayerState.STATE_ERROR) && uri != null) {
            // Played again after stopPlayback or an error: the video is prepared anew.
            openVideo();
        }
        // Set in every case, so a start made before preparation plays once the video is prepared.
        targetState = PlayerState.STATE_PLAYING;
    }

    public void pause() {
        // A prepared player that is not playing keeps its state, yet targetState still becomes
        // PAUSED so a later prepare does not start on its own.
        if (isInPlaybackState() && player.mediaPlayer.isPlaying()) {
            player.mediaPlayer.pause();
            setState(PlayerState.STATE_PAUSED);
        }
        targetState = PlayerState.STATE_PAUSED;
    }

    public void stopPlayback() {
        if (player != null) {
            try {
                player.mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // Not started yet: nothing to stop.
            }
        }
        // With notifyIdle true the listener hears IDLE, and since player is then null a later
        // start() opens the video again.
        releasePlayer(true);
        targetState = PlayerState.STATE_IDLE;
    }

    /**
     * Does nothing when no player exists, so a second call changes nothing.
     */
    private void releasePlayer(boolean notifyIdle) {
        if (player != null) {
            player.mediaPlayer.reset();
            player.mediaPlayer.release();
            player = null;
            // The buffering flag belongs to the released player and is cleared with it.
            isBuffering = false;
            if (notifyIdle) {
                setState(PlayerState.STATE_IDLE);
            } else {
                currentState = PlayerState.STATE_IDLE;
            }
        }
    }

    /**
     * Position in milliseconds; before the video is prepared it is applied once prepared.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            player.mediaPlayer.seekTo(msec);
            // A direct seek cancels any position still waiting for preparation.
            seekWhenPrepared = 0;
        } else {
            // Before preparation only the last requested position is kept; earlier ones are
            // overwritten.
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && player.mediaPlayer.isPlaying();
    }

    /**
     * Playing and not waiting for data, so the picture is really moving.
     */
    public boolean isReallyPlaying() {
        return isPlaying() && !isBuffering;
    }

    /**
     * Length in milliseconds, 0 until the video is prepared.
     */
    public int getDuration() {
        return isInPlaybackState() ? player.mediaPlayer.getDuration() : 0;
    }

    /**
     * Position in milliseconds, 0 until the video is prepared.
     */
    public int getCurrentPosition() {
        return isInPlaybackState() ? player.mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Size of the video in pixels, 0 until the player has reported it.
     */
    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    private void setState(PlayerState state) {
        // Repeated states are dropped, so the listener hears each transition once.
        if (currentState != state) {
            currentState = state;
            if (onPlayerStateListener != null) {
                onPlayerStateListener.onPlayerStateChanged(state);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The surface is fitted again whenever the view itself is resized.
        fitSurface();
    }

    /**
     * Sizes the surface to the largest rectangle of the video's aspect ratio that fits this view.
     */
    private void fitSurface() {
        int width = getWidth();
        int height = getHeight();
        // An unknown size, of either the video or the view, leaves the surface as it is.
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        // Cross-multiplying compares the aspect ratios without division: a 1920x1080 video in a
        // 1000x1000 view gives 1920*1000 > 1000*1080, so the width fills and the height is
        // 1000*1080/1920 = 562 after integer division.
        if (videoWidth * height > width * videoHeight) {
            params.width = width;
            params.height = width * videoHeight / videoWidth;
        } else {
            params.height = height;
            // Otherwise the height fills: a 720x1280 video in a 1000x1000 view becomes 1000 high
            // and 1000*720/1280 = 562 wide.
            params.width = height * videoWidth / videoHeight;
        }
        params.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(params);
    }
}
