/* Stand-in for the pen platform: something the display can show; render gives it as text. */
package com.belravan.display;

public abstract class Displayable {
    public abstract String render();
}
