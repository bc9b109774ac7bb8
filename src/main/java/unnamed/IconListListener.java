package unnamed;

import com.belravan.display.Transition;

/**
 * Connects browse events back to the owning IconList, so that selection follows focus and a select
 * toggles the row.
 */
final class IconListListener implements BrowseListener {

    private final IconList owner;

    IconListListener(IconList owner) {
        this.owner = owner;
    }

    public void onShown(ListBase list) {}

    /**
     * When the list is shown, focus snaps back to the first selected row, provided one exists and
     * focus is not already on it.
     */
    public void onFocusChanged(ListBase list, int oldIndex, int newIndex, boolean update) {
        int selectedIndex = owner.getSelectedIndex();
        if (update && IconList.isEnabled(owner)) {
            if (0 <= selectedIndex && selectedIndex < owner.getItemCount()
            &&  list.getFocusIndex() != selectedIndex) {
                list.setFocusIndex(selectedIndex);
            }
        }
    }

    /**
     * Toggles the chosen row, then asks the display to show the list again with the default
     * transition so the new image appears.
     */
    public void onItemActivated(ListBase list, int index) {
        if (IconList.isActive(owner)) {
            owner.toggle(index);
            IconList.getDisplay(owner).setTransition(Transition.DEFAULT);
            IconList.getDisplay(owner).setCurrent(owner.getList());
        }
    }

}
