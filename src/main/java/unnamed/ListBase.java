package unnamed;

import com.belravan.display.AttributedText;
import com.belravan.display.BrowseList;
import com.belravan.display.BrowseList.Title;
import com.belravan.display.Display;
import com.belravan.display.Image;
import com.belravan.display.Transition;
import com.belravan.event.MenuEvent;
import com.belravan.ui.MediaPlayer;

import java.util.Vector;

/**
 * The class <code>ListBase</code> represents a menu for the Belravan pen,
 * shown as a <code>BrowseList</code>. Each menu contains a list of menu items.
 * In addition, an optional menu heading or menu title can be set for this
 * component. Items in the list are displayed line by line.
 * <p>
 * One of the items in the Menu is assigned the role of <q>focus</q>. Calling
 * the setFocusIndex() method will change the focus item in the Menu. The order
 * of these items follows the order of their addition to the Menu. The first item
 * is 0, the second is 1, and so forth. Menu events move the focus to the next
 * or previous item, activate the focused item, or go back to the parent menu.
 */

public class ListBase {
    /**
     * Last resort in getItemAlignment when neither the item, the menu nor the static default sets
     * an alignment.
     */
    private static final Alignment FALLBACK_ALIGNMENT = Alignment.LEADING;

    private BrowseList list;
    private Vector items;
    private Object title;
    private int focusIndex;

    private String name;

    private BrowseListener listener;
    private ListBase parent;

    /**
     * Static, so it is shared by every menu that sets no sound of its own.
     */
    private static String defaultItemSound;

    private String itemSound;
    private boolean playItem = true;

    /**
     * Creates an empty menu.
     */
    public ListBase() {
        this(null);
    }

    /**
     * Creates an empty menu with the specified title.
     *
     * @param title
     *            the title text, or null to leave the menu titile blank
     */
    public ListBase(Object title) {
        checkText(title);
        this.items = new Vector();
        this.title = title;
        // A titled menu starts with no focus (-1). An untitled menu starts at 0 even when it has
        // no items yet.
        focusIndex = (title != null) ? -1 : 0;
    }

    /**
     * Verifies that the supplied item heading or title text is a supported type.
     * Valid types are String and AttributedText.
     *
     * @param text
     *            the text to check for validity
     * @throws IllegalArgumentException
     *            if the specified text is not a String or AttributedText
     * @see com.belravan.display.AttributedText
     */
    private static void checkText(Object text) {
        if (text == null || text instanceof AttributedText || text instanceof String)
            return;
        throw new IllegalArgumentException(
                "Bad text type: " + text.getClass().getName());
    }

    /**
     * Sets the listener for this menu. If a listener is already set, the new
     * non-null listener is chained after it.
     *
     * @param listener
     *            the listener to add
     */
    public void setListener(BrowseListener listener) {
        // The first listener is stored as it is. Later non-null listeners are chained after it, so
        // earlier ones are always notified first. A null listener never removes one that is
        // already set.
        if (this.listener == null)  {
            this.listener = listener;
        } else if (listener != null)  {
            this.listener = new ChainedListener(this.listener, listener);
        }
    }

    /**
     * Appends a new item to the end of this menu. The item is added without any
     * icon, action listener or submenu.
     *
     * @param text
     *            the item text
     * @throws NullPointerException
     *             if the supplied text is null
     * @throws IllegalArgumentException
     *             if the specified text is not a String or AttributedText
     */
    public void addItem(Object text) {
        addItem(text, null, null, null, null);
    }

    /**
     * Appends a new item to the end of this menu. The item is added without any
     * icon and action listener, but it opens a supplied submenu when activated.
     *
     * @param text
     *            the item text
     * @param submenu
     *            the menu to open when the item is activated
     * @throws NullPointerException
     *             if the supplied text is null
     * @throws IllegalArgumentException
     *             if the specified text is not a String or AttributedText
     */
    public void addItem(Object text, ListBase submenu) {
        addItem(text, null, null, null, submenu);
    }

