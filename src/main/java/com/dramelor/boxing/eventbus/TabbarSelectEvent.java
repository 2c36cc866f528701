/*
 * It holds a tab index that callers assign directly; it defaults to 0.
 */
package com.dramelor.boxing.eventbus;

public class TabbarSelectEvent {
    public int tabIndex;
}
