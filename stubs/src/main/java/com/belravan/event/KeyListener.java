/* Stand-in for the pen platform: receives key presses. */
package com.belravan.event;

public interface KeyListener {
    void onKey(KeyEvent event);
}
