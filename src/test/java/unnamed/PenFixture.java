package unnamed;

import host.PenHost;
import host.VoiceServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Starts the penlet through the host on a storage folder of its own, and ends it after each test. */
public abstract class PenFixture {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected PenHost host;
    protected VoiceServer server;

    /** Starts the replacement Voice server in-process on a free loopback port and points the pen at it. */
    protected void startServer() throws Exception {
        // Tests log in with this address and password; the server reports this number as the
        // user's own.
        server = new VoiceServer(0, "pen@example.com", "secret", "(555) 000-1234");
        // Routes all of the pen's HTTP to the local server; endPen clears it.
        System.setProperty("pen.proxy", "http://127.0.0.1:" + server.getPort());
    }

    /** (Re)starts the pen, first writing config.ini when config lines are given. */
    protected PenHost start(String... config) throws Exception {
        // The previous pen ends first, so a restart on the same folder reads what it saved.
        if (host != null) host.end();
        // With no lines an existing config.ini is kept, so start() restarts with saved settings.
        if (config.length > 0) {
            Files.write(new File(folder.getRoot(), "config.ini").toPath(), (String.join("\n", config) + "\n").getBytes("UTF-8"));
        }
        host = new PenHost(folder.getRoot());
        return host;
    }

    protected String run(String... commands) {
        for (String c : commands) host.command(c);
        return host.screen();
    }

    protected String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), "UTF-8");
    }

    @After
    public void endPen() {
        if (host != null) host.end();
        if (server != null) server.stop();
        System.clearProperty("pen.proxy");
    }
}
