/*
 * It carries one type string, stored unchecked, so a null passes through.
 */
package com.dramelor.boxing.eventbus;

public class BoxerAppointMeEvent {

    public String type;

    public BoxerAppointMeEvent(String type) {
        this.type = type;
    }
}
