package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.PenHost;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs that need no network, run through the host as a user runs them. */
public class PenletJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PenHost host;

    private PenHost start() {
        if (host != null) host.end();
        host = new PenHost(folder.getRoot());
        return host;
    }

    private String run(String... commands) {
        for (String c : commands) host.command(c);
        return host.screen();
    }

    private String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), "UTF-8");
    }

    @After
    public void end() {
        if (host != null) host.end();
    }

    private void addContact(String number, String name) {
        run("select", "type " + number, "enter", "type " + name, "enter");
    }

    @Test
    public void firstStartOpensSettingsAndMenusNavigate() {
        start();
        assertEquals("> Account\n  Polling interval\n  My number", host.screen());
        assertEquals("> Compose\n  Inbox\n  Address book\n  Settings", run("back"));
        assertEquals("> *Add new*", run("down", "down", "select"));
        assertTrue(run("back").contains("> Address book"));
        assertTrue(run("down", "select").startsWith("> Account"));
    }

    @Test
    public void addingAContactSavesItAndTheSameNumberRenamesIt() throws Exception {
        start();
        run("back", "down", "down", "select");
        addContact("5551234567", "Alice");
        assertEquals("> *Add new*\n  Alice", host.screen());
        assertTrue(file("phonebook.xml").contains("<phoneNumber>(555) 123-4567</phoneNumber>"));

        addContact("555-123-4567", "Bob");
        assertEquals("> *Add new*\n  Bob", host.screen());
        assertFalse(file("phonebook.xml").contains("Alice"));
    }

    @Test
    public void deletingAContactRemovesItFromListAndFile() throws Exception {
        start();
        run("back", "down", "down", "select");
        addContact("5551234567", "Alice");
        assertEquals("> *Add new*", run("down", "select", "select", "down", "select"));
        assertFalse(file("phonebook.xml").contains("contact"));
    }

    @Test
    public void sendingToAContactPromptsForTheMessage() {
        start();
        run("back", "down", "down", "select");
        addContact("5551234567", "Alice");
        assertEquals("Enter message", run("down", "select", "select", "select"));
        assertEquals("5551234567", host.getPenlet().recipient);
    }

    @Test
    public void pollingIntervalIsCheckedSavedAndKeptAfterRestart() throws Exception {
        start();
        String list = run("down", "select");
        assertEquals("  ( ) 30 seconds\n> (*) 1 minute\n  ( ) 5 minutes\n  ( ) 15 minutes\n  ( ) 30 minutes\n  ( ) 1 hour", list);
        String chosen = run("down", "select");
        assertTrue(chosen.contains("> (*) 5 minutes") && chosen.contains("( ) 1 minute"));
        assertTrue(file("config.ini").contains("pollingInterval=300"));

        start();
        assertTrue(run("down", "select").contains("> (*) 5 minutes"));
    }

    @Test
    public void keysAndHandwritingFillTheInputField() {
        start();
        run("back", "select");
        assertEquals("ab", run("type abc", "delete"));
        assertEquals("ab.COMX", run("shift", "com", "type x"));
        assertEquals("hello", run("write hello"));
    }

    @Test
    public void backOnTheMainMenuEndsThePenlet() {
        start();
        run("back");
        assertFalse(host.command("back"));
        assertFalse(host.getPenlet().poller.running);
    }
}
