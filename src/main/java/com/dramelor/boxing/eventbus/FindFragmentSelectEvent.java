/*
 * It carries one int select, stored without any range check.
 */
package com.dramelor.boxing.eventbus;

public class FindFragmentSelectEvent {
    public int select;

    public FindFragmentSelectEvent(int select) {
        this.select = select;
    }
}
