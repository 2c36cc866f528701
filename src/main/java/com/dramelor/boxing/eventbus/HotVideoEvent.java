/*
 * It holds one show flag, which the constructor always assigns.
 */
package com.dramelor.boxing.eventbus;

public class HotVideoEvent {
    public boolean show = true;

    public HotVideoEvent(boolean show) {
        this.show = show;
    }
}
