package com.dramelor.boxing.ui.component.eventbus;

/**
 * The event StartActivity's subscriber method takes. Carries no fields; only its type matters to subscribers.
 */
public class XXEvent {
}
