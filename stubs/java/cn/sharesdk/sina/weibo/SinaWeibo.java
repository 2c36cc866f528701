/**
 * Stand-in for ShareSDK's Sina Weibo platform SinaWeibo (not served by any registry); its behaviour is Platform's.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
