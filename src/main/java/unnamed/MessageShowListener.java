/*
 * Marks a message read the first time its submenu is shown: saves the flag to messages.xml and the
 * object, un-bolds its inbox label at the index markRead returns, and lowers the unread count in
 * the inbox title.
 */
package unnamed;

class MessageShowListener implements BrowseListener {
	private final MenuController controller;

	MessageShowListener(MenuController controller) {
		this.controller = controller;
	}

	public void onFocusChanged(ListBase menu, int oldIndex, int newIndex,
			boolean update) {}

	public void onItemActivated(ListBase menu, int selectedIndex) {
	}

	public void onShown(ListBase menu) {
		VoiceMessage m = (VoiceMessage)menu.getUserData();
		
		if (!m.isRead()){			
			int index = controller.markRead(m);
			m.setRead(true);

			// replace the bold entry title with plain text
			Object textEntry = controller.messageList.getItemText(index);
			controller.messageList.setItemText(index, TextUtil.toText(textEntry));

			controller.unreadCount--;
			controller.updateInboxTitle();
		}
	}
}
