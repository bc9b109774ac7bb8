/*
 * Runs a pen-device messaging application. At start it loads localized labels and the stored
 * config. It then drives a mode-based input flow: key presses and handwriting fill one text field,
 * and the enter key acts on the current mode. Each finished prompt either chains to the next
 * prompt or calls execute, which sends a message, logs out or syncs the inbox. These commands use
 * a GoogleVoice session that ensureLoggedIn creates on first use from the stored username and
 * password. Menus and list loading go through MenuController, and IdleSyncTimer runs on its own
 * thread from activation until deactivation.
 */
package com.belravan.sms;

import com.belravan.display.Displayable;
import com.belravan.display.Transition;
import com.belravan.event.HWRListener;
import com.belravan.event.KeyEvent;
import com.belravan.event.KeyListener;
import com.belravan.event.MenuEvent;
import com.belravan.event.MenuEventListener;
import com.belravan.i18n.ResourceBundle;
import com.belravan.penlet.Penlet;
import com.belravan.penlet.PenletContext;
import com.belravan.ui.MediaPlayer;
import com.belravan.ui.ScrollLabel;
import com.belravan.ui.TextField;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;

import unnamed.DebugLog;
import unnamed.FileStorage;
import unnamed.GoogleVoice;
import unnamed.IdleSyncTimer;
import unnamed.ImageLoader;
import unnamed.InternalStorageAccess;
import unnamed.MenuController;
import unnamed.PhoneBook;
import unnamed.PropertyFile;
import unnamed.StrokeHandler;

public class SMS extends Penlet implements HWRListener, KeyListener, MenuEventListener {
	static {
		ImageLoader.setDefaultFocusPath("/images/radio-check.arw");
		ImageLoader.setDefaultPath("/images/empty-check.arw");
	}
	
	/**
	 * Localized UI strings filled by loadStrings during initApp; they are static so other classes
	 * can read them, and they stay null until then.
	 */
	public static String composeLabel;
	public static String replyLabel;
	public static String sendLabel;
	public static String deleteLabel;
	public static String addNewLabel;
	public static String inboxLabel;
	public static String addressBookLabel;
	public static String accountLabel;
	public static String myNumberLabel;
	public static String settingsLabel;
	public static String enterPhoneNumberPrompt;
	public static String enterMessagePrompt;
	public static String displayNamePrompt;
	public static String messageSentText;
	public static String messageNotSentText;
	public static String cantLoginText;
	public static String syncingText;
	public static String syncErrorText;
	public static String noMessageText;
	public static String pleaseEnterGvAccountText;
	public static String addNumberToAddressBookText;
	public static String phoneNumberLabel;
	public static String pollingIntervalLabel;
	public static String thirtySecondLabel;
	public static String oneMinuteLabel;
	public static String fiveMinutesLabel;
	public static String fifteenMinutesLabel;
	public static String thirtyMinutesLabel;
	public static String oneHourLabel;

	
	MediaPlayer mediaPlayer = MediaPlayer.newInstance(null);
	/**
	 * The one input field reused by every prompt; showInput resets its text or placeholder each
	 * time.
	 */
	TextField inputField = new TextField();
	StrokeHandler penHandler;
	/**
	 * Current input step that onInputDone switches on; values 240 to 245 are the prompt steps, and
	 * 0 or any other value makes enter do nothing.
	 */
	int mode = 0;
	/**
	 * Kept from the number prompt until the message prompt finishes, then passed to the send
	 * command.
	 */
	public String recipient;
	String messageBody;
	/**
	 * Settings persisted as config.ini; loadConfig leaves it non-null, so later code reads it
	 * without null checks.
	 */
	public PropertyFile config;
	
	/**
	 * Held between the contact number prompt and the name prompt of the add-contact flow.
	 */
	public String pendingNumber;
	String pendingName;

	MenuController menu;
	public IdleSyncTimer poller;
	GoogleVoice voice;
	public PhoneBook contactBook;
	
	ResourceBundle bundle;
	
	/**
	 * Logging and storage access are installed first, because loadConfig and the later loads read
	 * files through FileStorage. The menus are built before the phone book, messages and settings
	 * are loaded into them, and the config is loaded before those loads run.
	 */
	public void initApp() {
		DebugLog.setLogger(logger);
		FileStorage.setAccess(new InternalStorageAccess(this));
		
		loadStrings();
		
		poller = new IdleSyncTimer(this);
		penHandler = new StrokeHandler(this);
		
		menu = new MenuController(this);
		menu.buildMenus();

		loadConfig();
		menu.loadPhoneBook(true);
		menu.loadMessages();
		menu.loadSettings();
	}
	
