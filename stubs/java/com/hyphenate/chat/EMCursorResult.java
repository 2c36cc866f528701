/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMCursorResult (not served by any registry): one
 * page of a list of the in-process chat store and the cursor of the next page (empty after the
 * last page).
 */
package com.hyphenate.chat;

import java.util.List;

public class EMCursorResult<T> {

    private final List<T> data;
    private final String cursor;

    EMCursorResult(List<T> data, String cursor) {
        this.data = data;
        this.cursor = cursor;
    }

    public List<T> getData() {
        return data;
    }

    public String getCursor() {
        return cursor;
    }
}
