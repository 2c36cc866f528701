/*
 * Carries a seek position, a play flag and two video URL strings; each getter returns its URL
 * passed through StringUtils.fullApiUrl.
 */
package com.dramelor.boxing.eventbus;

import com.dramelor.boxing.common.utility.StringUtils;

public class VideoSeekToEvent {
    public int position;
    public String videoUrl;
    public String videoUrlTry;
    public boolean play;

    public String getVideoUrl() {
        return StringUtils.fullApiUrl(videoUrl);
    }

    public String getVideoUrlTry() {
        return StringUtils.fullApiUrl(videoUrlTry);
    }
}
