/*
 * Carries one flag, whether the APK download succeeded, fixed when the event is built.
 */
package com.dramelor.boxing.ui.component.mine.apkupdate;

/**
 * Posted by ApkDownloadDialog when the APK download ends; the update handlers install the APK on
 * success or tell the user that the download failed.
 */
public class DownloadApkEvent {

    /**
     * Never changes after construction; it is false only when built with false.
     */
    private boolean isSucceed;

    /**
     * With no argument the event means the download finished.
     */
    public DownloadApkEvent() {
        this(true);
    }

    public DownloadApkEvent(boolean isSucceed) {
        this.isSucceed = isSucceed;
    }

    public boolean isSucceed() {
        return isSucceed;
    }
}
