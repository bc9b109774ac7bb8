/* Stand-in for the pen platform: a line of text that scrolls when it is wider than the display. */
package com.belravan.ui;

import com.belravan.display.AttributedText;
import com.belravan.display.Displayable;

public class ScrollLabel extends Displayable {
    private String text = "";

    public void draw(String text, boolean scroll) {
        this.text = text;
    }

    public void draw(AttributedText attributed, String text, int x, int y, int width, int height, boolean scroll) {
        this.text = attributed != null ? attributed.toString() : text;
    }

    public String render() {
        return text;
    }
}
