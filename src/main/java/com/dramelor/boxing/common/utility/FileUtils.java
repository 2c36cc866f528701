/*
 * Reads facts about local media files through the platform's metadata retriever and media
 * extractor, and sums file sizes on disc. Every reader is released in a finally block and every
 * failure is caught and printed, so callers get 0, null or a partly filled builder instead of an
 * exception. configProcessConfig reads the file twice: track formats first, then the rotation,
 * which it takes from the metadata retriever.
 */
package com.dramelor.boxing.common.utility;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.dramelor.boxing.common.utils.FileIOUtils;
import com.dramelor.boxing.mediastream.config.ProcessConfig;

import java.io.File;
import java.io.IOException;

/**
 * Facts about local media files: video duration, first frame and stream properties, and file or
 * folder sizes.
 */
public class FileUtils {

    /**
     * The video's length in microseconds; 0 when it cannot be read.
     */
    public static long getDurationOfVideoInUs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The retriever reports duration in milliseconds, so "12345" becomes 12,345,000 µs. A
            // text that is not a number throws NumberFormatException, a RuntimeException, and so
            // also gives 0.
            return duration == null ? 0 : Long.parseLong(duration) * 1000L;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        } finally {
            // Runs on success and failure alike, after the return value has been computed.
            release(retriever);
        }
    }

    /**
     * The video's first frame; null when it cannot be read.
     */
    public static Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // At time 0 with OPTION_CLOSEST_SYNC, the key frame nearest the start is decoded.
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            release(retriever);
        }
    }

    /**
     * Catches any exception, so a failing release neither replaces the caller's result nor escapes
     * from its finally block.
     */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the builder's input properties (size, rotation, frame rate, duration, audio sample
     * rate and channels) from the video file; properties the file does not tell stay unset.
     */
    public static void configProcessConfig(String path, ProcessConfig.Builder builder) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            // Every track is visited; when a file has two video tracks, the later one's values
            // overwrite the earlier one's in the builder.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_WIDTH)) {
                        builder.setInputVideoWidth(format.getInteger(MediaFormat.KEY_WIDTH));
                    }
                    if (format.containsKey(MediaFormat.KEY_HEIGHT)) {
                        builder.setInputVideoHeight(format.getInteger(MediaFormat.KEY_HEIGHT));
                    }
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        builder.setInputVideoFrameRate(format.getInteger(MediaFormat.KEY_FRAME_RATE));
                    }
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        builder.setInputDurationInUs(format.getLong(MediaFormat.KEY_DURATION));
                    }
                } else if (mime.startsWith("audio/")) {
                    if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                        builder.setInputAudioSampleRate(format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
                    }
                    if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                        builder.setInputAudioChannels(format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // The builder keeps whatever was set before the failure, and the rotation is still
            // read below.
            e.printStackTrace();
        } finally {
            extractor.release();
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Rotation in degrees as text, such as "90"; a value that is not a number throws, is
            // caught below and leaves the rotation unset.
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (rotation != null) {
                builder.setInputVideoRotation(Integer.parseInt(rotation));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            release(retriever);
        }
    }

    /**
     * The size of a file, or of everything in a folder, as text ("4.56MB"); "0B" when the path
     * does not exist.
     */
    public static String getAutoFileOrFilesSize(String path) {
        // The byte count from sizeOf is turned into text by FileIOUtils.getFormatSize.
        return FileIOUtils.getFormatSize(sizeOf(new File(path)));
    }

    /**
     * Adds up sizes recursively: a missing path counts 0, a file its length, and a folder the sum
     * of its children.
     */
    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null when the folder cannot be read, and such a folder then counts as 0
        // bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
