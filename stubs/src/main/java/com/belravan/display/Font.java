/* Stand-in for the pen platform: a font; every character is 6 pixels wide. */
package com.belravan.display;

public class Font {
    public static final int STYLE_BOLD = 1;
    private static final Font DEFAULT = new Font(0, 0, 12);

    private final int face;
    private final int style;
    private final int size;

    private Font(int face, int style, int size) {
        this.face = face;
        this.style = style;
        this.size = size;
    }

    public static Font getDefaultFont() {
        return DEFAULT;
    }

    public static Font getFont(int face, int style, int size) {
        return new Font(face, style, size);
    }

    public int getFace() {
        return face;
    }

    public int getStyle() {
        return style;
    }

    public int getSize() {
        return size;
    }

    public int stringWidth(String text) {
        return 6 * text.length();
    }
}
