/*
 * Runs the messaging jobs end to end against a Voice server that every test starts on a loopback
 * port. The config lines passed to start carry the account, and an incoming text is made with
 * server.receive followed by a direct sync. The checks cover what the pen shows, what it saves to
 * messages.xml and phonebook.xml, and what the server records as sent or read. OpenFiles wraps the
 * installed storage to catch any stream a sync leaves open.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** The messaging jobs, with the replacement Voice server in-process on a free loopback port. */
public class VoiceJobsTest extends PenFixture {
    /**
     * config.ini lines; the account test looks for these same strings in the saved file.
     */
    static final String USER = "username=pen@example.com";
    static final String PASSWORD = "password=secret";
    static final String SENDER = "5551234567";

    @Before
    public void serve() throws Exception {
        startServer();
    }

    /** A text arrives at the server and the pen syncs as its idle timer does. */
    private void receive(String text) {
        server.receive(SENDER, text);
        // Calls the sync job directly instead of waiting for the idle timer, so its result is on
        // screen when this returns.
        host.getPenlet().execute("sync", null);
    }

    @Test
    public void accountIsStoredAndLoggedInToShowMyNumber() throws Exception {
        start();
        // On first start the account entry is empty.
        assertEquals("", run("select"));
        run("type pen@example.com", "enter", "type secret", "enter");
        assertTrue(file("config.ini").contains(USER) && file("config.ini").contains(PASSWORD));
        // The My number page shows the number the server returns after login.
        assertEquals("> (555) 000-1234", run("down", "down", "down", "select", "down", "down", "select"));
    }

    @Test
    public void aWrongPasswordShowsTheSyncError() throws Exception {
        start();
        // The error follows right after the password is entered, so entering the account starts a
        // login.
        assertEquals("Sync error: check your account", run("select", "type pen@example.com", "enter", "type wrong", "enter"));
    }

    @Test
    public void composeSendsTheTextToTheNumber() throws Exception {
        start(USER, PASSWORD);
        assertEquals("Message sent", run("select", "type " + SENDER, "enter", "type Hi there", "enter"));
        // The server records the sent text under the recipient, prefixed with 'Me:'.
        assertEquals(Arrays.asList("Me: Hi there"), server.messages(SENDER));
    }

    @Test
    public void sendingWithTheServerGoneSaysWhy() throws Exception {
        server.stop();
        start(USER, PASSWORD);
        // With no server, the login itself fails; the second half logs in first, so losing the
        // server then gives a send failure instead.
        assertEquals("Can't log in to Google Voice", run("select", "type " + SENDER, "enter", "type Hi", "enter"));

        startServer();
        start(USER, PASSWORD);
        run("select", "type " + SENDER, "enter", "type Hi", "enter");
        server.stop();
        assertEquals("Message not sent", run("back", "select", "type " + SENDER, "enter", "type Again", "enter"));
    }

    @Test
    public void anIdlePenFetchesANewTextInTheBackground() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures System.out, where the host prints the sound played for a new message.
        System.setOut(new PrintStream(printed, true));
        try {
            start(USER, PASSWORD, "pollingInterval=1");
            server.receive(SENDER, "Hello");
            // pollingInterval=1 makes the background poll quick; the loop waits up to 100 × 100 ms
            // = 10 s for the badge before giving up.
            for (int i = 0; i < 100 && !host.screen().contains("*Inbox(1)*"); i++) Thread.sleep(100);
        } finally {
            System.setOut(out);
        }
        assertEquals("> Compose\n  *Inbox(1)*\n  Address book\n  Settings", host.screen());
        assertTrue(printed.toString().contains("(plays New_Message)"));
        assertTrue(file("messages.xml").contains("<content>Hello</content>"));
        // The fetched conversation is marked read on the server.
        assertTrue(server.isRead(SENDER));
    }

    @Test
    public void aConversationThatFailsToParseStaysUnreadOnTheServer() throws Exception {
        start(USER, PASSWORD);
        receive("");
        // An empty text fails to parse, and the server conversation is left unread.
        assertFalse(server.isRead(SENDER));
    }

    /** The penlet's storage, keeping the name of each stream opened and not yet closed. */
    private static final class OpenFiles extends StorageAccess {
        /**
         * Read when the wrapper is built, which happens before the test installs it, so this holds
         * the storage it replaces.
         */
        final StorageAccess storage = FileStorage.getAccess();
        /**
         * An identity map, so each wrapper stream is its own key whatever its equals does.
         */
        final Map<Object, String> open = new IdentityHashMap<>();

        public OutputStream openOutput(String name) {
            OutputStream out = new FilterOutputStream(storage.openOutput(name)) {
                public void close() throws IOException {
                    // The entry is removed before the real close, so it is gone even if that close
                    // throws.
                    open.remove(this);
                    super.close();
                }
            };
            open.put(out, name);
            return out;
        }

        public InputStream openInput(String name) {
            InputStream in = storage.openInput(name);
            // A missing file passes through as null, with nothing tracked.
            if (in == null) return null;
            in = new FilterInputStream(in) {
                public void close() throws IOException {
                    open.remove(this);
                    super.close();
                }
            };
            open.put(in, name);
            return in;
        }

        public boolean exists(String name) {
            return storage.exists(name);
        }
    }

    @Test
    public void aSyncClosesEveryFileItOpens() throws Exception {
        start(USER, PASSWORD);
        OpenFiles files = new OpenFiles();
        FileStorage.setAccess(files);
        receive("Hello");
        assertEquals("> Compose\n  *Inbox(1)*\n  Address book\n  Settings", host.screen());
        // Any stream still open would leave its file name in this list.
        assertEquals("[]", files.open.values().toString());
    }

    @Test
    public void readingAMessageShowsItAndUnboldsIt() throws Exception {
        start(USER, PASSWORD);
        receive("Hello");
        assertEquals("> *(555) 123-4567*", run("down", "select"));
        String shown = run("select");
        // The message page shows date and time, the text, and the Reply and Add to address book
        // actions in bold.
        assertTrue(shown, shown.matches("> \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M\n  Hello\n  \\*Reply\\*\n  \\*Add to address book\\*"));
        // Back shows the conversation without asterisks, because opening it marked it read.
        assertEquals("> (555) 123-4567", run("back"));
        assertTrue(run("back").contains("> Inbox\n"));
    }

    @Test
    public void replyGoesToTheSender() throws Exception {
        start(USER, PASSWORD);
        receive("Hello");
        assertEquals("Enter message", run("down", "select", "select", "down", "down", "select"));
        assertEquals("Message sent", run("type Thanks", "enter"));
        // The reply goes to the sender's number, and the server keeps the received text and the
        // reply in order.
        assertEquals(Arrays.asList("+1 555-123-4567: Hello", "Me: Thanks"), server.messages(SENDER));
    }

    @Test
    public void addingTheSenderNamesItInTheInbox() throws Exception {
        start(USER, PASSWORD);
        receive("Hello");
        assertEquals("Enter name", run("down", "select", "select", "down", "down", "down", "select"));
        assertEquals("> *Add new*\n  Carol", run("type Carol", "enter"));
        assertTrue(file("phonebook.xml").contains("<phoneNumber>(555) 123-4567</phoneNumber>"));
        // Once the sender is saved, the inbox shows the new name in place of the number.
        assertEquals("> Carol", run("back", "select"));
    }
}
