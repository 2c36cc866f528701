/*
 * The public jumpTable field is set by the constructor and read directly.
 */
package com.dramelor.boxing.common.easeui;

/**
 * EventBus request to the menu screen to show the tab at index jumpTable.
 */
public class SelectedTableEvent {

    public int jumpTable;

    public SelectedTableEvent(int jumpTable) {
        this.jumpTable = jumpTable;
    }
}
