/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMMessageListener (not served by any registry):
 * registered with EMChatManager, it is told of the messages the in-process chat store hands to the
 * logged-in user.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    /** Chat messages that arrived for the current user (those sent to him while logged out come at login). */
    void onMessageReceived(List<EMMessage> messages);

    /** Command messages (type CMD) that arrived for the current user. */
    void onCmdMessageReceived(List<EMMessage> messages);

    /** Messages of the current user that their receiver has read. */
    void onMessageRead(List<EMMessage> messages);

    /** Messages of the current user that reached their receiver. */
    void onMessageDelivered(List<EMMessage> messages);

    /** Messages withdrawn by their sender. */
    void onMessageRecalled(List<EMMessage> messages);

    /** A message whose content or state changed. */
    void onMessageChanged(EMMessage message, Object change);
}
