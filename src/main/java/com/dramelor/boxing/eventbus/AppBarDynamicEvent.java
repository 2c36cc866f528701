/*
 * Its only constructor sets show, so the default of true is always replaced.
 */
package com.dramelor.boxing.eventbus;

public class AppBarDynamicEvent {
    public boolean show = true;

    public AppBarDynamicEvent(boolean show) {
        this.show = show;
    }
}