	/**
	 * Looks up each label by key in the context's resource bundle; this must run before anything
	 * reads the static labels.
	 */
	void loadStrings(){
		this.bundle = this.getContext().getResourceBundle();
		SMS.composeLabel = bundle.getTextResource("COMPOSE").getText();
		SMS.replyLabel = bundle.getTextResource("REPLY").getText();
		SMS.sendLabel = bundle.getTextResource("SEND").getText();
		SMS.deleteLabel = bundle.getTextResource("DELETE").getText();
		SMS.addNewLabel = bundle.getTextResource("ADD_NEW").getText();
		SMS.inboxLabel = bundle.getTextResource("INBOX").getText();
		SMS.addressBookLabel = bundle.getTextResource("ADDRESS_BOOK").getText();
		SMS.accountLabel = bundle.getTextResource("ACCOUNT").getText();
		SMS.myNumberLabel = bundle.getTextResource("MY_NUMBER").getText();
		SMS.settingsLabel = bundle.getTextResource("SETTINGS").getText();
		SMS.enterPhoneNumberPrompt = bundle.getTextResource("ENTER_PHONE_NUMBER").getText();
		SMS.enterMessagePrompt = bundle.getTextResource("ENTER_MESSAGE").getText();
		SMS.displayNamePrompt = bundle.getTextResource("DISPLAY_NAME").getText();
		SMS.messageSentText = bundle.getTextResource("MESSAGE_SENT").getText();
		SMS.messageNotSentText = bundle.getTextResource("MESSAGE_NOT_SENT").getText();		
		SMS.cantLoginText = bundle.getTextResource("CANT_LOGIN_TO_GV").getText();
		SMS.syncingText = bundle.getTextResource("SYNCING").getText();
		SMS.syncErrorText = bundle.getTextResource("SYNC_ERROR").getText();
		SMS.noMessageText  = bundle.getTextResource("NO_MESSAGE").getText();
		SMS.pleaseEnterGvAccountText = bundle.getTextResource("PLEASE_ENTER_YOUR_GV_ACCOUNT").getText();
		SMS.addNumberToAddressBookText = bundle.getTextResource("ADD_NUMBER_TO_ADDRESS_BOOK").getText();
		SMS.phoneNumberLabel = bundle.getTextResource("PHONE_NUMBER").getText();
		SMS.pollingIntervalLabel = bundle.getTextResource("POLLING_INTERVAL").getText();
		SMS.thirtySecondLabel = bundle.getTextResource("30_SECOND").getText();
		SMS.oneMinuteLabel = bundle.getTextResource("1_MINUTE").getText();
		SMS.fiveMinutesLabel = bundle.getTextResource("5_MINUTES").getText();
		SMS.fifteenMinutesLabel = bundle.getTextResource("15_MINUTES").getText();
		SMS.thirtyMinutesLabel = bundle.getTextResource("30_MINUTES").getText();
		SMS.oneHourLabel = bundle.getTextResource("1_HOUR").getText();
	}
	
	/**
	 * Only reason 1 picks a screen. With both credentials stored it shows the main menu; otherwise
	 * it opens settings focused on its first entry. For every reason it registers for keys and
	 * starts a new poller thread, and deactivateApp undoes both.
	 */
	public void activateApp(int reason, Object[] args) {
		DebugLog.debug("SMS", "activateApp", "reason = " + reason);
		
		if (reason == 1) {
			//Without a stored username and password, open the settings menu
			if(config.get("username") != null && config.get("password") != null){
				menu.showMenu(menu.mainMenu, getContext().getDisplay().getTransition());
			}else{
				menu.settingsMenu.setFocusIndex(0);
				menu.showMenu(menu.settingsMenu, Transition.DEFAULT);				
			}
		}
		
		getContext().addKeyListener(this);
		new Thread(poller).start();
	}
	
	public boolean handleMenuEvent(MenuEvent e) {
		return menu.handleMenuEvent(e);
	}
	
	public void setMode(int newMode) {
		mode = newMode;
	}
	
	public int getMode() {
		return mode;
	}
	
	/**
	 * Phone numbers use recognition mode 0, while message and name prompts use mode 1; each prompt
	 * sets the mode onInputDone will act on.
	 */
	public void promptPhoneNumber() {
		showInput(0, enterPhoneNumberPrompt, null, 240);
	}
	
	public void promptMessage() {
		showInput(1, enterMessagePrompt, null, 241);
	}
	
	public void promptName() {
		showInput(1, displayNamePrompt, null, 245);
	}
	
	/**
	 * A non-null initial value becomes the text. Otherwise the field is emptied and the hint shows
	 * as a placeholder. The field becomes current only if it is not already, and the mode and
	 * recognition start apply in both cases. Clearing menuShown records that no menu is displayed
	 * any more.
	 */
	public void showInput(int recognitionMode, String hint, String initial, int nextMode) {
		if (initial != null) {
			inputField.setText(initial);
		} else {
			inputField.setText("");
			inputField.setPlaceHolderText(hint);
		}
		
		if (getContext().getDisplay().getCurrent() != inputField) {
			getContext().getDisplay().setCurrent(inputField);
		}
		
		mode = nextMode;
		penHandler.start(recognitionMode);
		menu.menuShown = false;
	}

