package com.dramelor.boxing.ui.component.eventbus;

/**
 * Posted after a user video is liked, tipped or favourited so the video lists refresh.
 * Carries no fields; only its type matters to subscribers.
 */
public class EventZanOrReward {
}
