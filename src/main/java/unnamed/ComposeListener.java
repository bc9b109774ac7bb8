/*
 * Opens phone-number input through the controller's SMS object, passing 0, the phone-number label,
 * no preset text and 244.
 */
package unnamed;

import com.belravan.sms.SMS;

class ComposeListener implements ItemActionListener {
	private final MenuController controller;

	ComposeListener(MenuController controller) {
		this.controller = controller;
	}

	public void perform(ListBase menu, int selectedIndex) {			
			controller.sms.showInput(0,
					SMS.phoneNumberLabel, null, 244);
	}
}