	/**
	 * Builds a fresh scroll label for each message and shows it with the default transition.
	 */
	void showText(String s) {
		ScrollLabel sl = new ScrollLabel();
		sl.draw(s, true);
		super.context.getDisplay().setTransition(Transition.DEFAULT);
		super.context.getDisplay().setCurrent(sl);
	}

	public void onKey(KeyEvent event) {
		// Reported to the poller on every key press, before the key itself is handled.
		poller.touch();
		
		switch(event.getKeyCode()) {
			case 13: // enter
				onInputDone();
				break;
			case 127: // delete
				inputField.deleteCurrentChar();
				break;
			case 300: // shift
				inputField.setShiftMode(!inputField.isShiftMode());
				inputField.setPlaceHolderText(null);
				break;
			case 301: // ".com" key
				// Example: text "mail" with shift on becomes "mail.COM", and with shift off it
				// becomes "mail.com".
				inputField.setText(inputField.getText() + (inputField.isShiftMode() ? ".COM" : ".com"));
				break;
			default:
				// A null text is replaced with the typed character instead of appending to it.
				if (inputField.getText() == null) {
					inputField.setText("" + (char) event.getKeyCode());
				} else {
					inputField.appendChar((char) event.getKeyCode());
				}
				break;
		}
	}
	
