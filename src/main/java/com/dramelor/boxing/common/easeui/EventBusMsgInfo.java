/*
 * Carries only the int type the sender chose; the constructor accepts any value, and receivers
 * compare getType() with TYPE_NEW_MESSAGE.
 */
package com.dramelor.boxing.common.easeui;

/**
 * EventBus notice about chat messages. Type 1110: new chat messages arrived, so the conversation
 * list reloads and the tab bar shows its red dot.
 */
public class EventBusMsgInfo {

    /** New chat messages arrived. */
    public static final int TYPE_NEW_MESSAGE = 1110;

    private int type;

    public EventBusMsgInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
