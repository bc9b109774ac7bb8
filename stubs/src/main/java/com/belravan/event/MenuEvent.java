/* Stand-in for the pen platform: a navigation event (up 85, down 68, select 82, back 76). */
package com.belravan.event;

public class MenuEvent {
    private final int id;

    public MenuEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
