/*
 * Runs the camera for one screen as a small state machine. The flags previewing, resumed,
 * recording, recordPaused and focusing decide what each call may do. setupDevice opens the camera,
 * either directly or through resume. The preview starts once the session is resumed and the
 * holder's surface is valid; the surface callbacks start and stop it as the surface comes and
 * goes. A recording needs configMp4Muxer, then start and stop. destroyMp4Muxer frees the recorder,
 * and release frees everything. Every public method synchronizes on the instance, and failures are
 * reported to the CaptureErrorListener instead of being thrown.
 */
package com.dramelor.boxing.mediastream.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.view.SurfaceHolder;

import com.dramelor.boxing.mediastream.config.LiveConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera capture for the photo and video screen, over Android's Camera and MediaRecorder: shows
 * the camera picture on a surface, keeps the last preview frame for screenshots, focuses on a
 * point of the screen and records MP4 files with the size, frame rate and bitrate of its
 * LiveConfig.
 */
public class LiveCaptureSession {

    /**
     * Error ids passed to CaptureErrorListener.onError.
     */
    public static final int ERROR_OPEN_CAMERA = 1;
    /**
     * ERROR_PREVIEW is reported when startPreview fails.
     */
    public static final int ERROR_PREVIEW = 2;
    public static final int ERROR_START_RECORD = 3;
    public static final int ERROR_STOP_RECORD = 4;

    public interface CaptureErrorListener {
        void onError(int id, String info);
    }

    /**
     * Supplies the camera id, the video size, the frame rate, the maximum bitrate and the camera
     * and output orientations.
     */
    private final LiveConfig config;
    private CaptureErrorListener errorListener;

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * The preview size the camera actually accepted, read back after setParameters. Recording uses
     * it as the video size, and getScreenShot uses it to decode frames.
     */
    private Camera.Size previewSize;
    private MediaRecorder recorder;
    private String mp4Path;

