/*
 * Reply action on a message: the sender id, as text, becomes the recipient, then message text is
 * prompted.
 */
package unnamed;

class SenderSelectListener implements ItemActionListener {
	private final MenuController controller;

	SenderSelectListener(MenuController controller) {
		this.controller = controller;
	}

	public void perform(ListBase menu, int selectedIndex) {

		VoiceMessage m = (VoiceMessage)menu.getUserData();
		controller.sms.recipient = TextUtil.toText(m.getId());				        
		controller.sms.promptMessage();
		
	}
}
