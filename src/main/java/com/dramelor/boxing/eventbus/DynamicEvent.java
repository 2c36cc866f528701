/*
 * It describes an action on an item. type gives the item kind (HOT_VIDEO 1000, USER 2000, DYNAMIC
 * 3000), event gives the action code from SHARE 0 to FOLLOW 7, and id names the item. The
 * constructor stores all three without checks.
 */
package com.dramelor.boxing.eventbus;

public class DynamicEvent {
    public static final int USER = 2000;
    public static final int HOT_VIDEO = 1000;
    public static final int DYNAMIC = 3000;

    public static final int SHARE = 0;
    public static final int LIKE = 1;
    public static final int COMMENT = 2;
    public static final int WATCH = 3;
    public static final int UNLIKE = 4;
    public static final int UNCOMMENT = 5;
    public static final int UNFOLLOW = 6;
    public static final int FOLLOW= 7;

    public int type;
    public int event;
    public int id;

    public DynamicEvent(int type, int event, int id) {
        this.type = type;
        this.event = event;
        this.id = id;
    }
}
