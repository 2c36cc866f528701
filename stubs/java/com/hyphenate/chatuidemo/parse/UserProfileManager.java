/**
 * Stand-in for the Hyphenate chat demo module's UserProfileManager (not served by any registry):
 * keeps the avatar URL of the logged-in chat user.
 */
package com.hyphenate.chatuidemo.parse;

public class UserProfileManager {

    private String currentUserAvatar;

    public synchronized void setCurrentUserAvatar(String avatar) {
        this.currentUserAvatar = avatar;
    }

    public synchronized String getCurrentUserAvatar() {
        return currentUserAvatar;
    }
}
