/*
 * Plays a clip of a file through one MediaPlayer, managed with the flags prepared, started and
 * paused. setMediaFilePath reads the frame rate and prepares the player synchronously. start seeks
 * to the clip start and begins a self-rescheduling progressTask on the main looper. Every 100 ms
 * that task reports the position and detects the clip end; onClipEnd then either loops or
 * finishes. The player's completion listener covers a file that ends before the clip does. Clip
 * times are kept in microseconds and divided by 1000 for MediaPlayer, which works in milliseconds.
 */
package com.dramelor.boxing.mediastream.session;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.dramelor.boxing.mediastream.listener.PreviewStateListener;

import java.io.File;

/**
 * Plays a clip of a video file on a surface with Android's MediaPlayer: playback starts at the
 * clip start and ends (or loops) at the clip end. The state changes, the elapsed time within the
 * clip and the file's duration and size go to the PreviewStateListener.
 */
public class MediaPreviewSession {

    /**
     * The clip end is detected up to one interval late, so playback can run up to 100 ms past it.
     */
    private static final int PROGRESS_INTERVAL_MS = 100;

    private final Context context;
    /**
     * progressTask and the finish callbacks run on the main thread through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PreviewStateListener listener;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer player;
    private String filePath;
    private boolean videoEnabled = true;
    private boolean audioEnabled = true;
    private boolean looping = false;
    private long clipStartUs = 0;
    private long clipLengthUs = 0;
    /**
     * Read by readFrameRate; 0 when the file has no video frame rate.
     */
    private long frameRate = 0;

