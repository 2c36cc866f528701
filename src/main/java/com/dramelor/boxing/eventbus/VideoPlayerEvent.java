/*
 * It carries an untyped Object instance, so receivers must cast it themselves.
 */
package com.dramelor.boxing.eventbus;

public class VideoPlayerEvent {

    public Object instance;

    public VideoPlayerEvent(Object instance) {
        this.instance = instance;
    }
}
