/*
 * Extends a ListBase with a selection flag and an image for each row, kept in two Vectors that
 * follow the list's items by index. Rows use one of two images, one for selected rows and one for
 * unselected rows, each loaded from a class resource and cached per instance. Selection changes
 * pass through setItemAt, which notifies any IconSelectionListener. An IconListListener attached
 * at construction toggles a row when it is activated. Static accessors expose private state to
 * that listener and to the row renderer.
 */
package unnamed;

import com.belravan.display.BrowseList;
import com.belravan.display.Display;
import com.belravan.display.Image;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * <p>A browse list that renders images next to the text.</p>
 * @see IconSelectionListener
 */
public class IconList extends ListBase {
    
    private static String defaultFocusPath;
    private static String defaultPath;
    private String focusPath;
    private String path;

    private Image focusImage;
    private Image image;

    private Vector images;
    private Display display;
    private Vector selected;
    private IconSelectionListener listener;
    private boolean enabled = true;
    private boolean active = true;
    private Alignment theme;

    private static Alignment defaultTheme;
    
    public void removeItem(int index) {
    	// Removing from the superclass first and then from both Vectors keeps images and selected
    	// aligned with the item indices.
    	super.removeItem(index);
    	removeAt(index);
    }

    //Creates an icon list with the specified items.
    public IconList(Object[] items, Display display) {
        this.display = display;
        setListener(new IconListListener(this));
        // Both Vectors are pre-sized with null slots so setItemAt can use setElementAt at each
        // index as items are added; every row starts unselected and fires a notification.
        images = new Vector(items.length);
        images.setSize(items.length);
        selected = new Vector(items.length);
        selected.setSize(items.length);
        int i = 0;
        for (int length = items.length; i < length; i++) {
            addItem(items[i]);
            setItemAt(i, loadImage(false), false);
        }
    }

    protected void notifyChanged(int index) {
        if (listener != null) {
            listener.selectionChanged(this, index);
        }
    }


    private void setItemAt(int index, Image image, boolean selectedValue) {
        images.setElementAt(image, index);
        selected.setElementAt(selectedValue ? Boolean.TRUE : Boolean.FALSE, index);
        notifyChanged(index);
    }

    private void addEntry(Image image, boolean selectedValue) {
        images.addElement(image);
        selected.addElement(selectedValue ? Boolean.TRUE : Boolean.FALSE);
    }


    private void removeAt(int index) {
        images.removeElementAt(index);
        selected.removeElementAt(index);
    }

    public void append(Object item, Image icon, String text, ItemActionListener action, ListBase submenu) {
        // The new row is appended unselected to both Vectors, matching the item just added at the
        // end.
        super.addItem(item, icon, text, action, submenu);
        addEntry(loadImage(false), false);
    }

    protected BrowseListView createList(Vector items, BrowseList.Title title) {
        return new IconRowRenderer(this, items, title);
    }

    protected void checkIndex(int index) {
        // Valid indices run from 0 to getItemCount() - 1; with 3 items, index 3 throws.
        if (index < 0 || getItemCount() <= index) {
            throw new IndexOutOfBoundsException("Index out of range: " + index);
        }
    }

    private Image imageAt(int index) {
        Image result = null;
        // Out-of-range indices return null rather than throwing, so the renderer draws no image.
        if (0 <= index && index < images.size()) {
            result = (Image)images.elementAt(index);
            if (result == null) {
                // A null slot is loaded from the row's selected flag on each call, as the result
                // is not stored back into images.
                result = loadImage(((Boolean)selected.elementAt(index)).booleanValue());
            }
        }
        return result;
    }

    public int getSelectedIndex() {
        // Returns the first selected row, or -1 if none; setSelected does not clear other rows, so
        // several rows may be selected.
        return selected.indexOf(Boolean.TRUE);
    }

    protected void toggle(int index) {
        setSelected(index, !((Boolean)selected.elementAt(index)).booleanValue());
    }

    public void setSelected(int index, boolean value) {
        checkIndex(index);
        // The selected value also picks the image: true loads the one from the focus path.
        setItemAt(index, loadImage(value), value);
    }

    public boolean isSelected(int index) {
        checkIndex(index);
        return ((Boolean)selected.elementAt(index)).booleanValue();
    }

    protected Alignment getTheme() {
        return theme;
    }

    /**
     * Resolution order: the instance theme, then the static default theme, then the inherited
     * defaultAlignment, then LEADING as in ListBase.getItemAlignment.
     */
    protected Alignment getEffectiveTheme() {
        Alignment resolved = getTheme();
        if (resolved == null) resolved = defaultTheme;
        if (resolved == null) resolved = defaultAlignment;
        if (resolved == null) resolved = Alignment.LEADING;
        return resolved;
    }

    protected String getFocusPath() {
        return focusPath;
    }

    protected String getPath() {
        return path;
    }

    protected String resolveFocusPath() {
        String result = getFocusPath();
        // The instance path comes first, then the static default; null means no image is loaded.
        if (result == null) result = defaultFocusPath;
        return result;
    }

    protected String resolvePath() {
        String result = getPath();
        if (result == null) result = defaultPath;
        return result;
    }

    /**
     * Loads, caches and returns the focused or unfocused image if possible.
     *
     * @param focus true to fetch focused image.
     *
     * @return the image, or null if it could not be loaded.
     *
     */
    private synchronized Image loadImage(boolean focus) {
        Image cached = focus
            ? focusImage
            : image;
        // Each flag has its own cache field, so an image that loaded once is reused for every
        // later row.
        if (cached != null) return cached;

        String name = focus ? resolveFocusPath() : resolvePath();
        if (name == null)   return null;
        // Names without a leading slash resolve relative to the runtime class's package.
        InputStream input = getClass().getResourceAsStream(name);
        if (input != null) {
            try {
                Image img = null;
                try {
                    img  = Image.createImage(input);
                    if (focus)
                        focusImage = img;
                    else
                        image = img;
                } catch (java.io.IOException e) {
                    // A failed decode is printed, leaves img null and caches nothing, so the next
                    // call tries again.
                    e.printStackTrace();
                } catch (IllegalArgumentException iae) {
                    iae.printStackTrace();
                }

                return img;
            } finally {
                // The stream is closed on every path, including after the return above.
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * These package-level accessors let IconListListener and IconRowRenderer read this list's
     * private state.
     */
    static boolean isEnabled(IconList list) {
        return list.enabled;
    }

    static boolean isActive(IconList list) {
        return list.active;
    }

    static Display getDisplay(IconList list) {
        return list.display;
    }

    static Image imageOf(IconList list, int index) {
        return list.imageAt(index);
    }

}
