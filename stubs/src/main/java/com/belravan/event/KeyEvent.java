/* Stand-in for the pen platform: a key press. */
package com.belravan.event;

public class KeyEvent {
    private final int keyCode;

    public KeyEvent(int keyCode) {
        this.keyCode = keyCode;
    }

    public int getKeyCode() {
        return keyCode;
    }
}
