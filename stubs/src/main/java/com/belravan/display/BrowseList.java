/*
 * Stand-in for the pen platform: a scrolling list of items with one in focus. As text it is its
 * title, then one line a row, each painted by drawItem; the focused row is marked with '>'.
 */
package com.belravan.display;

import com.belravan.ui.ScrollLabel;

import java.io.InputStream;
import java.util.Vector;

public class BrowseList extends Displayable {

    public interface Item {
        Object getText();

        Image getIcon();

        boolean isSelectable();

        InputStream getAudioStream();

        String getAudioMimeType();
    }

    public static class Title {
        private final String text;

        public Title(String text, Image image) {
            this.text = text;
        }
    }

    public static class Insets {
        public int top;
        public int bottom;
        public int right;
    }

    protected final Insets insets = new Insets();
    private final Vector items;
    private final Title title;
    private int focus;

    public BrowseList(Vector items, Title title) {
        this.items = items;
        this.title = title;
    }

    public void setFocusItem(int index) {
        focus = index;
    }

    public int getFocusIndex() {
        return focus;
    }

    public int focusToNext() {
        if (focus < items.size() - 1) focus++;
        return focus;
    }

    public int focusToPrevious() {
        if (focus > 0) focus--;
        return focus;
    }

    protected void setScrollerClipRegion(ScrollLabel label, short x, short y, short width, short height) {
    }

    protected void drawItem(Graphics g, Item item, Image icon, Object text, int x, int y) {
        if (icon != null) {
            g.drawImage(icon, x, y);
            x += icon.getWidth() + 1;
        }
        g.drawString(String.valueOf(text), x, y, 0);
    }

    protected void scrollItem(Graphics g, ScrollLabel label, Item item, int x, int y) {
    }

    public String render() {
        StringBuffer sb = new StringBuffer();
        if (title != null) sb.append(title.text).append('\n');
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);
            Graphics g = new Graphics();
            drawItem(g, item, item.getIcon(), item.getText(), 0, 0);
            sb.append(i == focus ? "> " : "  ").append(g.drawnText());
            if (i < items.size() - 1) sb.append('\n');
        }
        return sb.toString();
    }
}
