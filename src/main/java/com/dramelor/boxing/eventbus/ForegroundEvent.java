/*
 * It holds a foreground flag that can be changed. The no-argument constructor passes true on, and
 * setForeground can change the flag later.
 */
package com.dramelor.boxing.eventbus;

public class ForegroundEvent {

    private boolean isForeground = true;

    public ForegroundEvent(boolean isIn) {
        this.isForeground = isIn;
    }

    public ForegroundEvent() {
        this(true);
    }

    public boolean isForeground() {
        return this.isForeground;
    }

    public void setForeground(boolean b) {
        this.isForeground = b;
    }
}
