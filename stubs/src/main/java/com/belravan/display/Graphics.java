/*
 * Stand-in for the pen platform: drawing on one row of the display. It collects the strings and
 * images drawn, so the row can be shown as text, left to right.
 */
package com.belravan.display;

import java.util.Vector;

public class Graphics {
    private final Vector xs = new Vector();
    private final Vector texts = new Vector();

    public int getClipX() {
        return 0;
    }

    public int getClipY() {
        return 0;
    }

    public int getClipWidth() {
        return 480;
    }

    public int getClipHeight() {
        return 18;
    }

    public Font getFont() {
        return Font.getDefaultFont();
    }

    public void drawImage(Image image, int x, int y) {
        add(x, image.toString());
    }

    public void drawString(String text, int x, int y, int anchor) {
        add(x, text);
    }

    public void drawString(AttributedText text, int x, int y, int anchor) {
        add(x, text.toString());
    }

    public void clearRect(int x, int y, int width, int height) {
    }

    private void add(int x, String text) {
        int i = 0;
        while (i < xs.size() && ((Integer) xs.elementAt(i)).intValue() <= x) {
            i++;
        }
        xs.insertElementAt(Integer.valueOf(x), i);
        texts.insertElementAt(text, i);
    }

    /** What was drawn, left to right, separated by spaces. */
    public String drawnText() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < texts.size(); i++) {
            if (i > 0) sb.append(' ');
            sb.append(texts.elementAt(i));
        }
        return sb.toString();
    }
}
