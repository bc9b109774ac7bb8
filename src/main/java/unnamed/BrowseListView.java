/*
 * Shows a ListBase menu's items as a browse list and keeps the menu's focus state in step with the
 * list. Focus moves made here are written back into the menu, and its listener is notified unless
 * the menu is applying its own focus during show. drawItem and scrollItem place each item's icon
 * left or right of the text from the item's alignment and the layout direction, with the menu's
 * gap between them. Both cast each item to IndexedItem and use its index to fetch alignment and
 * gap from the menu.
 */
package unnamed;

import com.belravan.configuration.SystemConfig;
import com.belravan.display.AttributedText;
import com.belravan.display.BrowseList;
import com.belravan.display.BrowseList.Item;
import com.belravan.display.BrowseList.Title;
import com.belravan.display.Graphics;
import com.belravan.display.Image;
import com.belravan.ui.ScrollLabel;

import java.util.Vector;

/**
 * The browse list that displays the items of a <code>ListBase</code>.
 */
public class BrowseListView extends BrowseList {
    /**
     * The owning menu: it supplies per-item alignment and gap, and it receives focus updates.
     */
    private final ListBase menu;
    protected BrowseListView(ListBase menu, Vector items, Title title) {
        super(items, title);
        this.menu = menu;
    }
    
    public void setFocusItem(int index) {
        // Read before super.setFocusItem so the listener gets the previous focus index.
        int oldIndex = ListBase.focusIndexOf(menu);
        super.setFocusItem(index);

        ListBase.setFocusIndexOf(menu, index);
        ListBase.setFocusChangedOf(menu, true);

        // show() sets the updating flag while it applies the menu's own focus, and it has already
        // fired the change with update=true, so no second event is sent then.
        if (!ListBase.isUpdatingOf(menu)) menu.fireFocusChanged(oldIndex, index, false);
    }

    // Edges of the clip area inside the insets; right and bottom are inclusive so that clearRect() can exactly cover it

    int getClipRight(Graphics g) {
        // Inclusive last column; for example, clip x 0, width 100 and right inset 4 give 95.
        return g.getClipX() + g.getClipWidth() - insets.right - 1;
    }

    int getClipTop(Graphics g) {
        return g.getClipY() + insets.top;
    }

    int getClipBottom(Graphics g) {
        return g.getClipY() + g.getClipHeight() - insets.bottom - 1;
    }

    protected void drawItem(Graphics g, Item item, Image icon, Object text, int x, int y) {
        int index = ((IndexedItem) item).getIndex();

        Alignment alignment = menu.getItemAlignment(index);
        boolean leftJustified = SystemConfig.getInstance().isLayoutLeftJustified();
        int iconLeft, iconRight;

        if (icon != null) {
            // LEFT always puts the icon on the left; LEADING does so in left-justified layouts and
            // TRAILING in right-justified ones; iconRight mirrors this.
            iconLeft = (Alignment.LEFT == alignment || (leftJustified && Alignment.LEADING == alignment) || (!leftJustified && Alignment.TRAILING == alignment)) ? 1 : 0;
            iconRight = (Alignment.RIGHT == alignment || (leftJustified && Alignment.TRAILING == alignment) || (!leftJustified && Alignment.LEADING == alignment)) ? 1 : 0;
        } else {
            iconLeft = iconRight = 0;
        }

        // The gap only separates icon from text, so an item without an icon gets none.
        int gap = (icon != null) ? menu.getItemGap(index) : 0;

        if (leftJustified) {
            // Draw icons to left of text
            if (iconLeft != 0) {
                g.drawImage(icon, x, y);
                x += icon.getWidth() + gap;
            }

            // Draw text
            if (text instanceof String) {
                g.drawString((String) text, x, y, 0);
            } else if (text instanceof AttributedText) {
                g.drawString((AttributedText) text, x, y, 0);
            }

            // Draw right icon and ensure the existence of specified gap between text and image
            if (iconRight != 0) {
                int right = getClipRight(g);
                // With right edge 95, icon width 10 and gap 2, xImg is 84: columns 84–85 are
                // cleared and the icon fills 86–95.
                int xImg = right - icon.getWidth() + 1 - gap;
                // Clearing wipes any text that ran into the gap.
                if (gap > 0) g.clearRect(xImg, y, gap, getClipBottom(g) - y + 1);
                g.drawImage(icon, xImg + gap, y);
            }
        }
        // Justify text against right icon
        else {
            // Right-justified: the text ends at xText, starting one past the clip's right edge;
            // any left icon is drawn last at the original x, over text that runs left.
            int xImg = x;
            int xText = getClipRight(g) + 1;

            // Draw right icon and ensure the existence of specified gap between text and image
            if (iconRight != 0) {
                // Shifts the text end left past the icon and gap, so the icon lands at xText +
                // gap.
                xText -= icon.getWidth() + gap;
                g.drawImage(icon, xText + gap, y);
            }

            // Draw text ending at xText
            if (text instanceof String) {
                g.drawString((String) text, xText - g.getFont().stringWidth((String) text), y, 0);
            } else if (text instanceof AttributedText) {
                g.drawString((AttributedText) text, xText - ((AttributedText) text).stringWidth(), y, 0);
            }

            if (gap > 0) g.clearRect(xText, y, gap, getClipBottom(g) - y + 1);

            // Draw left icon after text
            if (iconLeft != 0) g.drawImage(icon, xImg, y);
        }
    }

    /**
     * Scrolls the text inside the space left between the icons; for example, x 0, right edge 95,
     * icon 10 and gap 2 with a left icon move x to 12 and leave width 84.
     */
    protected void scrollItem(Graphics g, ScrollLabel label, Item item, int x, int y) {
        int index = ((IndexedItem) item).getIndex();

        Alignment alignment = menu.getItemAlignment(index);
        boolean leftJustified = SystemConfig.getInstance().isLayoutLeftJustified();
        int iconLeft, iconRight;

        Image icon = item.getIcon();
        if (icon != null) {
            iconLeft = (Alignment.LEFT == alignment || (leftJustified && Alignment.LEADING == alignment) || (!leftJustified && Alignment.TRAILING == alignment)) ? 1 : 0;
            iconRight = (Alignment.RIGHT == alignment || (leftJustified && Alignment.TRAILING == alignment) || (!leftJustified && Alignment.LEADING == alignment)) ? 1 : 0;
        } else {
            iconLeft = iconRight = 0;
        }

        int gap = (icon != null) ? menu.getItemGap(index) : 0;

        // Draw icons to left of text
        if (iconLeft != 0) {
            g.drawImage(icon, x, y);
            x += icon.getWidth() + gap;
        }

        Object text = item.getText();
        // Width runs from x to the inclusive right edge, so +1.
        int width = getClipRight(g) + 1 - x;
        if (iconRight != 0) width -= icon.getWidth() + gap;
        // Height is the clip height less the top and bottom insets.
        int height = g.getClipHeight() - insets.top - insets.bottom;

        // Draw scrolled text
        setScrollerClipRegion(label, (short) x, (short) getClipTop(g), (short) width, (short) height);

        if (text instanceof String) {
            label.draw(null, (String) text, x, y, width, height, true);
        } else if (text instanceof AttributedText) {
            label.draw((AttributedText) text, null, x, y, width, height, true);
        }

        // Draw icon to right
        if (iconRight != 0) g.drawImage(icon, x + width + gap, y);
    }
}