    /**
     * Appends a new item to the end of this menu. The item is added without any
     * icon, but it triggers the specified action listener when activated.
     *
     * @param text
     *            the item text
     * @param listener
     *            the action listener to notify when the item is activated
     * @throws NullPointerException
     *             if the supplied text is null
     * @throws IllegalArgumentException
     *             if the specified text is not a String or AttributedText
     */
    public void addItem(Object text, ItemActionListener listener) {
        addItem(text, null, null, listener, null);
    }

    /**
     * Appends a new item with the given icon, audio resource path, action
     * listener and submenu, each of which may be null.
     *
     * @throws NullPointerException
     *             if the supplied text is null
     * @throws IllegalArgumentException
     *             if the specified text is not a String or AttributedText
     */
    public void addItem(Object text, Image icon, String audioPath,
            ItemActionListener listener, ListBase submenu) {
        if (text == null)
            throw new NullPointerException();
        checkText(text);
        // The item's index is its position when it is added. BrowseListView uses it to look up
        // alignment and gap.
        int index = items.size();

        // Only items with a submenu are created selectable. Alignment, gap, item sound and tag
        // start as null.
        items.addElement(new IndexedItem(index, text, icon, null,
                null, audioPath, submenu != null, listener, submenu, null, null));
        // Dropping the cached view makes getList rebuild it with the new item on next use.
        list = null;
        if (submenu != null)
            submenu.parent = this;
    }
    /**
     * Removes the specified item from this menu.
     *
     * @param index
     *            the index of the item to remove
     */
    public void removeItem(int index) {
        items.removeElementAt(index);
        // The items after it move up one place, and getList rebuilds the view without it.
        for (int i = index; i < items.size(); i++)
            ((IndexedItem) items.elementAt(i)).index = i;
        list = null;
        // If the focus now lies past the end it moves to 0. This also happens when the last item
        // is removed and no item exists.
        if (focusIndex >= getItemCount())
            focusIndex = 0;
    }

    /**
     * Returns the number of items in this menu.
     *
     * @return the number of items in this menu
     */
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the text of the specified item.
     *
     * @throws NullPointerException
     *             if the supplied text is null
     * @throws IllegalArgumentException
     *             if the specified text is not a String or AttributedText
     */
    public void setItemText(int index, Object text) {
        if (text == null)
            throw new NullPointerException();
        checkText(text);
        ((IndexedItem) items.elementAt(index)).text = text;
    }

    /**
     * Returns the text of the specified item.
     */
    public Object getItemText(int index) {
        return ((IndexedItem) items.elementAt(index)).text;
    }

    /**
     * Returns the alignment for the icon of the specified item. The returned
     * alignment may be specific, or it may be one of the defaults.
     */
    Alignment getItemAlignment(int index) {
        // Resolution order: the item's alignment, then this menu's, then the static default, then
        // LEADING.
        IndexedItem item = (IndexedItem) items.elementAt(index);
        if (item.alignment != null)
            return item.alignment;
        if (this.alignment != null)
            return (this.alignment);
        if (defaultAlignment != null)
            return (defaultAlignment);
        return (FALLBACK_ALIGNMENT);
    }

    /**
     * Returns the gap between the icon and the text of the specified item. The
     * returned gap may be specific, or it may be one of the defaults.
     */
    int getItemGap(int index) {
        // Resolution order: the item's gap, then this menu's, then the static default, which
        // starts at 1.
        IndexedItem item = (IndexedItem) items.elementAt(index);
        if (item.gap != null)
            return item.gap;
        if (this.gap != null)
            return gap;
        return defaultGap;
    }

    /**
     * Sets a generic object associated with this menu.
     *
     * @param data
     *            the object to associate with this menu
     */
    public void setUserData(Object data) {
        this.userData = data;
    }

    /**
     * Returns the object associated with this menu.
     *
     * @return the user data associated with this menu, or null if there is none
     */
    public Object getUserData() {
        return userData;
    }

    /**
     * Returns the parent menu of this menu, or null if this menu is a root menu,
     * meaning that it has no parent.
     *
     * @return the parent menu
     */
    public ListBase getParent() {
        return parent;
    }

