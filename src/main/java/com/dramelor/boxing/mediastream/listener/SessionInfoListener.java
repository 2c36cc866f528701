package com.dramelor.boxing.mediastream.listener;

/**
 * Info Listener.
 */
public interface SessionInfoListener {
    /**
     * Values passed as "what" to onInfo, telling whether the bitrate went up or down.
     */
    static final int INFO_QOS_BITRATE_INCREASED = 1;
    static final int INFO_QOS_BITRATE_DECREASED = 2;

    /**
     * Session's info.
     *
     * @param what 比特率状态
     * @param extra 输出比特率
     */
    void onInfo(int what, int extra);

}
