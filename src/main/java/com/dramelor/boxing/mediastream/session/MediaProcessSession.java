/*
 * Runs one job at a time on a worker thread. start() copies the settings and launches process().
 * process() opens the extractor and muxer, copies samples in a single loop and cleans up, then
 * decides between deleting the output and posting the finish. stop() only sets the volatile
 * cancelled flag, which the loop checks before each sample and each posted callback checks on
 * delivery. Starting again after a stop waits for the old worker and clears its pending posts
 * before resetting the flag.
 */
package com.dramelor.boxing.mediastream.session;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import com.dramelor.boxing.mediastream.config.ProcessConfig;
import com.dramelor.boxing.mediastream.listener.ProcessStateListener;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Writes a clip of a video file to a new MP4 file on a worker thread: the samples of the video
 * and audio tracks from the sync frame at or before the clip start up to the clip end are copied
 * with MediaExtractor and MediaMuxer, their times moved so the new file starts at zero. The
 * samples keep their encoding: re-encoding to the configured size and bitrate needs the device's
 * codecs and is not done here.
 *
 * Progress (0-100) and the finish are reported on the main thread. onFinish gets true and the
 * output size in bytes when the clip was written in full, false and 0 when it failed; a job ended
 * by stop() reports nothing and leaves no output file.
 */
public class MediaProcessSession {

    /**
     * 1 MiB at least; raised to the largest KEY_MAX_INPUT_SIZE among the copied tracks.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    private final ProcessConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ProcessStateListener listener;
    private String inputPath;
    private String outputPath;
    private boolean saveMp4 = false;
    private long clipStartUs = 0;
    private long clipLengthUs = 0;

    /**
     * Written by the caller's thread and read by the worker and the main thread, hence volatile.
     */
    private volatile boolean cancelled = false;
    /**
     * Written by the worker. After the loop it decides whether a final 100 still needs to be
     * posted.
     */
    private volatile int lastReported = -1;
    /**
     * Read and replaced only inside synchronized methods.
     */
    private Thread worker;

    public MediaProcessSession(Context context, ProcessConfig config) {
        this.config = config;
    }

    public void setProcessStateListener(ProcessStateListener listener) {
        this.listener = listener;
    }

    public void setMediaFilePath(String path) {
        this.inputPath = path;
    }

    /**
     * Clip to write, in microseconds; a length of 0 or less runs to the end of the file.
     */
    public void configMediaFileClip(long startUs, long lengthUs) {
        this.clipStartUs = Math.max(0, startUs);
        this.clipLengthUs = lengthUs;
    }

    /**
     * Whether to write the result as an MP4 file, and where.
     */
    public void configMp4Saver(boolean enable, String path) {
        // With enable false, a job finishes at once with onFinish(false, 0).
        this.saveMp4 = enable;
        this.outputPath = path;
    }

    private synchronized boolean isRunning() {
        return worker != null && worker.isAlive();
    }

    public synchronized void start() {
        if (isRunning()) {
            if (!cancelled) {
                // A job that is running and not cancelled makes start() a no-op.
                return;
            }
            // A stopped job ends at its next sample; wait for it so the two jobs share no state.
            try {
                // Blocks the caller until the old worker sees cancelled and finishes its cleanup.
                worker.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and starts no new job.
                Thread.currentThread().interrupt();
                return;
            }
            // Needed because cancelled becomes false just below. Runnables the old job had already
            // posted would then pass their check and reach the listener.
            mainHandler.removeCallbacksAndMessages(null);
        }
        cancelled = false;
        lastReported = -1;
        // Copies the settings, so setters called during the run do not affect it.
        final String in = inputPath;
        final String out = outputPath;
        final boolean save = saveMp4;
        final long start = clipStartUs;
        final long length = clipLengthUs;
        worker = new Thread("MediaProcessSession") {
            @Override
            public void run() {
                process(in, out, save, start, length);
            }
        };
        worker.start();
    }

    /**
     * Ends a running job; its partly written file is deleted.
     */
    public synchronized void stop() {
        // Does not wait: the worker notices the flag at its next loop pass, and callbacks still
        // queued are dropped when they run.
        cancelled = true;
    }

