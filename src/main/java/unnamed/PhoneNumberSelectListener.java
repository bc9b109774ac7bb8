/*
 * Send action on a contact: the number stored as the action menu's user data becomes the
 * recipient, then message text is prompted.
 */
package unnamed;

class PhoneNumberSelectListener implements ItemActionListener {
	private final MenuController controller;

	PhoneNumberSelectListener(MenuController controller) {
		this.controller = controller;
	}

	public void perform(ListBase menu, int selectedIndex) {
		controller.sms.recipient = (String)menu.getUserData();				        
		controller.sms.promptMessage();

	}
}
