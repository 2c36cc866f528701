/*
 * It carries one isFollowed boolean, set by its constructor.
 */
package com.dramelor.boxing.eventbus;

public class FollowEvent {
    public boolean isFollowed;

    public FollowEvent(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }
}
