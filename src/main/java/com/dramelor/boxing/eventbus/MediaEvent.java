/*
 * It holds either a media file path or an isPic flag with an image path. Each constructor leaves
 * the other fields null or false.
 */
package com.dramelor.boxing.eventbus;

public class MediaEvent {
    public String mediaFile;
    public String imgPath;
    public boolean isPic;

    public MediaEvent(String mediaFile) {
        this.mediaFile = mediaFile;
    }

    public MediaEvent(boolean isPic, String path) {
        this.isPic = isPic;
        this.imgPath = path;
    }
}
