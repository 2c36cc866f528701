/*
 * The constructor always overwrites the show field's initial true value.
 */
package com.dramelor.boxing.eventbus;

public class BoxerUserEvent {

    public boolean show = true;

    public BoxerUserEvent(boolean show) {
        this.show = show;
    }

}
