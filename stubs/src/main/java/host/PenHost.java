/*
 * Host for the pen stand-in: does the pen's part for a person at a terminal. It creates the SMS
 * penlet with its context, runs its life cycle, and turns typed commands into menu, key and pen
 * events, printing the screen after each. The storage folder is the pen.storage setting.
 */
package host;

import com.belravan.event.MenuEvent;
import com.belravan.penlet.Logger;
import com.belravan.penlet.PenletContext;
import com.belravan.sms.SMS;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class PenHost {
    private final PenletContext context;
    private final SMS sms = new SMS();

    public PenHost(File storageFolder) {
        context = new PenletContext(storageFolder);
        sms.attach(context, new Logger("SMS", System.err));
        sms.initApp();
        sms.activateApp(1, null);
    }

    public SMS getPenlet() {
        return sms;
    }

    /** The screen as text. */
    public String screen() {
        return context.getDisplay().getCurrent().render();
    }

    /** Runs one command and prints the screen; returns false once the penlet has ended. */
    public boolean command(String line) {
        int space = line.indexOf(' ');
        String word = space < 0 ? line.trim() : line.substring(0, space);
        String text = space < 0 ? "" : line.substring(space + 1);
        switch (word) {
            case "up": case "down": case "select": case "back":
                int id = "up".equals(word) ? 85 : "down".equals(word) ? 68 : "select".equals(word) ? 82 : 76;
                if (!sms.handleMenuEvent(new MenuEvent(id))) {
                    end();
                    return false;
                }
                break;
            case "type":
                for (int i = 0; i < text.length(); i++) context.pressKey(text.charAt(i));
                break;
            case "enter": context.pressKey(13); break;
            case "delete": context.pressKey(127); break;
            case "shift": context.pressKey(300); break;
            case "com": context.pressKey(301); break;
            case "write":
                if (sms.canProcessOpenPaperEvents()) context.writeStroke(text);
                break;
            case "quit":
                end();
                return false;
            default:
                System.out.println("commands: up, down, select, back, type TEXT, enter, delete, shift, com, write TEXT, quit");
        }
        context.getDisplay().print();
        return true;
    }

    /** Ends the penlet. */
    public void end() {
        sms.deactivateApp(0);
        sms.destroyApp();
    }

    public static void main(String[] args) throws IOException {
        PenHost host = new PenHost(new File(System.getProperty("pen.storage", "pen-storage")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        boolean running = true;
        while (running && (line = in.readLine()) != null) {
            running = host.command(line);
        }
        if (running) host.end();
        System.exit(0);
    }
}
