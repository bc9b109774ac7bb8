package unnamed;

class PhoneNumberSelectListener implements ItemActionListener {
	private final MenuController controller;

	PhoneNumberSelectListener(MenuController controller) {
		this.controller = controller;
	}

	/**
	 * The number was stored as menu data by loadPhoneBook.
	 */
	public void onAction(ListBase menu, int selectedIndex) {
		controller.sms.recipient = (String)menu.getData();				        
		controller.sms.promptMessage();

	}
}
