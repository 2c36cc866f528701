/*
 * Immutable capture settings built through a mutable Builder. Each Builder field starts at a
 * default; the setters chain by returning the Builder, and build() copies the current values into
 * a new LiveConfig. Later changes to the Builder therefore do not affect configs already built. No
 * setter or build() checks its values, so any int is accepted, including zero or negative sizes.
 */
package com.dramelor.boxing.mediastream.config;

/**
 * Settings of a camera capture session: which camera, how its picture is turned, and the size,
 * frame rate and bitrate of the recorded video. Built with LiveConfig.Builder.
 */
public class LiveConfig {

    private final int cameraId;
    private final int cameraOrientation;
    private final int outputOrientation;
    private final int videoWidth;
    private final int videoHeight;
    private final int videoFPS;
    private final int maxVideoBitrate;

    /**
     * Private, so a LiveConfig can only be obtained from Builder.build().
     */
    private LiveConfig(Builder builder) {
        this.cameraId = builder.cameraId;
        this.cameraOrientation = builder.cameraOrientation;
        this.outputOrientation = builder.outputOrientation;
        this.videoWidth = builder.videoWidth;
        this.videoHeight = builder.videoHeight;
        this.videoFPS = builder.videoFPS;
        this.maxVideoBitrate = builder.maxVideoBitrate;
    }

    public int getCameraId() {
        return cameraId;
    }

    /**
     * Degrees the camera picture is turned for display.
     */
    public int getCameraOrientation() {
        return cameraOrientation;
    }

    /**
     * Degrees added to the camera orientation for the recorded file.
     */
    public int getOutputOrientation() {
        return outputOrientation;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoFPS() {
        return videoFPS;
    }

    /**
     * Bits per second.
     */
    public int getMaxVideoBitrate() {
        return maxVideoBitrate;
    }

    public static class Builder {
        private int cameraId = 0;
        /**
         * The picture is turned 90 degrees unless the caller sets otherwise.
         */
        private int cameraOrientation = 90;
        private int outputOrientation = 0;
        /**
         * The default size of 720 by 1280 is taller than wide, a portrait frame.
         */
        private int videoWidth = 720;
        private int videoHeight = 1280;
        private int videoFPS = 24;
        /**
         * 3 * 1024 * 1024 gives a default of 3,145,728 bits per second.
         */
        private int maxVideoBitrate = 3 * 1024 * 1024;

        public Builder setCameraId(int cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        public Builder setCameraOrientation(int cameraOrientation) {
            this.cameraOrientation = cameraOrientation;
            return this;
        }

        public Builder setOutputOrientation(int outputOrientation) {
            this.outputOrientation = outputOrientation;
            return this;
        }

        public Builder setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
            return this;
        }

        public Builder setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
            return this;
        }

        public Builder setVideoFPS(int videoFPS) {
            this.videoFPS = videoFPS;
            return this;
        }

        public Builder setMaxVideoBitrate(int maxVideoBitrate) {
            this.maxVideoBitrate = maxVideoBitrate;
            return this;
        }

        public LiveConfig build() {
            // Each call makes a new LiveConfig from the Builder's current values, so one Builder
            // can produce several configs.
            return new LiveConfig(this);
        }
    }
}
