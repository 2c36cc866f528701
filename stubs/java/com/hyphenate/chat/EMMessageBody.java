/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMMessageBody (not served by any registry): the
 * content part of a message of the in-process chat store.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
