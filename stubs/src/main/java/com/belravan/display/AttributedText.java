/* Stand-in for the pen platform: text in runs of fonts; as text, bold runs show as *bold*. */
package com.belravan.display;

import java.util.Vector;

public class AttributedText {
    private final Vector fonts = new Vector();
    private final Vector texts = new Vector();

    public void addText(Font font, String text) {
        fonts.addElement(font);
        texts.addElement(text);
    }

    public int getCount() {
        return texts.size();
    }

    public String getText(int index) {
        return (String) texts.elementAt(index);
    }

    public int stringWidth() {
        int width = 0;
        for (int i = 0; i < getCount(); i++) {
            width += ((Font) fonts.elementAt(i)).stringWidth(getText(i));
        }
        return width;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < getCount(); i++) {
            boolean bold = (((Font) fonts.elementAt(i)).getStyle() & Font.STYLE_BOLD) != 0;
            sb.append(bold ? "*" + getText(i) + "*" : getText(i));
        }
        return sb.toString();
    }
}
