/* Stand-in for the pen platform: receives navigation events; false lets the penlet end. */
package com.belravan.event;

public interface MenuEventListener {
    boolean handleMenuEvent(MenuEvent event);
}
