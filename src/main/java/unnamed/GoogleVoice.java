/*
 * Talks to the remote voice service over HTTP. login exchanges the credentials for an auth token,
 * then scans the start page for the _rnr_se form value and the account number. Later requests
 * carry the token in an Authorization header and send _rnr_se in their forms. syncInbox fetches
 * recent SMS, keeps the unread ones through UnreadMessageFilter, which also marks them read, and
 * stores new ones in messages.xml.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class GoogleVoice {
	private static TransportFactory factory;
	
	private String accessToken = null;
	private String rnrSe = null;
	private String myNumber = null;
	private boolean loggedIn = false;
	
	/**
	 * When no factory is set, each client gets a new DefaultTransportFactory.
	 */
	HttpClient newClient() {
		if (factory != null) {
			return new HttpClient(factory);
		} else {
			return new HttpClient(new DefaultTransportFactory());
		}
	}
	
	public String getMyNumber() {
		return myNumber;
	}
	
	public boolean isLoggedIn() {
		return loggedIn;
	}
	
	public void logout(){
		this.loggedIn = false;
		this.accessToken = null;
		this.rnrSe = null;
	}
	
	/**
	 * loggedIn becomes true only after both the token and _rnr_se are found; any earlier return or
	 * exception leaves it false.
	 */
	public void login(String username, String password) {
		loggedIn = false;
		
		HttpClient client = newClient();
		InputStream answer = null;
		InputStream page = null;
		try {
			PostRequest r = new PostRequest("https://www.google.com/accounts/ClientLogin");
			Hashtable form = new Hashtable();
			form.put("Email", username);
			form.put("Passwd", password);
			form.put("accountType", "GOOGLE");
			form.put("service", "grandcentral");
			form.put("source", "GoogleVoiceJava");
			r.setBody(new FormBody(form));
			Response resp = client.execute(r);
			answer = resp.getBody().getStream();
			// The login answer is parsed as key=value lines, and its Auth entry is the token.
			PropertyFile props = PropertyFile.load(answer);
			accessToken = props.getValue("Auth");
			System.out.println("=====auth: " + (accessToken != null));
			if (accessToken == null) {
				return;
			}

			// retrieve grandcentral page to parse out rnrSe
			GetRequest g = new GetRequest("https://www.google.com/voice/");

			Headers headers = new Headers();
			headers.set("Authorization", "GoogleLogin auth=" + accessToken);
			Response gResp = client.execute(g, headers);

			// The page is read as XML events until its end or until the hidden _rnr_se input is
			// found. A b element with class ms3 met before that point supplies the account number
			// from its following text.
			KXmlParser p = new KXmlParser();
			page = gResp.getBody().getStream();
			p.setInput(new InputStreamReader(page));

			LOOP:
			while(true) {
				p.next();
				switch (p.getEventType()) {
				case XmlPullParser.END_DOCUMENT:
					break LOOP;
				case XmlPullParser.START_TAG:
					if ("input".equals(p.getName())) {
						// input type="hidden" name="_rnr_se" value="xyz"
						if ("_rnr_se".equalsIgnoreCase(p.getAttributeValue("", "name"))) {
							rnrSe = p.getAttributeValue("", "value");
							break LOOP;
						}
					} else if ("b".equalsIgnoreCase(p.getName())) {
						if ("ms3".equalsIgnoreCase(p.getAttributeValue(null, "class"))) {
							// Moves to the element's content so getText returns the number text.
							p.next();
							myNumber = p.getText();
						}
					}
					break;
				}
			}
			
			System.out.println("_rnr_se = " + (rnrSe != null));
			if (rnrSe == null) {
				return;
			}
			loggedIn = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing each response stream releases its connection
			try {
				if (answer != null) answer.close();
				if (page != null) page.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Posts the message id with read=1 and the session's _rnr_se; the response text is only
	 * printed, and IO errors are printed too.
	 */
	public void markRead(String messageId) {
		try {
        	HttpClient httpclient = newClient();
		    PostRequest p = new PostRequest("https://www.google.com/voice/inbox/mark/");
    		Headers headers = new Headers();
	        headers.set("Authorization", "GoogleLogin auth=" + accessToken);
		    
		    Hashtable form = new Hashtable();
		    form.put("messages", messageId);
		    form.put("_rnr_se", rnrSe);
		    form.put("read", "1");
		    p.setBody(new FormBody(form));

		    Response resp = httpclient.execute(p, headers);
		    TextBody body = (TextBody) resp.getBody();
		    System.out.println(body.readText());
        } catch (IOException e) {
        	e.printStackTrace();
        }
	}
	
	/**
	 * Returns the response JSON's ok flag; any exception during the request, the cast or the JSON
	 * parsing leaves the result false.
	 */
	public boolean sendSms(String phoneNumber, String messageBody) {
		boolean success = false;
		HttpClient client = newClient();
		try {
		    PostRequest p = new PostRequest("https://www.google.com/voice/sms/send/");
    		Headers headers = new Headers();
	        headers.set("Authorization", "GoogleLogin auth=" + accessToken);
	        
		    Hashtable form = new Hashtable();
		    form.put("phoneNumber", phoneNumber);
		    form.put("text", messageBody);
		    form.put("_rnr_se", rnrSe);
		    p.setBody(new FormBody(form));

		    Response resp = client.execute(p, headers);
		    TextBody txt = (TextBody) resp.getBody();
		    String json = txt.readText();
		    JSONObject jo = new JSONObject(new JSONTokener(json));
		    success = jo.getBoolean("ok");
		    System.out.println(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    return success;
	}
	
	/**
	 * Returns true only when store.add accepts at least one fetched message. An empty or failed
	 * fetch returns false without opening the store, and a save failure is printed while the
	 * result still stands.
	 */
	public boolean syncInbox() {
		VoiceMessage[] newMessages = fetchInbox();
		System.out.println("==========inbox() = " + (newMessages == null ? 0 : newMessages.length));
		if (newMessages == null || newMessages.length == 0) {
			return false;
		}
		
		boolean hasNewMessage = false;
		MessageStore store = MessageStore.open("messages.xml");
		for(int i = 0; i < newMessages.length; i++){
			if (store.add(newMessages[i])) {
				hasNewMessage = true;
			}
		}
		
		try {
			store.save();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return hasNewMessage;
	}

	/**
	 * The response holds a JSON part and an HTML part in CDATA sections, and each is copied to its
	 * own file, then read back. The HTML copy is wrapped in html tags so it parses as one
	 * document. The JSON messages object, keyed by message id, is consulted by the filter while
	 * the HTML items are parsed. Returns null on any exception.
	 */
	public VoiceMessage[] fetchInbox() {
		HttpClient client = newClient();
		try {
		    GetRequest req = new GetRequest("https://www.google.com/voice/inbox/recent/sms/?");
	        Headers headers = new Headers();
	        headers.set("Authorization", "GoogleLogin auth=" + accessToken);
	        Response resp = client.execute(req, headers);
		    
	        TagStream in = new TagStream(resp.getBody().getStream());
	        try {
	            in.setOutput(new BufferedOutput(FileStorage.getAccess().openOutput("json.txt"), 4096));
	            in.copyBetweenTags("<json><![CDATA[", "]]></json>");
	            in.setOutput(new BufferedOutput(FileStorage.getAccess().openOutput("html.txt"), 4096));
	            in.write("<html>");
	            in.copyBetweenTags("<html><![CDATA[", "]]></html>");
	            in.write("</html>");
	        } finally {
	            in.close();
	        }
	        
	        InputStream json = FileStorage.openInput("json.txt");
	        JSONObject obj;
	        try {
	            obj = new JSONObject(new JSONTokener(StreamUtil.readAll(json)));
	        } finally {
	            json.close();
	        }
	        JSONObject messages = (JSONObject) obj.get("messages");
	        
	        InputStream html = FileStorage.openInput("html.txt");
	        Vector found = new Vector();
	        try {
	            KXmlParser p = new KXmlParser();
	            p.setInput(new InputStreamReader(html));
	            ItemParser parser = new ItemParser(p, "tmp.mf");
	            parser.parse(new UnreadMessageFilter(this, messages, found));
	        } finally {
	            html.close();
	        }
	        
	        VoiceMessage[] result = new VoiceMessage[found.size()];
	        found.copyInto(result);
	        return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
