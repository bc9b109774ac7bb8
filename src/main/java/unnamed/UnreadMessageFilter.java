/*
 * Callback for ItemParser that selects div items whose id names an unread entry in the inbox JSON.
 * It turns each selected item into messages added to the shared found vector, then marks that item
 * read on the service.
 */
package unnamed;

import java.util.Vector;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

class UnreadMessageFilter implements ItemHandler {
			/**
			 * Carries the id from isWanted to handleItem, so handleItem uses whatever id the
			 * latest isWanted call saw.
			 */
			private String messageId;
			private final JSONObject messages;
			private final Vector found;
			private final GoogleVoice voice;

			UnreadMessageFilter(GoogleVoice voice, JSONObject messages, Vector found) {
				this.voice = voice;
				this.messages = messages;
				this.found = found;
			}

			public boolean isWanted(XmlPullParser r) {
				boolean wanted = "div".equalsIgnoreCase(r.getName());
				if (wanted) {
		    		try {
		        		messageId = r.getAttributeValue(r.getNamespace(), "id");
		        		JSONObject jo = messages.optJSONObject(messageId);
		        		wanted = jo != null;
		        		if (wanted) {
							System.out.println("id = " + messageId +  " isRead = " + jo.getBoolean("isRead"));
		        			wanted = !jo.getBoolean("isRead");
		        		}
		    		} catch (Exception e) {
		    			wanted = false;
		    		}
				}
				return wanted;
			}

			public void handleItem(HtmlNode n) {
				try {
					JSONObject jo = messages.optJSONObject(messageId);
					SortedMessages sorted = MessageParser.parseMessages(n, jo.getString("displayNumber"));
					VoiceMessage[] smses = sorted.getOtherMessages();
					for(int i = 0; i < smses.length; i++) {
						found.addElement(smses[i]);
					}
					voice.markRead(messageId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
