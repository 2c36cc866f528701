/*
 * Holds the settings of one processing job as an immutable snapshot. The Builder collects the
 * values, and the private constructor copies every field across in one step. All fields are
 * primitives, so a built config never changes when its Builder is later changed or reused. Input
 * fields that were never set read as 0. The output size and start bitrate have defaults. In this
 * document, only MediaProcessSession reads the config, and it uses just the rotation and the
 * duration.
 */
package com.dramelor.boxing.mediastream.config;

/**
 * Settings of a processing job (cut, compress): the properties of the input file, read from it by
 * FileUtils.configProcessConfig, and the size and bitrate wanted for the output. Built with
 * ProcessConfig.Builder.
 */
public class ProcessConfig {

    /**
     * The Builder gives the input fields no default, so any input property never set reads as 0;
     * MediaProcessSession treats a duration of 0 as unknown and falls back to the durations of the
     * tracks.
     */
    private final int inputVideoWidth;
    private final int inputVideoHeight;
    private final int inputVideoRotation;
    private final int inputVideoFrameRate;
    private final long inputDurationInUs;
    private final int inputAudioSampleRate;
    private final int inputAudioChannels;
    /**
     * The size wanted for the output, as opposed to the size read from the input.
     */
    private final int videoWidth;
    private final int videoHeight;
    private final int initVideoBitrate;

    /**
     * Only reachable through Builder.build(), so every instance is a full copy of one Builder
     * state.
     */
    private ProcessConfig(Builder builder) {
        this.inputVideoWidth = builder.inputVideoWidth;
        this.inputVideoHeight = builder.inputVideoHeight;
        this.inputVideoRotation = builder.inputVideoRotation;
        this.inputVideoFrameRate = builder.inputVideoFrameRate;
        this.inputDurationInUs = builder.inputDurationInUs;
        this.inputAudioSampleRate = builder.inputAudioSampleRate;
        this.inputAudioChannels = builder.inputAudioChannels;
        this.videoWidth = builder.videoWidth;
        this.videoHeight = builder.videoHeight;
        this.initVideoBitrate = builder.initVideoBitrate;
    }

    public int getInputVideoWidth() {
        return inputVideoWidth;
    }

    public int getInputVideoHeight() {
        return inputVideoHeight;
    }

    /**
     * Degrees the input video is to be turned when shown (0, 90, 180, 270).
     */
    public int getInputVideoRotation() {
        return inputVideoRotation;
    }

    public int getInputVideoFrameRate() {
        return inputVideoFrameRate;
    }

    public long getInputDurationInUs() {
        return inputDurationInUs;
    }

    public int getInputAudioSampleRate() {
        return inputAudioSampleRate;
    }

    public int getInputAudioChannels() {
        return inputAudioChannels;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Bits per second the output video starts from.
     */
    public int getInitVideoBitrate() {
        return initVideoBitrate;
    }

    /**
     * Each setter stores its value as given and returns the same Builder, so calls can be chained.
     */
    public static class Builder {
        private int inputVideoWidth;
        private int inputVideoHeight;
        private int inputVideoRotation;
        private int inputVideoFrameRate;
        private long inputDurationInUs;
        private int inputAudioSampleRate;
        private int inputAudioChannels;
        /**
         * The output defaults to portrait: 720 wide by 1280 tall.
         */
        private int videoWidth = 720;
        private int videoHeight = 1280;
        /**
         * The default is 1536 * 1024 = 1,572,864 bits per second.
         */
        private int initVideoBitrate = 1536 * 1024;

        public Builder setInputVideoWidth(int inputVideoWidth) {
            this.inputVideoWidth = inputVideoWidth;
            return this;
        }

        public Builder setInputVideoHeight(int inputVideoHeight) {
            this.inputVideoHeight = inputVideoHeight;
            return this;
        }

        public Builder setInputVideoRotation(int inputVideoRotation) {
            this.inputVideoRotation = inputVideoRotation;
            return this;
        }

        public Builder setInputVideoFrameRate(int inputVideoFrameRate) {
            this.inputVideoFrameRate = inputVideoFrameRate;
            return this;
        }

        public Builder setInputDurationInUs(long inputDurationInUs) {
            this.inputDurationInUs = inputDurationInUs;
            return this;
        }

        public Builder setInputAudioSampleRate(int inputAudioSampleRate) {
            this.inputAudioSampleRate = inputAudioSampleRate;
            return this;
        }

        public Builder setInputAudioChannels(int inputAudioChannels) {
            this.inputAudioChannels = inputAudioChannels;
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

        public Builder setInitVideoBitrate(int initVideoBitrate) {
            this.initVideoBitrate = initVideoBitrate;
            return this;
        }

        /**
         * Can be called again after more setter calls; each call snapshots the values at that
         * moment into a separate config.
         */
        public ProcessConfig build() {
            return new ProcessConfig(this);
        }
    }
}
