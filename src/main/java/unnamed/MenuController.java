/*
 * Builds and drives the penlet's list menus (main, compose target, inbox, address book, settings)
 * and routes menu events to them. buildMenus must run first, since loadMessages, loadPhoneBook,
 * loadSettings and setStatus fill the lists it creates. Inbox and address book are rebuilt from
 * messages.xml and the contact book, and the listener classes call back here for the SMS object,
 * lists, unread count and polling values. currentMenu and menuShown track what is on screen and
 * decide how handleMenuEvent dispatches.
 */
package unnamed;

import com.belravan.display.AttributedText;
import com.belravan.display.Font;
import com.belravan.display.Transition;
import com.belravan.event.MenuEvent;
import com.belravan.sms.SMS;
import com.belravan.ui.MediaPlayer;

import java.io.IOException;
import java.io.InputStream;

public class MenuController {
	
	//
	// fonts
	//
	Font defaultFont = Font.getDefaultFont();
	/**
	 * Bold and style 2 (italic) faces at the default size; bold marks unread messages and actions.
	 */
	Font boldFont = Font.getFont(defaultFont.getFace(), Font.STYLE_BOLD, defaultFont.getSize());
	Font italicFont = Font.getFont(defaultFont.getFace(), 2, defaultFont.getSize());
	
	// main menu
	public ListBase mainMenu;	
	ListBase currentMenu;
	ListBase composeMenu;
	public ListBase messageList;
	public ListBase accountMenu;
	public ListBase settingsMenu;
	ListBase syncMenu;
	public ListBase phoneBookList;
	
	ListBase numberMenu;
	ImageLoader pollingList;
	
	/**
	 * Parallel to pollingSeconds: label i names the interval pollingSeconds[i], e.g. index 2 is
	 * 300 seconds.
	 */
	Object[] pollingLabels = { 
			SMS.thirtySecondLabel, 
			SMS.oneMinuteLabel, 
			SMS.fiveMinutesLabel, 
			SMS.fifteenMinutesLabel,
			SMS.thirtyMinutesLabel, SMS.oneHourLabel };
	
	final int[] pollingSeconds = { 
			30,
			60,
			300,
			900, 
			1800, 3600
		};	
	
	SMS sms;
	
	MediaPlayer mediaPlayer = MediaPlayer.newInstance(null);
		
	/**
	 * Set by showMenu; while false, handleMenuEvent either finishes input or shows the main menu
	 * instead of passing the event to a list.
	 */
	public boolean menuShown = false;

	
	public MenuController(SMS sms){
		this.sms = sms;
	}
	
	/**
	 * Returns false, letting the penlet exit, only when currentMenu is mainMenu and a menu is
	 * shown (or both are null); otherwise shows currentMenu, or mainMenu when none is set, and
	 * returns true.
	 */
	boolean navigateBack(MenuEvent e) {
    	if (menuShown || currentMenu == null){
        	if (currentMenu == mainMenu){
        		// at the root -- let the penlet exit!
        		return false;
        	}
        	if (currentMenu == null){
        		currentMenu = mainMenu;
        	}
	        showMenu(currentMenu, Transition.LEFT_TO_RIGHT);    		
    	}else{
    		// show current menu again
	        showMenu(currentMenu, Transition.LEFT_TO_RIGHT);    		
    	}
    	return true;
	}

	/**
	 * Records the menu as current so later events and back navigation go to it.
	 */
	public void showMenu(ListBase menu, Transition transition) {    		
		menu.show(sms.getContext().getDisplay(), transition);
		currentMenu = menu;
		menuShown = true;		
	}


	public void buildMenus() {
		
		mainMenu = new ListBase();

		// Send SMS
				
		composeMenu = new ListBase(); // target of send
		// Item order fixes positions: compose 0, inbox 1, address book 2, settings 3;
		// updateInboxTitle relies on the inbox being item 1.
		mainMenu.addItem(SMS.composeLabel, composeMenu);
		
		// messages
		messageList = new ListBase();
		// Placeholder until loadMessages rebuilds the list.
		messageList.addItem(SMS.noMessageText);
		mainMenu.addItem(SMS.inboxLabel, messageList);
				
		// phone book
		phoneBookList = new ListBase();
		mainMenu.addItem(SMS.addressBookLabel, phoneBookList);
		
		settingsMenu = new ListBase();
		// account
		accountMenu = new ListBase();
		settingsMenu.addItem(SMS.accountLabel, accountMenu);

		// polling interval
		
		pollingList = new ImageLoader(pollingLabels, -1, sms.getContext().getDisplay());
		pollingList.setListener(new PollingIntervalListener(this));
		settingsMenu.addItem(SMS.pollingIntervalLabel, pollingList);
		
		numberMenu = new ListBase();
		// Placeholder item 0, replaced by setStatus with the stored number.
		numberMenu.addItem("<no number>");
		settingsMenu.addItem(SMS.myNumberLabel, numberMenu);
		
		mainMenu.addItem(SMS.settingsLabel, settingsMenu);
								
	}	
	
