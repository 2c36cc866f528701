/*
 * It holds one show flag, taken from the constructor argument.
 */
package com.dramelor.boxing.eventbus;

public class BoxingFridayEvent {
    public boolean show = true;

    public BoxingFridayEvent(boolean show) {
        this.show = show;
    }
}
