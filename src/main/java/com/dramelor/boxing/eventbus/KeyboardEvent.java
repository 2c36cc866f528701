/*
 * It carries a keyboard height int exactly as it was passed in.
 */
package com.dramelor.boxing.eventbus;

public class KeyboardEvent {
    public int keyboardHeight;

    public KeyboardEvent(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }
}
