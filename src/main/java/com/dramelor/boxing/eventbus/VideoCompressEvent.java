/*
 * It pairs a videoPath with an isSuccess flag, and the constructor sets both.
 */
package com.dramelor.boxing.eventbus;

public class VideoCompressEvent {
    public String videoPath;
    public boolean isSuccess;

    public VideoCompressEvent(String videoPath, boolean isSuccess) {
        this.videoPath = videoPath;
        this.isSuccess = isSuccess;
    }
}