    /**
     * Holds the array from the most recent preview callback, in NV21 and in sensor orientation.
     */
    private byte[] lastFrame;
    private boolean previewing = false;
    /**
     * True between resume() and pause()/release(). surfaceCreated starts the preview only while
     * this is set, so a surface that appears while paused leaves the camera idle.
     */
    private boolean resumed = false;
    private boolean recording = false;
    private boolean recordPaused = false;
    private boolean focusing = false;
    /**
     * Set by surfaceChanged and 0 until then. focusToPoint skips focus areas while either value is
     * 0, because both are used as divisors.
     */
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Covers the case where resume() ran before the surface existed: startPreview returned
            // early then, and runs here once the surface is ready.
            if (resumed) {
                startPreview();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surfaceWidth = width;
            surfaceHeight = height;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // stopPreview refuses while recording, so a recording keeps the camera preview running
            // even after the surface is gone.
            stopPreview();
        }
    };

    public LiveCaptureSession(Context context, LiveConfig config) {
        this.config = config;
    }

    /**
     * Moves the callback from the old holder to the new one, so only one surface drives the
     * preview.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
        }
        surfaceHolder = holder;
        if (holder != null) {
            holder.addCallback(surfaceCallback);
        }
    }

    public void setCaptureErrorListener(CaptureErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Opens the configured camera and sets it up: preview size nearest the configured video size,
     * frame rate, display turn and continuous focus where the camera has it.
     */
    public synchronized void setupDevice() {
        // Opening is done once; a camera left open after a failed setup is not reopened by later
        // calls.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open throws a RuntimeException when the camera is in use or cannot be
            // reached, and can also return null; both cases are reported.
            camera = Camera.open(config.getCameraId());
        } catch (RuntimeException e) {
            camera = null;
            reportError(ERROR_OPEN_CAMERA, "camera " + config.getCameraId() + " cannot be opened: " + e.getMessage());
            return;
        }
        if (camera == null) {
            reportError(ERROR_OPEN_CAMERA, "no camera " + config.getCameraId());
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            // Camera sizes are landscape; the configured size is the portrait output.
            previewSize = nearestSize(params.getSupportedPreviewSizes(),
                    Math.max(config.getVideoWidth(), config.getVideoHeight()),
                    Math.min(config.getVideoWidth(), config.getVideoHeight()));
            if (previewSize != null) {
                params.setPreviewSize(previewSize.width, previewSize.height);
            }
            // NV21 is the format getScreenShot hands to YuvImage.
            params.setPreviewFormat(ImageFormat.NV21);
            List<Integer> rates = params.getSupportedPreviewFrameRates();
            // The frame rate is set only when the camera lists exactly that value; otherwise the
            // camera keeps its default.
            if (rates != null && rates.contains(config.getVideoFPS())) {
                params.setPreviewFrameRate(config.getVideoFPS());
            }
            List<String> focusModes = params.getSupportedFocusModes();
            // Continuous video focus is preferred and auto focus is the fallback. With neither,
            // the focus mode is left unchanged.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(params);
            previewSize = camera.getParameters().getPreviewSize();
            // This turns only the shown picture. Frames in lastFrame stay in sensor orientation,
            // which is why getScreenShot turns them itself.
            camera.setDisplayOrientation(config.getCameraOrientation());
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    lastFrame = data;
                }
            });
        } catch (RuntimeException e) {
            // The camera stays open at this point, so a later setupDevice returns early instead of
            // retrying.
            reportError(ERROR_OPEN_CAMERA, "camera setup failed: " + e.getMessage());
        }
    }

    /**
     * Shows the camera picture again, and goes on with a paused recording.
     */
    public synchronized void resume() {
        // Set first, so that a surface created after this call also starts the preview.
        resumed = true;
        if (camera == null) {
            setupDevice();
        }
        // MediaRecorder.pause and resume exist from API 24 onward. Below that, pause() never sets
        // recordPaused, so there is nothing to resume here.
        if (recording && recordPaused && Build.VERSION.SDK_INT >= 24) {
            recorder.resume();
            recordPaused = false;
        }
        // Returns at once if the preview is already running (for example, kept alive during a
        // recording) or the surface is not ready yet.
        startPreview();
    }

    /**
     * Pauses a recording; without one the camera picture stops.
     */
    public synchronized void pause() {
        resumed = false;
        // A recording keeps the preview running; only the recorder is paused.
        if (recording) {
            if (!recordPaused && Build.VERSION.SDK_INT >= 24) {
                recorder.pause();
                recordPaused = true;
            }
        } else {
            stopPreview();
        }
    }

    /**
     * Sets the file the next recording is written to.
     */
    public synchronized void configMp4Muxer(String path) {
        this.mp4Path = path;
    }

    /**
     * Starts recording the camera picture and the microphone to the configured MP4 file.
     */
    public synchronized void start() {
        // Only a missing path is reported. An active recording or a closed camera make the call
        // return silently.
        if (recording || camera == null || mp4Path == null) {
            if (mp4Path == null) {
                reportError(ERROR_START_RECORD, "no output file");
            }
            return;
        }
        try {
            File out = new File(mp4Path);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            // The camera must be unlocked before MediaRecorder.setCamera can use it; it is locked
            // again after a stop or a failed start.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder requires this order: the sources, then the output format, then the
            // size, rate and encoders, then the output file and prepare. A call out of order
            // throws an IllegalStateException, which ends in the catch below.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            if (previewSize != null) {
                // The preview size is landscape, matching the camera frames.
                recorder.setVideoSize(previewSize.width, previewSize.height);
            } else {
                recorder.setVideoSize(Math.max(config.getVideoWidth(), config.getVideoHeight()),
                        Math.min(config.getVideoWidth(), config.getVideoHeight()));
            }
            recorder.setVideoFrameRate(config.getVideoFPS());
            // The maximum bitrate is used as the fixed encoding rate.
            recorder.setVideoEncodingBitRate(config.getMaxVideoBitrate());
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // For example, a camera orientation of 90 plus an output orientation of 0 gives a hint
            // of 90, while 90 + 270 = 360 gives 0.
            recorder.setOrientationHint((config.getCameraOrientation() + config.getOutputOrientation()) % 360);
            recorder.setOutputFile(mp4Path);
            if (surfaceHolder != null) {
                recorder.setPreviewDisplay(surfaceHolder.getSurface());
            }
            recorder.prepare();
            recorder.start();
            recording = true;
            recordPaused = false;
        } catch (Exception e) {
            // The recorder is discarded and the camera is locked again, so the preview goes on and
            // start() can be tried again.
            releaseRecorder();
            relockCamera();
            reportError(ERROR_START_RECORD, "recording cannot start: " + e.getMessage());
        }
    }

    /**
     * Ends the recording; the file is complete afterwards. A recording too short to hold a frame
     * leaves no file.
     */
    public synchronized void stop() {
        if (!recording) {
            return;
        }
        // The flags are cleared before stop(), so a stop that throws still leaves the session not
        // recording.
        recording = false;
        recordPaused = false;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded. The
            // incomplete file is then deleted.
            recorder.stop();
        } catch (RuntimeException e) {
            if (mp4Path != null) {
                new File(mp4Path).delete();
            }
            reportError(ERROR_STOP_RECORD, "recording ended without data: " + e.getMessage());
        }
        // reset() returns the recorder to its initial state without freeing it; releaseRecorder
        // frees it.
        recorder.reset();
        // Gives the camera back to this process so that preview and focus calls work again.
        relockCamera();
    }

    /**
     * Frees the recorder after a recording; the next recording needs configMp4Muxer again.
     */
    public synchronized void destroyMp4Muxer() {
        if (recording) {
            stop();
        }
        releaseRecorder();
        // After this, start() reports "no output file" until configMp4Muxer is called again.
        mp4Path = null;
    }

    /**
     * The last camera frame as a bitmap turned like the screen shows it, or null before the first
     * frame.
     */
    public synchronized Bitmap getScreenShot() {
        // A local copy, so the preview callback replacing lastFrame during this method does not
        // matter.
        byte[] frame = lastFrame;
        if (frame == null || previewSize == null) {
            return null;
        }
        YuvImage image = new YuvImage(frame, ImageFormat.NV21, previewSize.width, previewSize.height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // YuvImage can only compress to JPEG, so the frame makes a round trip through JPEG at
        // quality 90 and is decoded back into a Bitmap.
        if (!image.compressToJpeg(new Rect(0, 0, previewSize.width, previewSize.height), 90, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null || config.getCameraOrientation() % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // For example, an orientation of 90 turns a 1280x720 frame into a 720x1280 bitmap, as the
        // screen shows it.
        matrix.postRotate(config.getCameraOrientation());
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return its source unchanged, so the source is recycled only when a new
        // bitmap was made.
        if (turned != bitmap) {
            bitmap.recycle();
        }
        return turned;
    }

    /**
     * Focuses on the screen point (x, y) of the camera picture. Calls while a focus is running are
     * dropped, so it may be called at a steady rate.
     */
    public synchronized void focusToPoint(int x, int y) {
        // The call is dropped with no preview, during a focus scan, or while recording, since the
        // camera is then unlocked for MediaRecorder.
        if (camera == null || !previewing || focusing || recording) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.getMaxNumFocusAreas() > 0 && surfaceWidth > 0 && surfaceHeight > 0) {
                // Camera focus areas run from -1000 to 1000 on both axes.
                int cx = x * 2000 / surfaceWidth - 1000;
                int cy = y * 2000 / surfaceHeight - 1000;
                // Turn the point from screen axes back to the camera's sensor axes.
                float[] point = {cx, cy};
                Matrix toSensor = new Matrix();
                // Undoes the display turn. With an orientation of 90, the screen point (500, 0)
                // maps to the sensor point (0, -500).
                toSensor.postRotate(-config.getCameraOrientation());
                toSensor.mapPoints(point);
                cx = Math.round(point[0]);
                cy = Math.round(point[1]);
                // A 200 x 200 box around the point, clamped to the valid range. Near an edge the
                // box shrinks: cx = 950 gives left 850 and right 1000.
                Rect area = new Rect(clamp(cx - 100), clamp(cy - 100), clamp(cx + 100), clamp(cy + 100));
                List<Camera.Area> areas = new ArrayList<>();
                // A weight of 1000 is the highest Camera.Area allows.
                areas.add(new Camera.Area(area, 1000));
                params.setFocusAreas(areas);
                if (params.getSupportedFocusModes() != null
                        && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    // Auto mode makes autoFocus run a single scan over the area. The continuous
                    // mode set by setupDevice is not restored afterwards.
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                camera.setParameters(params);
            }
            // Set before autoFocus, so calls made during the scan are dropped. It is cleared by
            // the callback, by a failure, and by stopPreview.
            focusing = true;
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    focusing = false;
                }
            });
        } catch (RuntimeException e) {
            focusing = false;
        }
    }

    /**
     * Ends any recording and frees the camera.
     */
    public synchronized void release() {
        resumed = false;
        if (recording) {
            stop();
        }
        releaseRecorder();
        // Runs after the recording has ended, because stopPreview refuses while recording.
        stopPreview();
        if (camera != null) {
            // The callback is cleared before release, so no frame arrives afterwards.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
        }
        // Dropping the frame makes getScreenShot return null until a new camera delivers frames.
        lastFrame = null;
    }

    private synchronized void startPreview() {
        // Needs an open camera and a valid surface. Without them the call is a no-op, and
        // surfaceCreated retries later.
        if (camera == null || previewing || surfaceHolder == null
                || surfaceHolder.getSurface() == null || !surfaceHolder.getSurface().isValid()) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            reportError(ERROR_PREVIEW, "preview cannot start: " + e.getMessage());
        }
    }

    private synchronized void stopPreview() {
        // While recording, MediaRecorder is drawing from this preview, so it is left running.
        if (camera != null && previewing && !recording) {
            camera.stopPreview();
            previewing = false;
            // Cleared so that a scan cut short by stopping the preview cannot keep focusToPoint
            // blocked.
            focusing = false;
        }
    }

    /**
     * Does not touch the camera lock; callers that unlocked the camera call relockCamera
     * themselves.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        recording = false;
        recordPaused = false;
    }

    private void relockCamera() {
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException e) {
                // Already locked by this process.
            }
        }
    }

    /**
     * The listener runs on the calling thread, while this session's lock is held.
     */
    private void reportError(int id, String info) {
        if (errorListener != null) {
            errorListener.onError(id, info);
        }
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /**
     * The camera size whose area is nearest to width x height.
     */
    private static Camera.Size nearestSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        // The products are computed as long so large sizes cannot overflow int. The comparison is
        // strict, so on a tie the first size in the list wins. Aspect ratio is not considered.
        long target = (long) width * height;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width * size.height - target);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }
}