	/**
	 * Finds the message in messages.xml by id, date and text, marks it read and saves; the index
	 * is also its inbox position, since loadMessages adds entries in store order. Not found or any
	 * exception gives -1.
	 */
	int markRead(VoiceMessage m){
		try{
			MessageStore msgs = MessageStore.open("messages.xml");
			int index = msgs.indexOf(m.getId(), m.getDate(), m.getText());
			if (index != -1){					
				msgs.get(index).setRead(true);
				msgs.save();
				return index;
			}
		} catch (Exception e) {
		}
		return -1;
	}
	
	public void setStatus(String s){
		numberMenu.setItemText(0, s);
	}

	
	public void setCurrentMenu(ListBase l){
		currentMenu = l;
	}	

	/**
	 * Back (76) while inside a submenu switches mode; otherwise back navigates up. Select (82) on
	 * the compose entry prompts for a number, on the account entry opens input prefilled with the
	 * stored user name.
	 */
	public boolean handleMenuEvent(MenuEvent e){

	    	// any menu event resets the polling timer
	    	sms.poller.touch();
	    	    	
	        int eventId = e.getId();
	        DebugLog.debug("SMS", "handleMenuEvent", "currentMenu = " + currentMenu + ", eventId = " + eventId);

	        // 76: back, 82: select
	        if (76 == eventId){
	        	// Back inside a submenu resets the mode to 0 without returning, so the event still
	        	// goes through the dispatch below.
	        	if (menuShown && currentMenu.getParent() != null){
	        		sms.setMode(0);
	        	}else{
	        		return navigateBack(e);	        		
	        	}
	        }	        
	        	
        	if (!menuShown){
        		// With the menu hidden, select while the mode's bits 4 to 7 are all set (mode &
        		// 0xf0 equals 0xf0) completes input; any other event shows the main menu.
        		if (82 == eventId &&
        			(sms.getMode() & 0xf0) == 240){
        			sms.onInputDone();
        		}else{
        			showMenu(mainMenu, Transition.DEFAULT);
        		}
        	}else if (currentMenu == mainMenu && 82 == eventId ){
        		// Compose is handled here instead of by the list: it slides right to left and
        		// prompts for a number.
        		if (currentMenu.getSubmenu(currentMenu.getFocusIndex())==composeMenu){
        			sms.getContext().getDisplay().setTransition(Transition.RIGHT_TO_LEFT);
        		    sms.promptPhoneNumber();	        				
        		}else if (currentMenu.getSubmenu(currentMenu.getFocusIndex())==syncMenu){
                	sms.execute("sync", null);
        		}else{
	        		currentMenu = currentMenu.handleEvent(e, sms.getContext().getDisplay(), mediaPlayer);        		
        		}
        	}else if (currentMenu == settingsMenu && 82 == eventId){
        		if (currentMenu.getSubmenu(currentMenu.getFocusIndex())==accountMenu){
        			// A missing user name shows the input empty instead of with null.
        			String name = sms.config.getValue("username");
        			if (name == null){
        				name = "";
        			}
        			sms.showInput(1, SMS.pleaseEnterGvAccountText, name, 242);
        		}else{
        			currentMenu = currentMenu.handleEvent(e, sms.getContext().getDisplay(), mediaPlayer);        		
        		}        		
        	}else{
        		// An item's action that shows a menu itself (Delete shows the address book) makes that one current.
        		ListBase acting = currentMenu;
        		ListBase next = acting.handleEvent(e, sms.getContext().getDisplay(), mediaPlayer);
        		if (currentMenu == acting) currentMenu = next;
        	}
		
        return true;
	}

	public void loadSettings() {
		// phone number
    	if (sms.config.getValue("myNumber")!= null)
    		setStatus(sms.config.getValue("myNumber"));                	

    	// polling interval
            	            	
    	int seconds = 60;
        // Defaults to 60 seconds; a stored value not in pollingSeconds, e.g. 120, selects no item
        // but still sets a 120000 ms timeout; a non-numeric value makes parseInt throw.
        if (sms.config.getValue("pollingInterval")!= null){
        	seconds = Integer.parseInt(sms.config.getValue("pollingInterval"));        	
        }                        
        for (int i = 0; i < pollingSeconds.length; i++){
        	if (pollingSeconds[i] == seconds){
        		pollingList.setSelected(i, true);
        		break;
        	}
        }
        
        sms.poller.setTimeout(seconds * 1000);                	
        	            	        
	}

