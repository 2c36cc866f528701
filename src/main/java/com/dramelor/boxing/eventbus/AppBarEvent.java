/*
 * It carries a show flag that always comes from the constructor argument.
 */
package com.dramelor.boxing.eventbus;

public class AppBarEvent {
    public boolean show = true;

    public AppBarEvent(boolean show) {
        this.show = show;
    }
}
