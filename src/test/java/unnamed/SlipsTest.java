/*
 * Regression checks for specific misbehaviours, most of them run through the PenHost fixture. The
 * twelve o'clock test and the last test call DateUtil and ListBase directly, without starting the
 * pen. Tests that sync call startServer first, so their login reaches the loopback Voice server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.belravan.display.Display;
import com.belravan.display.Transition;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;

/** The slips that gave wrong results in the jobs. */
public class SlipsTest extends PenFixture {

    @Test
    public void choosingThirtySecondsPollsEveryThirtySeconds() throws Exception {
        start();
        // The interval list opens on 1 minute, so up moves to 30 seconds.
        run("down", "select", "up", "select");
        // The idle timer's timeout is in milliseconds, so 30 seconds is 30000.
        assertEquals(30000, IdleSyncTimer.timeout);
    }

    @Test
    public void theTwelveOClockHourPrintsAsTwelve() {
        Calendar c = Calendar.getInstance();
        // clear() resets every field, so the only fields that count are the ones set next.
        c.clear();
        c.set(2026, Calendar.DECEMBER, 12, 12, 5);
        // Hour 12 prints as 12 PM and hour 0 as 12 AM, rather than 0 in either case.
        assertEquals("12/12/2026 12:05 PM", DateUtil.formatDateTime(c.getTime()));
        c.set(Calendar.HOUR_OF_DAY, 0);
        assertEquals("12/12/2026 12:05 AM", DateUtil.formatDateTime(c.getTime()));
    }

    @Test
    public void markupInTextsAndNamesReadsBackWithEveryEntry() throws Exception {
        start();
        run("back", "down", "down", "select");
        // A name containing '<', '>' and '&' has to survive being written to phonebook.xml and
        // read back after the restart below.
        run("select", "type 5551234567", "enter", "type <Bob> & co", "enter");
        run("select", "type 5559990000", "enter", "type Carol", "enter");
        start();
        assertEquals("> *Add new*\n  <Bob> & co\n  Carol", run("back", "down", "down", "select"));

        MessageStore store = MessageStore.open("messages.xml");
        // The text holds '&' and '<'; the entry saved after it must still be read back.
        store.add(new VoiceMessage("+1 555-123-4567:", "(555) 123-4567", "Fish & chips <3", DateUtil.parseDateTime("12/12/26", "9:05 AM")));
        store.add(new VoiceMessage("+1 555-123-4567:", "(555) 123-4567", "Earlier", DateUtil.parseDateTime("12/12/26", "9:00 AM")));
        store.save();
        MessageStore loaded = MessageStore.open("messages.xml");
        // Both entries come back, not only the first.
        assertEquals(2, loaded.size());
        assertEquals("Fish & chips <3", loaded.get(0).getText());
    }

    @Test
    public void anEmptyInboxShowsTheNoMessageLine() throws Exception {
        start();
        // An empty inbox lists a single line, and selecting that line leaves the same list shown.
        assertEquals("> No messages", run("back", "down", "select"));
        assertEquals("> No messages", run("select"));
    }

    @Test
    public void openingAnUnreadMessageTwiceCountsItOnce() throws Exception {
        String message = "<message><isRead>false</isRead><from>+1 555-123-4567</from><displayNumber>(555) 123-4567</displayNumber>"
                + "<content>%s</content><time>%d</time></message>";
        // Two unread messages are written straight into messages.xml before start, so the main
        // menu counts two.
        Files.write(new File(folder.getRoot(), "messages.xml").toPath(), ("<messages>" + String.format(message, "Two", 2000000L)
                + String.format(message, "One", 1000000L) + "</messages>").getBytes("UTF-8"));
        start();
        assertEquals("  Compose\n> *Inbox(2)*\n  Address book\n  Settings", run("back", "down"));
        // Opens the same message twice; only the first opening lowers the unread count.
        run("select", "select", "back", "select", "back", "back");
        assertEquals("  Compose\n> *Inbox(1)*\n  Address book\n  Settings", host.screen());
    }

    @Test
    public void afterADeleteTheKeysActOnTheAddressBook() throws Exception {
        start();
        run("back", "down", "down", "select", "select", "type 5551234567", "enter", "type Alice", "enter");
        // Deletes the only contact; select on Add new must then still prompt for a phone number.
        run("down", "select", "select", "down", "select");
        assertEquals("Phone number", run("select"));
    }

    @Test
    public void aBackgroundSyncAfterTheAccountEntryKeepsThePageShown() throws Exception {
        startServer();
        start();
        run("select", "type pen@example.com", "enter", "type secret", "enter");
        // A sync that runs while the address book is shown must not replace that page.
        assertEquals("> *Add new*", run("down", "down", "select"));
        host.getPenlet().execute("sync", null);
        assertEquals("> *Add new*", host.screen());
    }

    @Test
    public void backFromTheSyncErrorShowsSettingsWhereAccountAsksAgain() throws Exception {
        String settings = "> Account\n  Polling interval\n  My number";
        startServer();
        start();
        // The wrong password ends on the sync error; back from it reaches Settings, and Account
        // shows the stored user again.
        run("select", "type pen@example.com", "enter", "type wrong", "enter");
        assertEquals(settings, run("back"));
        assertEquals("pen@example.com", run("select"));

        // The same error, this time from a sync started on the address book with the wrong account
        // already in config.ini.
        start("username=pen@example.com", "password=wrong");
        run("down", "down", "select");
        host.getPenlet().execute("sync", null);
        assertEquals(settings, run("back"));
    }

    @Test
    public void aMenuShownAgainAfterARemovalShowsTheItemsLeft() {
        ListBase menu = new ListBase();
        menu.addItem("One");
        menu.addItem("Two");
        Display display = new Display();
        // The second show comes after the removal, so it has to render only the item that is left.
        menu.show(display, Transition.DEFAULT);
        menu.removeItem(0);
        menu.show(display, Transition.DEFAULT);
        assertEquals("> Two", display.getCurrent().render());
    }
}
