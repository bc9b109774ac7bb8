/*
 * Choosing polling item i sets the interval to pollingSeconds[i], so list order must match
 * pollingLabels, e.g. the third item gives 300 seconds.
 */
package unnamed;

class PollingIntervalListener implements BrowseListener {
	private final MenuController controller;

	PollingIntervalListener(MenuController controller) {
		this.controller = controller;
	}

	public void onFocusChanged(ListBase menu, int oldIndex, int newIndex,
			boolean update) {}

	public void onItemActivated(ListBase menu, int selectedIndex) {
    	controller.sms.setPollingInterval(controller.pollingSeconds[selectedIndex]);
	}

	public void onShown(ListBase menu) {
	}
}
