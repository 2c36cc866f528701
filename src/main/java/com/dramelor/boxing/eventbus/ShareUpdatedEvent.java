/*
 * An immutable value object: both strings are set once in the constructor and only read
 * afterwards, so one instance can be handed to any number of subscribers.
 */
package com.dramelor.boxing.eventbus;

/**
 * 分享成功后通知列表更新转发数
 * type is the shared object's kind ("messages", "hot_videos" ...) and id its id as text, so lists
 * compare it with "" + vo.id.
 */
public class ShareUpdatedEvent {
    private String type;
    private String id;

    public ShareUpdatedEvent(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
