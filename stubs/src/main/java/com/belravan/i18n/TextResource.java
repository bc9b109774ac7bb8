/* Stand-in for the pen platform: a text from the penlet's resources. */
package com.belravan.i18n;

public class TextResource {
    private final String text;

    public TextResource(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
