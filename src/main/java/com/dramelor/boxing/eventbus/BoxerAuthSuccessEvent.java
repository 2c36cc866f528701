/*
 * It is an event type with no fields and an explicit empty constructor.
 */
package com.dramelor.boxing.eventbus;

public class BoxerAuthSuccessEvent {

    public BoxerAuthSuccessEvent() {

    }
}
