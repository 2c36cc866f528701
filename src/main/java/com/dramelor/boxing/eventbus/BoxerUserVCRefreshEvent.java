/*
 * Has no fields, so an instance carries nothing beyond its class.
 */
package com.dramelor.boxing.eventbus;

/**
 * 拳手会员页刷新
 */
public class BoxerUserVCRefreshEvent {
    public BoxerUserVCRefreshEvent() {
        super();
    }
}
