/*
 * It wraps one public type string that the constructor sets without validation.
 */
package com.dramelor.boxing.eventbus;

public class BoxerMeAppointEvent {

    public String type;

    public BoxerMeAppointEvent(String type) {
        this.type = type;
    }

}
