/*
 * It carries one tag string, stored as it was passed.
 */
package com.dramelor.boxing.eventbus;

public class SearchAllJumpEvent {
    public String tagStr;

    public SearchAllJumpEvent(String tagStr) {
        this.tagStr = tagStr;
    }
}
