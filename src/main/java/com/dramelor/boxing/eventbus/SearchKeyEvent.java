/*
 * It wraps a search key string given to its only constructor.
 */
package com.dramelor.boxing.eventbus;

public class SearchKeyEvent {
    public String searchKey;

    public SearchKeyEvent(String key) {
        this.searchKey = key;
    }
}
