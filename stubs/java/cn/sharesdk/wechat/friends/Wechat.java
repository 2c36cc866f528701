/**
 * Stand-in for ShareSDK's WeChat (friends) platform Wechat (not served by any registry); its behaviour is
 * Platform's.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