    private boolean prepared = false;
    private boolean started = false;
    private boolean paused = false;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Attaches the surface when it appears after the player was opened; openPlayer only
            // attaches a surface that is already valid.
            if (player != null && videoEnabled) {
                player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (player != null) {
                // Detaches the player from the surface that is going away.
                player.setDisplay(null);
            }
        }
    };

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once stopped or paused; start() and resume() post the task again.
            if (player == null || !started || paused) {
                return;
            }
            int position = player.getCurrentPosition();
            // For example, with a clip start of 2,000,000 us and a position of 2,500 ms, elapsed
            // is 500. A seek that lands before the clip start gives 0.
            int elapsed = (int) Math.max(0, position - clipStartUs / 1000);
            // For example, a start of 2,000,000 us with a length of 3,000,000 us ends the clip at
            // 5,000 ms.
            if (clipLengthUs > 0 && position >= (clipStartUs + clipLengthUs) / 1000) {
                onClipEnd(elapsed);
                return;
            }
            if (listener != null) {
                listener.onProgress(elapsed, frameRate);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public MediaPreviewSession(Context context) {
        // Keeps the application context, so the session does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void setPreviewStateListener(PreviewStateListener listener) {
        this.listener = listener;
    }

    public void setVideoAudioEnabled(boolean video, boolean audio) {
        this.videoEnabled = video;
        this.audioEnabled = audio;
        if (player != null) {
            // Volume takes effect at once. The video flag only applies when a surface is next
            // attached, in openPlayer or surfaceCreated.
            applyVolume();
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
        }
        surfaceHolder = holder;
        if (holder != null) {
            holder.addCallback(surfaceCallback);
        }
    }

    /**
     * Opens the file and reports its duration; the frame rate of its video track is passed with
     * the progress.
     */
    public void setMediaFilePath(String path) {
        // Any previous player is dropped without a listener call. The new file is then opened on
        // the calling thread.
        releasePlayer();
        filePath = path;
        readFrameRate();
        openPlayer();
    }

    /**
     * Clip to play, in microseconds; a length of 0 or less plays to the end of the file.
     */
    public void configMediaFileClip(long startUs, long lengthUs) {
        // A negative start becomes 0.
        clipStartUs = Math.max(0, startUs);
        clipLengthUs = lengthUs;
        // Seeks at once only while playing; otherwise start() seeks when it runs.
        if (player != null && prepared && started) {
            player.seekTo((int) (clipStartUs / 1000));
        }
    }

    public void start() {
        if (player == null) {
            // Reopens the file after release(), provided a path was set.
            openPlayer();
        }
        if (player == null || !prepared) {
            return;
        }
        // Always restarts from the clip start, including after stop() or the end of the clip.
        player.seekTo((int) (clipStartUs / 1000));
        player.start();
        started = true;
        paused = false;
        if (listener != null) {
            listener.onStarted();
        }
        // Removing the task before posting it keeps a single progress chain running.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    /**
     * Ends the playback of the clip before its end; start() plays it again from the clip start.
     */
    public void stop() {
        if (player == null || !started) {
            return;
        }
        // Measured before pausing, in the same way progressTask measures it.
        int elapsed = (int) Math.max(0, player.getCurrentPosition() - clipStartUs / 1000);
        handler.removeCallbacks(progressTask);
        player.pause();
        started = false;
        paused = false;
        if (listener != null) {
            listener.onStopped();
            // true marks an end by stop(); onClipEnd passes false when the clip reached its end.
            listener.onFinish(true, elapsed);
        }
    }

    public void pause() {
        if (player != null && started && !paused) {
            handler.removeCallbacks(progressTask);
            player.pause();
            paused = true;
            if (listener != null) {
                listener.onPaused();
            }
        }
    }

    public void resume() {
        if (player != null && started && paused) {
            player.start();
            paused = false;
            if (listener != null) {
                listener.onResumed();
            }
            handler.post(progressTask);
        }
    }

    public void release() {
        // Stops the progress task before the player goes away, so the task cannot run against a
        // null player.
        handler.removeCallbacks(progressTask);
        releasePlayer();
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
        }
        if (listener != null) {
            listener.onReleased();
        }
    }

    private void onClipEnd(int elapsed) {
        if (looping) {
            // Looping: the clip restarts at its start, and the progress chain continues.
            player.seekTo((int) (clipStartUs / 1000));
            player.start();
            handler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
            return;
        }
        player.pause();
        // Clearing started stops the progress task and makes the completion listener ignore a
        // later end of file. paused stays false.
        started = false;
        if (listener != null) {
            listener.onFinish(false, elapsed);
        }
    }

    private void openPlayer() {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, Uri.fromFile(new File(filePath)));
            if (videoEnabled && surfaceHolder != null && surfaceHolder.getSurface() != null
                    && surfaceHolder.getSurface().isValid()) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (listener != null) {
                        // The third argument is 1 when the file's metadata has a nonzero rotation
                        // and 0 otherwise. readRotation opens the file again on each call.
                        listener.onSizeChanged(width, height, readRotation() != 0 ? 1 : 0);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // This only counts while playing. It covers a clip whose length is 0 or less,
                    // or one that runs past the end of the file. The progress task is removed so
                    // onClipEnd does not run twice.
                    if (started) {
                        handler.removeCallbacks(progressTask);
                        onClipEnd((int) Math.max(0, mp.getDuration() - clipStartUs / 1000));
                    }
                }
            });
            // prepare() blocks until the file is ready.
            mediaPlayer.prepare();
            // player is assigned only after a successful prepare, so a failed open leaves it null.
            player = mediaPlayer;
            prepared = true;
            applyVolume();
            if (listener != null) {
                listener.onDuration(mediaPlayer.getDuration());
            }
        } catch (Exception e) {
            // A failed open is silent: no listener call is made, and start() then returns early.
            mediaPlayer.release();
            player = null;
            prepared = false;
        }
    }

    private void applyVolume() {
        // Audio is muted through a volume of 0; the audio track is still played.
        float volume = audioEnabled ? 1f : 0f;
        player.setVolume(volume, volume);
    }

    private void releasePlayer() {
        if (player != null) {
            handler.removeCallbacks(progressTask);
            player.release();
            player = null;
        }
        // The flags are reset even when no player exists, so start() requires a fresh open.
        prepared = false;
        started = false;
        paused = false;
    }

    private void readFrameRate() {
        // Reset first, so the previous file's rate is never reported for a new file.
        frameRate = 0;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(filePath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // The first video track that has a frame rate wins.
                if (mime != null && mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    break;
                }
            }
        } catch (Exception e) {
            frameRate = 0;
        } finally {
            extractor.release();
        }
    }

    private int readRotation() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A missing value gives 0. A value that is not a number throws, and the catch below
            // turns that into 0 as well.
            return TextUtils.isEmpty(rotation) ? 0 : Integer.parseInt(rotation);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // already released
            }
        }
    }
}
