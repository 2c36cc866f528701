/*
 * It reports a scroll: direction is NONE (-1), UP (0) or DOWN (1), together with the first visible
 * position, and neither value is checked.
 */
package com.dramelor.boxing.eventbus;

public class FindListScrolledEvent {
    public static final int NONE = -1;
    public static final int UP = 0;
    public static final int DOWN = 1;

    public int direction;
    public int firstVisible;

    public FindListScrolledEvent(int direction, int firstVisible) {
        this.direction = direction;
        this.firstVisible = firstVisible;

    }
}
