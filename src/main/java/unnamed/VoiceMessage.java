/*
 * Value holder for one text message with a changeable read flag. The constructor trims the sender
 * and text and drops one trailing colon from the sender. compareWith orders messages by date, then
 * id, then text.
 */
package unnamed;

import java.util.Date;

public class VoiceMessage {
	
	private boolean read;
	private String sender;
	private String id;
	private String text;
	private Date date;
	
	VoiceMessage(String sender, String id, String text, Date date) {
		// Messages built without a read flag start as unread.
		this(false, sender, id, text, date);
	}
	
	VoiceMessage(boolean read, String sender, String id, String text, Date date){
		this.read = read;
		this.sender = sender.trim();
		this.id = id;
		// For example, " +15551234: " becomes "+15551234" after trimming and removing the colon.
		if(this.sender.endsWith(":")){
			this.sender = this.sender.substring(0, this.sender.length() - 1);
		}
		this.text = text.trim();
		this.date = date;
	}
	
	public boolean isRead(){
		return this.read;
	}
	
	public void setRead(boolean read){
		this.read = read;
	}
	
	public String getSender(){
		return this.sender;
	}
	
	public String getId(){
		return this.id;
	}
	
	public String getText(){
		return this.text;
	}
	
	public Date getDate(){
		return this.date;
	}
	
	/**
	 * Returns -1, 0 or 1; the older date sorts first, and id and text are compared with
	 * String.compareTo only when the earlier keys tie.
	 */
	public int compareWith(String id, Date date, String text) {
		int compare = 0;
		// Compare the time, if equal compare id, if id is equal compare text
		// newer message is greater than older one by date.
		if (this.date.getTime() < date.getTime()) {
			compare = -1;
		} else if(this.date.getTime() > date.getTime()){
			compare = 1;
		} else if(this.id.compareTo(id) < 0){
			compare = -1;
		} else if(this.id.compareTo(id) > 0){
			compare = 1;
		} else if(this.text.compareTo(text) < 0){
			compare = -1;
		}else if(this.text.compareTo(text) > 0){
			compare = 1;
		}else{
			compare = 0;
		}
		return compare;
	}
	
	public int compareTo(VoiceMessage msg){
		return this.compareWith(msg.getId(), msg.getDate(), msg.getText());
	}
}