    /**
     * Returns the submenu associated with the specified item. If the supplied
     * index corresponds to an item created with a submenu, that submenu is
     * returned. Otherwise, null is returned.
     *
     * @return the submenu associated with the specified item, or null if this
     *         item does not have a submenu
     */
    public ListBase getSubmenu(int index) {
        return ((IndexedItem) items.elementAt(index)).submenu;
    }

    /**
     * Returns the specified text as a string. If the text is already an instance
     * of String, it is not changed. Otherwise, it is converted into a string by
     * concatenating all the AttributedText components.
     */
    private static String textToString(Object text) {
        if (text instanceof String)
            return ((String) text);
        // Anything that is not a String is treated as AttributedText. checkText only ever admits
        // these two types.
        AttributedText atxt = (AttributedText) text;
        StringBuffer sb = new StringBuffer();
        for (int i = 0, c = atxt.getCount(); i < c; i++)
            sb.append(atxt.getText(i));
        return (sb.toString());
    }

    /**
     * Factory that subclasses can override. It is called only by getList when no view is cached.
     */
    protected BrowseListView createList(Vector items, Title title) {
        return new BrowseListView(this, items, title);
    }

    protected BrowseList getList() {
        if (list == null)  {
            // An AttributedText title is flattened to plain text for the view's title.
            Title title = (this.title == null) ? null
                    : new Title(textToString(this.title), null);
            list = createList(items, title);
        }
        return list;
    }

    protected void fireFocusChanged(int oldIndex, int newIndex, boolean update) {
        if (listener != null)
            listener.onFocusChanged(this, oldIndex, newIndex, update);
    }

    protected void fireItemActivated(int index) {
        if (listener != null)
            listener.onItemActivated(this, index);
    }

    protected void fireShown() {
        if (listener != null)
            listener.onShown(this);
    }

    /**
     * Sets the focus to a specified menu item. The index must be zero or greater
     * and the menu must contain an item at that position.
     *
     * @param index
     *            the index to focus
     * @throws IndexOutOfBoundsException
     *             if the specified index is negative or not less than the number
     *             of items in the menu
     */
    public void setFocusIndex(int index) {
        // A focus of -1 can only come from the constructor; it cannot be set here.
        if (index < 0 || getItemCount() <= index)
            throw new IndexOutOfBoundsException("Index out of range: " + index);
        int oldIndex = focusIndex;
        // Only the menu's own index changes here. The view is brought into line by show().
        focusIndex = index;
        focusChanged = true;
        // Passes update=false, while show() passes true when it brings the view up to date.
        fireFocusChanged(oldIndex, focusIndex, false);
    }

    /**
     * Returns the focus index of this menu or -1 if the menu has no focus item.
     *
     * @return the focus index of this menu or -1 if the menu has no focus item.
     */
    public int getFocusIndex() {
        return focusIndex;
    }

    public void show(Display display, Transition transition) {
        Transition oldTransition = display.getTransition();
        // Notify the listener before the list focus is brought up to date
        final int oldIndex = getList().getFocusIndex();
        // The listener is told before the view's focus actually moves.
        fireFocusChanged(oldIndex, focusIndex, true);
        BrowseList browseList = getList();
        if(oldIndex != focusIndex) {
            // While updating is set, BrowseListView.setFocusItem does not fire again, so this
            // change is reported only once.
            updating = true;
            browseList.setFocusItem(focusIndex);
            updating = false;
        }
        // The transition applies only to this setCurrent, and the display's previous transition is
        // restored afterwards.
        display.setTransition(transition);
        display.setCurrent(browseList);
        display.setTransition(oldTransition);
        fireShown();
    }

