/**
 * Stand-in for ShareSDK's WeChat Moments platform WechatMoments (not served by any registry); its behaviour is
 * Platform's.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
