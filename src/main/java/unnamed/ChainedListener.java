/*
 * Fans each callback out to two listeners, always the first before the second.
 * ListBase.setListener nests these when a listener is added to a menu that already has one, so
 * earlier listeners are called first.
 */
package unnamed;

/**
 * The class <code>ChainedListener</code> links two listeners into
 * one, for chaining.
 */
final class ChainedListener implements BrowseListener {
    BrowseListener first;
    BrowseListener second;

    ChainedListener(BrowseListener first, BrowseListener second) {
        this.first = first;
        this.second = second;
    }

    public void onFocusChanged(ListBase menu, int oldIndex, int newIndex, boolean update) {
        first.onFocusChanged(menu, oldIndex, newIndex, update);
        second.onFocusChanged(menu, oldIndex, newIndex, update);
    }

    public void onItemActivated(ListBase menu, int index) {
        first.onItemActivated(menu, index);
        second.onItemActivated(menu, index);
    }

    public void onShown(ListBase menu) {
        first.onShown(menu);
        second.onShown(menu);
    }
}
