package unnamed;

/**
 * The interface <code>ItemActionListener</code> specifies how listeners can
 * interact with the actions in <code>ListBase</code> items.
 */
public interface ItemActionListener {
    /**
     * Tells the listener to perform an action on the specified item in the
     * supplied menu.
     *
     * @param menu
     *            the menu holding the item
     * @param index
     *            the index of the activated item
     */
    void perform(ListBase menu, int index);
}