	/**
	 * Rebuilds the inbox from messages.xml and recounts unread messages; a read error leaves
	 * whatever entries were added so far, and an inbox left empty shows the no-message line.
	 */
	public void loadMessages() {		
		// Counted afresh here, then lowered by MessageShowListener as messages are opened.
		unreadCount = 0;
        
		while(messageList.getItemCount()>0){
	    	messageList.removeItem(0);    		
	    }
    	
    	try{
    		// read messages from disk
    		MessageStore messages = MessageStore.open("messages.xml");
	    	for (int i = 0; i < messages.size(); i++){
	    		VoiceMessage m = messages.get(i);
	    		
    			if (!m.isRead()){
    				unreadCount++;
    			}
    			ListBase messageContentMenu = new ListBase();    			    			    			    			    			
    			AttributedText dateText = new AttributedText();
    			dateText.addText(italicFont, DateUtil.formatDateTime(m.getDate()));    			    			
    			messageContentMenu.addItem(dateText);    			
    			String text = m.getText();
    			// print out lines of text (sentences are stored in a "message")
    			while (text.indexOf("\n")!= -1){
    				int endOfLine = text.indexOf("\n");
    				messageContentMenu.addItem(text.substring(0, endOfLine).trim());
    				text = text.substring(endOfLine + 1).trim();
    			}
    			if (text.length() > 0){
    				messageContentMenu.addItem(text);
    			}
    			// Each message submenu holds date, text lines, Reply, then Add number only when
    			// the sender is not a contact; the message is the submenu's user data for these
    			// listeners.
    			AttributedText replyText = new AttributedText();
    			replyText.addText(boldFont, SMS.replyLabel);
    			messageContentMenu.addItem(replyText, new SenderSelectListener(this));
    			
    			// give sender option to recipient if not in contacts
    			
    			Contact contact = sms.contactBook.find(m.getId());
    			if (contact == null){    			
        			AttributedText addNumberText = new AttributedText();
        			addNumberText.addText(boldFont, SMS.addNumberToAddressBookText);
        			messageContentMenu.addItem(addNumberText, new RecipientSelectListener(this));    				    				
    			}
    			
    			messageContentMenu.setUserData(m);
    			messageContentMenu.setListener(new MessageShowListener(this));
    			
    			Object label = null;
    			
    			// resolve caller id
        		String notifyTxt = m.getId();
        		if (contact != null){
    				notifyTxt = contact.getName();
        		}
                
    			// Unread senders show in bold; MessageShowListener swaps this for plain text once
    			// opened.
    			if (!m.isRead()){
        			AttributedText boldLabel = new AttributedText();
        			boldLabel.addText(boldFont, notifyTxt);
        			label = boldLabel;    			        				
        		}else{
        			label = notifyTxt;
        		}
    			
    			messageList.addItem(label, messageContentMenu);
	    	}
    	}catch(Exception e){
    	}
    	if (messageList.getItemCount() == 0){
    		messageList.addItem(SMS.noMessageText);
    	}

	    updateInboxTitle();
	}

	void updateInboxTitle(){
		// Appends the count, e.g. three unread gives the inbox label followed by (3), in bold.
		if (unreadCount > 0){
			AttributedText inboxMenuText = new AttributedText();    							
			inboxMenuText.addText(boldFont, SMS.inboxLabel + "(" + unreadCount + ")");
			mainMenu.setItemText(1, inboxMenuText);
		}else{
			mainMenu.setItemText(1, SMS.inboxLabel);
		}    			
	}
	
	public void loadPhoneBook(boolean reload) {
		
		DebugLog.debug("SMS", "loadPhoneBook", "reload = "+reload);
		
		// Reload replaces contactBook from phonebook.xml when it opens; a missing file or
		// IOException keeps the previous book, and only a null book becomes an empty one.
		if (reload){
			try {
				InputStream is = FileStorage.openInput("phonebook.xml");			     
			    if (is != null){
			    	sms.contactBook = PhoneBook.load(is);
			    	is.close();
			    }				
			} catch (IOException e) {				
				e.printStackTrace();
			}			            				
			if (sms.contactBook == null){
				sms.contactBook = new PhoneBook();  // create empty phone book				
			}					
		}

		while (phoneBookList.getItemCount() > 0){
			phoneBookList.removeItem(0);
		}

		// Item 0 is always Add new, so contacts start at index 1.
		AttributedText addNewText = new AttributedText();
		addNewText.addText(boldFont, SMS.addNewLabel);
		phoneBookList.addItem(addNewText, new ComposeListener(this));

		for (int i = 0; i < sms.contactBook.size(); i++){			
			Contact c = sms.contactBook.get(i);
			ListBase phoneBookEntryMenu = new ListBase();

			ListBase actionMenu = new ListBase();
			// Send and Delete listeners read the contact's number from this user data.
			actionMenu.setUserData(c.getNumber());
			
			AttributedText sendText = new AttributedText();
			sendText.addText(boldFont, SMS.sendLabel);
			actionMenu.addItem(sendText, new PhoneNumberSelectListener(this));

			AttributedText deleteText = new AttributedText();
			deleteText.addText(boldFont, SMS.deleteLabel);			
			actionMenu.addItem(deleteText, new ContactDeleteListener(this));
			
			// Each contact leads to its number, then Send and Delete.
			phoneBookEntryMenu.addItem(c.getNumber(), actionMenu);

			phoneBookList.addItem(c.getName(), phoneBookEntryMenu);
		}
	}

	/**
	 * Shared with MessageShowListener and updateInboxTitle.
	 */
	int unreadCount = 0;
}
