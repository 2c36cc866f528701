/*
 * Holds a share's title, description and link, plus constants for the channel key and four channel
 * names.
 */
package com.dramelor.boxing.webview.vo;

/**
 * 分享的参数
 */
public class ShareParamVO {

    public static String channelKey="channel";
    public static String channel_wx="WX_FRIEND";
    public static String channel_wx_zone="WX_ZONE";
    public static String channel_QQ="QQ_FRIEND";
    public static String channel_QZone="Q_ZONE";

    public String title;
    public String description;
    public String shareUrl;



}