    public ListBase selectItem(int focusIndex, Display display, MediaPlayer player) {
        IndexedItem focusItem = (IndexedItem) items.elementAt(focusIndex);

        // Play Audio if preset
        if (focusItem.submenu == null && (playItem || focusItem.itemSound != null)) {
            String path;
            // Precedence: the item's sound, then the menu's, then the static default. A null path
            // plays nothing.
            if (focusItem.itemSound != null)
                path = focusItem.itemSound;
            else
                path = this.itemSound != null ? this.itemSound
                        : defaultItemSound;
            playSound(player, path);
        }

        // The item's action runs before fireItemActivated, as BrowseListener.onItemActivated
        // promises.
        ItemActionListener listener = focusItem.action;
        if (listener != null) {
            // Item explicitly supplies the listener
            listener.perform(this, focusIndex);
        }
        fireItemActivated(focusIndex);
        ListBase submenu = focusItem.submenu;
        if (submenu != null) {
            // Play open-submenu sound (for the parent)
            if (playForward)
                playSound(player, forwardSound != null ? forwardSound
                        : defaultForwardSound);

            // Show submenu
            submenu.show(display, Transition.RIGHT_TO_LEFT);
            // Returns the menu that is now shown, so the caller sends later events to it.
            return (submenu);
        }
        return (this);
    }
    public ListBase handleEvent(MenuEvent evt, Display display, MediaPlayer player) {
        BrowseList list = getList();
        ListBase newMenu = this;
        switch (evt.getId()) {
        case 68: { // focus the next item
            int oldIndex = list.getFocusIndex();
            int newIndex = list.focusToNext();
            // The menu's index mirrors whatever index the view reports after moving.
            focusIndex = newIndex;
            focusChanged = true;
            fireFocusChanged(oldIndex, newIndex, false);
        }
        break;
        case 85: { // focus the previous item
            int oldIndex = list.getFocusIndex();
            int newIndex = list.focusToPrevious();
            focusIndex = newIndex;
            focusChanged = true;
            fireFocusChanged(oldIndex, newIndex, false);
        }
        break;
        case 82: // activate the focused item
            // Activates the menu's stored focus index rather than querying the view.
            newMenu = selectItem(focusIndex, display, player);
            break;
        case 76: { // go back to the parent menu
            ListBase parent = getParent();
            // On a root menu the back event does nothing, and this menu stays current.
            if( parent != null) {
                if( playBack )
                    playSound(player, backSound != null ? backSound : defaultBackSound);
                parent.show(display, Transition.LEFT_TO_RIGHT);
                newMenu = parent;
            }
        }
        break;
        }
        return (newMenu);
    }



    private static void playSound(MediaPlayer mp, String path) {
        // A null player or null path means no sound is played.
        if (mp != null && path != null)
            mp.play(path);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Menu[");
        if (name != null)
            sb.append("name=").append(name);
        if (title != null)
            sb.append(", title=").append(title);
        sb.append(", children=[");
        int size = items.size();
        for (int i = 0; i < size; i++)  {
            if (i > 0)
                sb.append(", ");
            IndexedItem item = (IndexedItem) items.elementAt(i);
            sb.append(item.text);
            ListBase submenu = item.submenu;
            if (submenu != null) {
                sb.append('=').append(submenu);
            }
        }
        sb.append("]]");
        return (sb.toString());
    }
    /**
     * Set on every focus change made through this class or BrowseListView.
     */
    private boolean focusChanged;
    private boolean updating;
    private Object userData;

    private String backSound;
    private String forwardSound;
    private boolean playBack = true;
    private boolean playForward = true;
    private Alignment alignment;
    private Integer gap;
    private static String defaultBackSound;
    private static String defaultForwardSound;
    static Alignment defaultAlignment;
    private static int defaultGap = 1;


    /**
     * Package-level accessors that let BrowseListView keep the menu's private focus state in step
     * with the view.
     */
    static int focusIndexOf(ListBase menu) {
        return (menu.focusIndex);
    }

    static int setFocusIndexOf(ListBase menu, int focusIndex) {
        return (menu.focusIndex = focusIndex);
    }

    static boolean setFocusChangedOf(ListBase menu, boolean focusChanged) {
        return (menu.focusChanged = focusChanged);
    }

    static boolean isUpdatingOf(ListBase menu) {
        return (menu.updating);
    }

}
