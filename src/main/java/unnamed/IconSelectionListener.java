package unnamed;

/**
 * Receives a callback whenever an IconList row's selection is set, including toggles made by the
 * user.
 */
public interface IconSelectionListener {

    /**
     * <p>Called when the selection state of an item is set.</p>
     * @param list the source list.
     * @param index the index of the changed item.
     */
    void selectionChanged(IconList list, int index);

}