    private void process(String in, String out, boolean save, long startUs, long lengthUs) {
        if (!save || in == null || out == null || !new File(in).exists()) {
            postFinish(false, 0);
            return;
        }
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean muxerStarted = false;
        boolean ok = false;
        try {
            extractor.setDataSource(in);
            File outFile = new File(out);
            if (outFile.getParentFile() != null) {
                outFile.getParentFile().mkdirs();
            }
            // Creating the MediaMuxer creates or truncates the output file.
            muxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            int trackCount = extractor.getTrackCount();
            int[] muxerTracks = new int[trackCount];
            int bufferSize = DEFAULT_BUFFER_SIZE;
            // A null config is accepted and gives a rotation of 0 and an unknown duration of 0.
            int rotation = config != null ? config.getInputVideoRotation() : 0;
            long durationUs = config != null ? config.getInputDurationInUs() : 0;
            int selected = 0;
            for (int i = 0; i < trackCount; i++) {
                // -1 marks a track that is not copied.
                muxerTracks[i] = -1;
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null || !(mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    continue;
                }
                extractor.selectTrack(i);
                // Every track must be added before muxer.start().
                muxerTracks[i] = muxer.addTrack(format);
                selected++;
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    // The longest track sets the duration used for the clip end.
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
            }
            if (selected == 0) {
                throw new IllegalStateException("no audio or video track in " + in);
            }
            // The orientation hint must be set before start().
            muxer.setOrientationHint(rotation);
            muxer.start();
            muxerStarted = true;

            // For example, a start of 2,000,000 with a length of 3,000,000 ends at 5,000,000 with
            // a span of 3,000,000. A length of 0 with a duration of 10,000,000 ends at 10,000,000
            // with a span of 8,000,000. With no known duration the span is 0, and only the final
            // 100 is posted.
            long endUs = lengthUs > 0 ? startUs + lengthUs : (durationUs > 0 ? durationUs : Long.MAX_VALUE);
            long spanUs = endUs == Long.MAX_VALUE ? 0 : endUs - startUs;
            // Starting at the previous sync frame makes the first video sample a key frame, so the
            // output can begin earlier than startUs.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long baseUs = -1;
            int lastPercent = -1;
            boolean[] ended = new boolean[trackCount];
            int open = selected;
            // The loop ends when stopped, when every copied track has passed the clip end, or when
            // the extractor runs out of samples.
            while (!cancelled && open > 0) {
                int track = extractor.getSampleTrackIndex();
                if (track < 0) {
                    break;
                }
                long timeUs = extractor.getSampleTime();
                if (timeUs > endUs) {
                    // This track has passed the clip end; the other tracks may still have samples
                    // inside it.
                    if (!ended[track]) {
                        ended[track] = true;
                        open--;
                        // Once unselected, the extractor stops returning this track's samples.
                        extractor.unselectTrack(track);
                    }
                    continue;
                }
                if (baseUs < 0) {
                    // The first sample's time becomes zero in the output. For example, with a sync
                    // frame at 1,800,000, a sample at 2,000,000 is written at 200,000.
                    baseUs = timeUs;
                }
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                // Samples earlier than the base, which would get negative times, are read but not
                // written.
                if (timeUs >= baseUs && muxerTracks[track] >= 0) {
                    info.offset = 0;
                    info.size = size;
                    info.presentationTimeUs = timeUs - baseUs;
                    // The extractor's sync flag becomes the muxer's key-frame flag.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(muxerTracks[track], buffer, info);
                }
                if (spanUs > 0) {
                    // For example, a start of 2,000,000 with a span of 3,000,000 and a sample at
                    // 3,500,000 gives 50. Samples before the start give 0.
                    int percent = (int) Math.min(100, Math.max(0, (timeUs - startUs) * 100 / spanUs));
                    // Posting only when the value changes keeps the main-thread queue to about 101
                    // posts.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(percent);
                    }
                }
                extractor.advance();
            }
            // A cancelled job never counts as successful, even when it stopped after the last
            // sample.
            ok = !cancelled;
        } catch (Exception e) {
            ok = false;
        } finally {
            try {
                if (muxer != null) {
                    if (muxerStarted) {
                        // stop() is called only on a started muxer; it completes the MP4, and a
                        // failure here marks the job as failed.
                        muxer.stop();
                    }
                    muxer.release();
                }
            } catch (Exception e) {
                ok = false;
            }
            extractor.release();
        }

        File outFile = new File(out);
        // A cancelled job deletes its output and reports nothing.
        if (cancelled) {
            outFile.delete();
            return;
        }
        if (ok) {
            // Ensures the listener sees 100 before the finish, since the last sample may have
            // given less.
            if (lastReported < 100) {
                postProgress(100);
            }
            postFinish(true, (int) outFile.length());
        } else {
            outFile.delete();
            postFinish(false, 0);
        }
    }

    private void postProgress(final int percent) {
        lastReported = percent;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the callback runs, so a stop() after posting still silences it.
                if (listener != null && !cancelled) {
                    listener.onProgress(percent);
                }
            }
        });
    }

    private void postFinish(final boolean success, final int outputSize) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !cancelled) {
                    listener.onFinish(success, outputSize);
                }
            }
        });
    }
}
