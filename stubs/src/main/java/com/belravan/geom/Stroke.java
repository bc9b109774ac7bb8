/* Stand-in for the pen platform: one handwritten stroke, here carrying the text it stands for. */
package com.belravan.geom;

public class Stroke {
    private final String text;

    public Stroke(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String toString() {
        return "Stroke[" + text + "]";
    }
}
