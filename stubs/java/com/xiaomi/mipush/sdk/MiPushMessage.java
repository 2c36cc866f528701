/**
 * Stand-in for the Xiaomi MiPush SDK's MiPushMessage (not served by any registry): a push message with its map of
 * extra key/value pairs (such as "jump_to"), which the receiver reads when a notification is tapped.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final HashMap<String, String> extra = new HashMap<>();

    /** The message's extras; the map is the message's own, so whoever builds a message fills it here. */
    public Map<String, String> getExtra() {
        return extra;
    }
}
