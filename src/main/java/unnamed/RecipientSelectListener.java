/*
 * Add-number action on a message: the sender id, as text, becomes the pending number, then a
 * contact name is prompted.
 */
package unnamed;

class RecipientSelectListener implements ItemActionListener {
	private final MenuController controller;

	RecipientSelectListener(MenuController controller) {
		this.controller = controller;
	}

	public void perform(ListBase menu, int selectedIndex) {
		VoiceMessage m = (VoiceMessage)menu.getUserData();
		
		controller.sms.pendingNumber = TextUtil.toText(m.getId());		
		controller.sms.promptName();

	}
}
