/*
 * Drives the penlet through PenHost with key and handwriting commands, then checks the rendered
 * screen text and the files written to the test folder. Each run call executes its commands in
 * order and returns the screen after the last one. A test's later expectations therefore depend on
 * the menu position its earlier commands left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The jobs that need no network, run through the host as a user runs them. */
public class PenletJobsTest extends PenFixture {

    /**
     * On the Address book list, select opens Add new; the number is typed first, then the name,
     * each confirmed with enter.
     */
    private void addContact(String number, String name) {
        run("select", "type " + number, "enter", "type " + name, "enter");
    }

    /** Starts the pen and adds Alice through Address book, Add new. */
    private void startWithAlice() throws Exception {
        start();
        // The first start shows Settings; back returns to the main menu, where two downs reach
        // Address book.
        run("back", "down", "down", "select");
        addContact("5551234567", "Alice");
    }

    @Test
    public void firstStartOpensSettingsAndMenusNavigate() throws Exception {
        start();
        assertEquals("> Account\n  Polling interval\n  My number", host.screen());
        assertEquals("> Compose\n  Inbox\n  Address book\n  Settings", run("back"));
        assertEquals("> *Add new*", run("down", "down", "select"));
        assertTrue(run("back").contains("> Address book"));
        assertTrue(run("down", "select").startsWith("> Account"));
    }

    @Test
    public void addingAContactSavesItAndTheSameNumberRenamesIt() throws Exception {
        startWithAlice();
        assertEquals("> *Add new*\n  Alice", host.screen());
        // The typed digits are saved in the (555) 123-4567 form.
        assertTrue(file("phonebook.xml").contains("<phoneNumber>(555) 123-4567</phoneNumber>"));

        // The same number typed with dashes matches the saved one, so the entry is renamed rather
        // than added.
        addContact("555-123-4567", "Bob");
        assertEquals("> *Add new*\n  Bob", host.screen());
        assertFalse(file("phonebook.xml").contains("Alice"));
    }

    @Test
    public void deletingAContactRemovesItFromListAndFile() throws Exception {
        startWithAlice();
        assertEquals("> *Add new*", run("down", "select", "select", "down", "select"));
        // Once the only entry is deleted, no contact element is left in the file.
        assertFalse(file("phonebook.xml").contains("contact"));
    }

    @Test
    public void sendingToAContactPromptsForTheMessage() throws Exception {
        startWithAlice();
        assertEquals("Enter message", run("down", "select", "select", "select"));
        // The recipient keeps the contact's digits without formatting.
        assertEquals("5551234567", host.getPenlet().recipient);
    }

    @Test
    public void pollingIntervalIsCheckedSavedAndKeptAfterRestart() throws Exception {
        start();
        String list = run("down", "select");
        // 1 minute is checked before any choice is made.
        assertEquals("  ( ) 30 seconds\n> (*) 1 minute\n  ( ) 5 minutes\n  ( ) 15 minutes\n  ( ) 30 minutes\n  ( ) 1 hour", list);
        String chosen = run("down", "select");
        assertTrue(chosen.contains("> (*) 5 minutes") && chosen.contains("( ) 1 minute"));
        // The saved interval is in seconds: 5 minutes is 300.
        assertTrue(file("config.ini").contains("pollingInterval=300"));

        start();
        assertTrue(run("down", "select").contains("> (*) 5 minutes"));
    }

    @Test
    public void keysAndHandwritingFillTheInputField() throws Exception {
        start();
        run("back", "select");
        assertEquals("ab", run("type abc", "delete"));
        assertEquals("ab.COMX", run("shift", "com", "type x"));
        assertEquals("hello", run("write hello"));
    }

    @Test
    public void backOnTheMainMenuEndsThePenlet() throws Exception {
        start();
        run("back");
        // Once the penlet has ended, command returns false, and the poller has stopped.
        assertFalse(host.command("back"));
        assertFalse(host.getPenlet().poller.running);
    }
}
