/*
 * An IconList that keeps at most one item selected: selecting an item deselects the previous one,
 * and toggling an already selected item has no effect. Theme, focus path and path each resolve as
 * the instance's own value, then a static default shared by all instances, then the superclass
 * result.
 */
package unnamed;

import com.belravan.display.Display;

public class ImageLoader extends IconList {
    private static String defaultFocusPath;
    private static String defaultPath;
    private static Alignment fallbackAlignment;

    public ImageLoader(Object[] items, int selectedIndex, Display display) {
        super(items, display);

        int c = items.length;
        // An out-of-range selectedIndex leaves nothing selected and the focus unchanged.
        if (0 <= selectedIndex && selectedIndex < c) {
            setSelected(selectedIndex, true);
            getList().setFocusItem(selectedIndex);
        }
    }

    protected void toggle(int index) {
        // Stops a toggle from deselecting the only selected item.
        if (isSelected(index)) return;
        super.toggle(index);
    }

    public void setSelected(int index, boolean state) {
        checkIndex(index);
        int oldIndex = getSelectedIndex();
        if (state) {
            if (index != oldIndex) {
                // A negative oldIndex means nothing was selected, so there is nothing to clear.
                if (oldIndex >= 0) super.setSelected(oldIndex, false);
                super.setSelected(index, true);
            }
        } else {
            super.setSelected(index, false);
        }
    }

    protected Alignment getEffectiveTheme() {
        Alignment alignment = getTheme();
        if (alignment == null) alignment = fallbackAlignment;
        if (alignment == null) alignment = super.getEffectiveTheme();
        return (alignment);
    }

    public static void setDefaultFocusPath(String path) {
        defaultFocusPath = path;
    }
    public static void setDefaultPath(String path) {
        defaultPath = path;
    }

    protected String resolveFocusPath() {
        String path = getFocusPath();
        if (path == null) path = defaultFocusPath;
        if (path == null) path = super.resolveFocusPath();
        return (path);
    }
    protected String resolvePath() {
        String path = getPath();
        if (path == null) path = defaultPath;
        if (path == null) path = super.resolvePath();
        return (path);
    }
}
