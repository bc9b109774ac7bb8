package unnamed;

/**
 * A listener for both Menu events and BrowseList events. <code>BrowseListener</code>
 * provides a uniform callback mechanism with action listeners so that the same
 * listener can be attached to a menu and updated when the menu content changes.
 * <code>onShown</code> is notified when the menu is shown. <code>onFocusChanged</code>
 * is notified whenever the focus changes, and <code>onItemActivated</code> is
 * notified whenever an item is activated.
 * 
 * <p>
 * If a BrowseListener is set when there already is one for a given menu, both
 * listeners are notified in turn.
 */
public interface BrowseListener
{
    /**
     * Notifies the listener that the specified menu has been shown.
     * 
     * @param menu
     *            the menu that was shown
     */
    void onShown(ListBase menu);

    /**
     * Notifies the listener that the specified menu and its item at the
     * specified index has been activated. Note that this method is called after
     * the action callbacks for the item at the same index.
     * 
     * @param menu
     *            the menu holding the item
     * @param index
     *            the index of the activated item
     * @see ItemActionListener#perform(ListBase, int)
     */
    void onItemActivated(ListBase menu, int index);

    /**
     * Notifies the listener that the focus in the specified menu has changed
     * from the old index to the new index.
     * 
     * @param menu
     *            the menu whose focus changed
     * @param oldIndex
     *            the previous focus index
     * @param newIndex
     *            the new focus index
     * @param update
     *            true when the menu is being shown and its view brought up to date
     */
    void onFocusChanged(ListBase menu, int oldIndex, int newIndex, boolean update);
}
