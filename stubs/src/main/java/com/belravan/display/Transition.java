/* Stand-in for the pen platform: how the display changes to a new screen. */
package com.belravan.display;

public final class Transition {
    public static final Transition DEFAULT = new Transition();
    public static final Transition LEFT_TO_RIGHT = new Transition();
    public static final Transition RIGHT_TO_LEFT = new Transition();

    private Transition() {}
}
