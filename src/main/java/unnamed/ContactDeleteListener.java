/*
 * Deletes the contact whose number is the action menu's user data, rebuilds the address book from
 * memory and the inbox, whose add-number entries depend on contacts, then shows the address book.
 */
package unnamed;

import com.belravan.display.Transition;

class ContactDeleteListener implements ItemActionListener {
	private final MenuController controller;

	ContactDeleteListener(MenuController controller) {
		this.controller = controller;
	}

	public void perform(ListBase menu, int selectedIndex) {
		String phoneNumber = (String)menu.getUserData();
		controller.sms.deleteContact(phoneNumber);
		controller.loadPhoneBook(false);
		controller.loadMessages();
		controller.showMenu(controller.phoneBookList,Transition.DEFAULT); // go back to phone book menu	
	}
}