	/**
	 * Reads the field for the current mode and advances. The number leads to the message prompt
	 * and then a send. The username leads to the password, then save, logout and sync. The contact
	 * number leads to the name, then save and the phone book list.
	 */
	public void onInputDone() {
		switch (mode) {
		case 240: // recipient number entered
			recipient = inputField.getText();
			promptMessage();
			break;
		case 241: // message text entered
			messageBody = inputField.getText();
			// params is a two-element array, recipient first and message body second, which the
			// send branch of execute unpacks.
			this.execute("send", new String[] {recipient, messageBody});
			break;
		case 242: // account username entered
			config.put("username", inputField.getText());
			// The password step uses mode 243, which the sync branch of execute checks to know it
			// was started from here.
			showInput(1, "Password: ", null, 243);
			break;
		case 243: // account password entered
			config.put("password", inputField.getText());
			saveConfig();
			// Logging out drops the old session, so the sync below logs in again with the new
			// credentials.
			execute("logout", null);
			execute("sync", null);
			break;
		case 244: // new contact number entered
			pendingNumber = inputField.getText();
			promptName();
			break;
		case 245: // new contact display name entered
			pendingName = inputField.getText();
			this.addContact(pendingName, pendingNumber);
			// Both lists are reloaded after saving, so the new contact appears before the phone
			// book list is shown.
			menu.loadPhoneBook(false);
			menu.loadMessages();
			menu.showMenu(menu.phoneBookList, Transition.DEFAULT);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Stops the poller and removes the key listener, reversing what activateApp set up.
	 */
	public void deactivateApp(int reason) {
		poller.stop();
		getContext().removeKeyListener(this);
	}

	public void destroyApp() {
	}

	/**
	 * Paper events are accepted only while the stroke handler reports itself active.
	 */
	public boolean canProcessOpenPaperEvents() {
		return penHandler.isActive();
	}

	/**
	 * Synchronized, so calls from different threads run one at a time on this instance. send needs
	 * params as a String[] of number and text, logout and sync ignore params, and unknown commands
	 * do nothing.
	 */
	public synchronized void execute(String cmd, Object params) {
		DebugLog.debug("SMS", "execute", "cmd = " + cmd + " params = " + params);
		
		if("send".equalsIgnoreCase(cmd)) {	
			// Shown before logging in and sending, since both block this call until the network
			// work ends.
			this.showText("Sending...");
			if(this.ensureLoggedIn()) {
				String phoneNumber = ((String[]) params)[0];
				String messageBody = ((String[]) params)[1];				
				
				if(voice.sendSms(phoneNumber, messageBody)) {
					this.showText(messageSentText); 				
				}else {
					this.showText(messageNotSentText);
				}
								
			}else {
				this.showText(cantLoginText); 
			}			
		}else if("logout".equalsIgnoreCase(cmd)) {
			if (voice != null) {
				voice.logout();
			}
		}
		else if("sync".equalsIgnoreCase(cmd)) {			
			// Without both stored credentials, sync returns silently and changes no screen.
			if(config.get("username") == null || config.get("password") == null ){
				return;
			}
			
			// Saved before syncing so it can be restored afterwards when the sync was not started
			// from the password prompt.
			Displayable currentPage = getContext().getDisplay().getCurrent();
			if(this.ensureLoggedIn()){
				boolean hasUnread = voice.syncInbox();
				
				// A sound plays and the message list reloads only when syncInbox reports a newly
				// stored message.
				if(hasUnread){
					mediaPlayer.play(super.context.getResourceBundle().getSoundResource("New_Message"));
					menu.loadMessages();
				}
				
				//Go to message list if we launch sync from Settings page
				if(this.mode == 243){					
					// Resetting to 0 makes a later enter key do nothing until a new prompt sets
					// the mode.
					this.mode = 0;
					if(hasUnread){
		    			menu.showMenu(menu.messageList, Transition.DEFAULT);
					}else{
		    			menu.showMenu(menu.mainMenu, Transition.DEFAULT);						
					}
				}else{
					this.getContext().getDisplay().setCurrent(currentPage);
				}
			}else{				
				// back from the error text shows Settings, where Account asks again
				menu.setCurrentMenu(menu.settingsMenu);
				menu.menuShown = false;
				this.showText(syncErrorText);
			}            			
		}
	}
	
	/**
	 * Reads config.ini into a PropertyFile, or starts empty when no stream is returned. The null
	 * check after the try keeps config non-null even when loading throws before it was assigned.
	 */
	void loadConfig() {
		try {
			InputStream in = FileStorage.getAccess().openInput("config.ini");
			if (in != null) {
				this.config = PropertyFile.load(in);
				in.close();
			} else {
				this.config = new PropertyFile();
			}
		} catch (Exception e) {
			//Fall back to an empty configuration below
		}
		if (config == null) {
			config = new PropertyFile();
		}
	}
	
	/**
	 * Adds or updates the entry, then rewrites the whole phone book to phonebook.xml; a write
	 * failure is only printed, so memory can hold entries the file lacks.
	 */
	void addContact(String displayName, String number){
		DebugLog.debug("SMS", "addContact", "displayName = " + displayName + ", phoneNumber = " + number);
		contactBook.addOrUpdate(displayName, number);
		this.saveContacts();
	}
	
	void saveContacts() {
		try {
			contactBook.save(FileStorage.getAccess().openOutput("phonebook.xml"));
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Removes by number, then rewrites phonebook.xml the same way addContact does.
	 */
	public void deleteContact(String number){
		DebugLog.debug("SMS", "deleteContact", "number = " + number);
		contactBook.remove(number);
		this.saveContacts();
	}
	
	/**
	 * interval is in seconds: the poller gets milliseconds, so 30 becomes 30000, while the config
	 * keeps 30.
	 */
	public void setPollingInterval(int interval){
		this.poller.setTimeout(interval * 1000);
		this.config.put("pollingInterval", new Integer(interval));
		this.saveConfig();
	}
	
	/**
	 * Rewrites config.ini with one key=value line per entry, so an Integer value of 60 under
	 * pollingInterval is written as "pollingInterval=60". The writer is closed in finally even if
	 * a write fails, and IO errors are printed and otherwise ignored.
	 */
	void saveConfig() {
		try {
			OutputStreamWriter writer = new OutputStreamWriter(FileStorage.getAccess().openOutput("config.ini"));
			try {
				Enumeration e = config.keys();
				while (e.hasMoreElements()) {
					String k = (String) e.nextElement();
					writer.write(k + "=" + config.get(k) + "\n");
				}
			} finally {
				writer.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Creates the session on first use and logs in only when it is not already logged in, so
	 * repeated calls reuse one session. After a successful login it shows the account number as
	 * the menu status and saves it to config. Returns the session's login state.
	 */
	boolean ensureLoggedIn() {
		if (voice == null) {
			voice = new GoogleVoice();
		}
		if (!voice.isLoggedIn()) {
			String username = config.getValue("username");
			String password = config.getValue("password");
			
			voice.login(username, password);
			if (voice.isLoggedIn()) {
				menu.setStatus(voice.getMyNumber());
				config.setValue("myNumber", voice.getMyNumber());
				saveConfig();
			}
		}
		return voice.isLoggedIn();
	}
	
	/**
	 * Each recognition result replaces the whole field text rather than appending to it.
	 */
	public void hwrResult(long time, String result) {
		DebugLog.debug("SMS", "hwrResult", "s = " + result);
		inputField.setText(result);
	}

	/**
	 * Takes the result like hwrResult, then clears the stroke handler.
	 */
	public void hwrUserPause(long time, String result) {
		DebugLog.debug("SMS", "hwrUserPause", "s = " + result);
		inputField.setText(result);
		penHandler.clear();
	}

	public void hwrError(long time, String error) {
	}

	public void hwrCrossingOut(long time, String result) {
	}
	
	/**
	 * Gives other classes the protected context of the given instance.
	 */
	public static PenletContext contextOf(SMS sms) {
		return sms.context;
	}
}
