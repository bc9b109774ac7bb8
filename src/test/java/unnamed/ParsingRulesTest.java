/*
 * Checks the parsing and storage rules the messaging jobs depend on, driving each class directly
 * rather than through the pen host. Before each test, a fresh temporary folder becomes the
 * penlet's storage through FileStorage. The default time zone is pinned to UTC for the whole
 * class, so parsed dates can be compared by their millisecond value. The two network tests point
 * the pen.proxy property at a loopback server and clear it in a finally block, so a failing
 * request does not leave the proxy set for later tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belravan.penlet.PenletContext;
import com.belravan.sms.SMS;

import com.sun.net.httpserver.HttpServer;

import host.VoiceServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.kxml2.io.KXmlParser;

/** The rules the messaging jobs rest on: the login answer, redirects, the inbox page, and the message store. */
public class ParsingRulesTest {
    /**
     * The default zone from before the switch to UTC, restored once every test of the class has
     * run.
     */
    private static TimeZone zone;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void utc() {
        zone = TimeZone.getDefault();
        // With UTC as the default, a parsed date's time of day equals its millisecond value modulo
        // one day, which the inbox test relies on.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @AfterClass
    public static void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Before
    public void storage() {
        SMS sms = new SMS();
        // Each test gets an SMS attached to a context over its own temporary folder, so a
        // messages.xml saved by one test is not seen by the next.
        sms.attach(new PenletContext(folder.getRoot()), null);
        FileStorage.setAccess(new InternalStorageAccess(sms));
    }

    private static InputStream stream(String text) {
        // Uses the platform default charset; every input here is ASCII, so the choice does not
        // change the bytes.
        return new ByteArrayInputStream(text.getBytes());
    }

    private static Date at(String day, String time) {
        return DateUtil.parseDateTime(day, time);
    }

    @Test
    public void clientLoginAnswerGivesTheTokenOnlyOnSuccess() throws Exception {
        // The Auth value keeps its own '=': 'Auth=TOKEN=x' gives 'TOKEN=x', so only the first '='
        // on a line separates key from value.
        PropertyFile ok = PropertyFile.load(stream("SID=s1\r\nLSID=l1\r\n# note\r\nAuth=TOKEN=x\r\n"));
        assertEquals("TOKEN=x", ok.getValue("Auth"));
        assertEquals("l1", ok.getValue("LSID"));
        // An error answer has no Auth line, so getValue gives null instead of throwing.
        assertNull(PropertyFile.load(stream("Error=BadAuthentication\n")).getValue("Auth"));
    }

    @Test
    public void aRedirectedPostIsFollowedByAGetWithoutTheBodysHeaders() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back below for the proxy
        // setting.
        HttpServer redirect = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A one-element array, so the handler lambda can pass the followed request's method and
        // Content-Type back to the test thread.
        String[] followed = new String[1];
        redirect.createContext("/post", ex -> {
            ex.getResponseHeaders().set("Location", "https://www.google.com/get");
            // A length of -1 sends the 302 with no body; the Location names the same host, so the
            // follow-up request also goes through the proxy to this server.
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        redirect.createContext("/get", ex -> {
            followed[0] = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type");
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        redirect.start();
        System.setProperty("pen.proxy", "http://127.0.0.1:" + redirect.getAddress().getPort());
        try {
            PostRequest post = new PostRequest("https://www.google.com/post");
            Hashtable form = new Hashtable();
            form.put("text", "Hi");
            post.setBody(new FormBody(form));
            assertEquals(200, new HttpClient().execute(post).getStatusCode());
        } finally {
            System.clearProperty("pen.proxy");
            redirect.stop(0);
        }
        // 'GET null' means the 302 turned the POST into a GET and did not carry over the form
        // body's Content-Type header.
        assertEquals("GET null", followed[0]);
    }

    @Test
    public void inboxPageGivesTheOtherPartysMessagesOfUnreadConversationsNewestFirst() throws Exception {
        // Template for one message row: sender, text and time, in that order.
        String row = "<div class=\"gc-message-sms-row\"><span class=\"gc-message-sms-from\">%s</span> "
                + "<span class=\"gc-message-sms-text\">%s</span> <span class=\"gc-message-sms-time\">%s</span></div>";
        // Two conversations keyed by div id; the JSON below marks 'old' as read and 'new' as
        // unread, so only rows of the second table should come out.
        String html = "<html>\n"
                + "<div id=\"old\"><table class=\"gc-message-tbl\"><tr><td class=\"gc-message-tbl-metadata\"><div class=\"gc-message-time-row\">"
                + "<span class=\"gc-message-time\">12/11/26 9:00 AM</span></div></td><td>"
                + String.format(row, "+1 555-999-0000:", "Seen", "9:00 AM") + "</td></tr></table></div>\n"
                + "<div id=\"new\"><table class=\"gc-message-tbl\"><tr><td class=\"gc-message-tbl-metadata\"><div class=\"gc-message-time-row\">"
                + "<span class=\"gc-message-time\">12/12/26 12:05 PM</span></div></td><td>"
                + String.format(row, "+1 555-123-4567:", "Fish &amp; chips", "11:59 AM")
                + String.format(row, "Me:", "Sure", "12:01 PM")
                + String.format(row, "+1 555-123-4567:", "Noon", "12:05 PM") + "</td></tr></table></div>\n</html>";
        JSONObject json = new JSONObject("{\"old\":{\"displayNumber\":\"(555) 999-0000\",\"isRead\":true},"
                + "\"new\":{\"displayNumber\":\"(555) 123-4567\",\"isRead\":false}}");

        // Answers the login the GoogleVoice client makes below; it runs on a free port reached
        // through pen.proxy.
        VoiceServer server = new VoiceServer(0, "a", "b", "c");
        System.setProperty("pen.proxy", "http://127.0.0.1:" + server.getPort());
        Vector found = new Vector();
        try {
            GoogleVoice voice = new GoogleVoice();
            voice.login("a", "b");
            KXmlParser reader = new KXmlParser();
            reader.setInput(new StringReader(html));
            // The filter collects parsed messages into found; it has to drop the read conversation
            // and the user's own row.
            new ItemParser(reader, "tmp.mf").parse(new UnreadMessageFilter(voice, json, found));
        } finally {
            System.clearProperty("pen.proxy");
            server.stop();
        }

        // Only two of the five rows are kept: the 'Seen' row belongs to a read conversation, and
        // the 'Me:' row is the user's own message.
        assertEquals(2, found.size());
        VoiceMessage noon = (VoiceMessage) found.elementAt(0);
        VoiceMessage before = (VoiceMessage) found.elementAt(1);
        assertEquals("Noon", noon.getText());
        // The trailing colon of the from span is stripped from the sender, while the id comes from
        // the JSON displayNumber rather than from the row.
        assertEquals("+1 555-123-4567", noon.getSender());
        assertEquals("(555) 123-4567", noon.getId());
        assertEquals(at("12/12/26", "12:05 PM"), noon.getDate());
        // In UTC, 12:05 PM is 12 × 3,600,000 + 5 × 60,000 = 43,500,000 ms past midnight, which
        // shows the PM hour of 12 is not shifted.
        assertEquals(12 * 3600000L + 5 * 60000L, noon.getDate().getTime() % 86400000L);
        // The &amp; entity is decoded in the message text.
        assertEquals("Fish & chips", before.getText());
        // Each row's own time, here 11:59 AM, is joined with the conversation's day, so messages
        // in one conversation keep distinct times.
        assertEquals(at("12/12/26", "11:59 AM"), before.getDate());
    }

    @Test
    public void storeKeepsNewestFirstRefusesDuplicatesAndReadsBackInOrder() throws Exception {
        // The per-test folder starts empty, so the store does too.
        MessageStore store = MessageStore.open("messages.xml");
        VoiceMessage early = new VoiceMessage("+1 555-123-4567:", "(555) 123-4567", "One", at("12/12/26", "9:00 AM"));
        VoiceMessage late = new VoiceMessage("+1 555-123-4567:", "(555) 123-4567", "Two", at("12/12/26", "9:05 AM"));
        // Same time as early but another number, so it is not a duplicate.
        VoiceMessage sameTimeOtherNumber = new VoiceMessage("+1 555-999-0000:", "(555) 999-0000", "Three", at("12/12/26", "9:00 AM"));
        assertTrue(store.add(early));
        assertTrue(store.add(late));
        assertTrue(store.add(sameTimeOtherNumber));
        // Refused, because number, date and text match early; the different sender 'x:' does not
        // prevent the match.
        assertFalse(store.add(new VoiceMessage("x:", "(555) 123-4567", "One", at("12/12/26", "9:00 AM"))));
        // The read flag is set after the add but before the save, and it still reaches the file.
        late.setRead(true);
        store.save();

        MessageStore loaded = MessageStore.open("messages.xml");
        assertEquals(3, loaded.size());
        // Newest first: Two at 9:05 leads, then the two 9:00 messages with Three, added later,
        // ahead of One.
        assertEquals("Two", loaded.get(0).getText());
        assertTrue(loaded.get(0).isRead());
        assertEquals("Three", loaded.get(1).getText());
        assertEquals("One", loaded.get(2).getText());
        assertFalse(loaded.get(2).isRead());
        // indexOf matches on number, date and text together; One sits at index 2.
        assertEquals(2, loaded.indexOf("(555) 123-4567", early.getDate(), "One"));
    }
}
