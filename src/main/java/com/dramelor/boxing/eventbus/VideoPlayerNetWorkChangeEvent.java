/*
 * Carries no data: it has no fields, only a no-argument constructor.
 */
package com.dramelor.boxing.eventbus;

public class VideoPlayerNetWorkChangeEvent {
    public VideoPlayerNetWorkChangeEvent() {
        super();
    }
}
