/*
 * Has no fields, so an instance carries nothing beyond its class.
 */
package com.dramelor.boxing.eventbus;

/**
 * 刷新热门视频数据
 */
public class NotifyHotVideoListEvent {
    public NotifyHotVideoListEvent() {
        super();
    }
}
