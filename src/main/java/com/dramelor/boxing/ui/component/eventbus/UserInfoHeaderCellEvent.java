/*
 * Carries a single int code from the user page header to its subscribers.
 */
package com.dramelor.boxing.ui.component.eventbus;

/**
 * Posted by the user page header: event 0 shows the video list, 1 the match data, 2 opens the grade rule.
 */
public class UserInfoHeaderCellEvent {

    public int event;

    public UserInfoHeaderCellEvent(int event) {
        this.event = event;
    }
}
