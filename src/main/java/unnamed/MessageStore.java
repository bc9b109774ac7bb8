/*
 * Keeps VoiceMessages in a Vector and persists them as a small XML file at a storage path. open
 * builds a store and loads it: load finds the messages element, readMessages walks its message
 * children, and readMessage rebuilds each one from its child elements and appends it in file
 * order. save writes the same element names back in list order, so a save followed by a load keeps
 * the order. add inserts in descending compareTo order and rejects a message equal to one already
 * held.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessageStore {
    private String path;
    private Vector messages = new Vector();

    /**
     * Leaves the list empty; open is the entry point that also loads the file.
     */
    MessageStore(String path) {
        this.path = path;
    }

    public static MessageStore open(String path) {
        MessageStore store = new MessageStore(path);
        store.load();
        return store;
    }

    public int size() {
        return messages.size();
    }

    public VoiceMessage get(int index) {
        return (VoiceMessage)messages.elementAt(index);
    }

    /**
     * Linear scan returning the first index whose message matches all three fields by compareWith,
     * or -1 when none does or the store is empty.
     */
    public int indexOf(String sender, Date date, String text) {
        int result = -1;
        for (int i = 0; i < messages.size(); i++) {
            VoiceMessage vm = (VoiceMessage)messages.elementAt(i);
            if (vm.compareWith(sender, date, text) == 0) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Keeps the list in descending compareTo order: the new message goes before the first held one
     * that compares lower. E.g. holding [c, a] where c > b > a, adding b gives [c, b, a]. Equal
     * messages sort before lower ones, so a duplicate is met before the insertion point and false
     * is returned with the list unchanged.
     */
    public boolean add(VoiceMessage message) {
        for (int i = 0; i < size(); i++) {
            VoiceMessage vm = get(i);
            int cmp = vm.compareTo(message);
            if (cmp < 0) {
                messages.insertElementAt(message, i);
                return true;
            }
            if (cmp == 0) {
                // already in the collection
                return false;
            }
        }
        // Reached when the list is empty or every held message compares higher, so the new one
        // goes last.
        messages.addElement(message);
        return true;
    }

    /**
     * Values are written XML-escaped, so text holding markup characters reads back as written. The
     * time is stored as epoch milliseconds, which load parses back with Long.parseLong.
     */
    public void save() throws IOException {
        OutputStreamWriter writer = new OutputStreamWriter(FileStorage.getAccess().openOutput(path));
        try {
            writer.write("<?xml version=\"1.0\"?>\n");
            writer.write("<messages>\n");
            for (int i = 0; i < size(); i++) {
                VoiceMessage vm = get(i);
                writer.write("\t<message>\n");
                // Written as true or false, which readMessage compares to "true" ignoring case.
                writer.write("\t\t<isRead>" + vm.isRead() + "</isRead>\n");
                writer.write("\t\t<from>" + TextUtil.escapeXml(vm.getSender()) + "</from>\n");
                writer.write("\t\t<displayNumber>" + TextUtil.escapeXml(vm.getId()) + "</displayNumber>\n");
                writer.write("\t\t<content>" + TextUtil.escapeXml(vm.getText()) + "</content>\n");
                writer.write("\t\t<time>" + vm.getDate().getTime() + "</time>\n");
                writer.write("\t</message>\n");
            }
            writer.write("</messages>\n");
        } finally {
            // Closing in finally releases the file even when a write throws.
            writer.close();
        }
    }

    /**
     * A missing file leaves the store empty. Any failure, such as malformed XML or a non-numeric
     * time, is printed and swallowed, keeping the messages read up to that point.
     */
    void load() {

        InputStream is = null;
        try {
            if (FileStorage.getAccess().exists(path)) {

                is = FileStorage.openInput(path);

                KXmlParser xr = new KXmlParser();

                xr.setInput(new InputStreamReader(is));

                while (true) {

                    xr.next();

                    // Other events are skipped.
                    switch (xr.getEventType()) {
                        case XmlPullParser.START_TAG:
                            // Only a messages element starts reading; other start tags outside it
                            // are passed over.
                            if ("messages".equalsIgnoreCase(xr.getName())) {
                                readMessages(xr);
                            }
                            break;
                        case XmlPullParser.END_DOCUMENT:
                            // Reaching the end of the document ends the load loop.
                            return;
                    }

                }

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Consumes children until an end tag it meets itself, which in the saved layout is the closing
     * messages tag. The end tag of any non-message child would also stop it here.
     */
    void readMessages(XmlPullParser xr) throws IOException, XmlPullParserException {
        while (true) {
            xr.next();
            switch (xr.getEventType()) {
                case XmlPullParser.START_TAG:
                    if ("message".equalsIgnoreCase(xr.getName())) {
                        readMessage(xr);
                    }
                    break;
                case XmlPullParser.END_TAG:
                case XmlPullParser.END_DOCUMENT:
                    return;
            }
        }
    }

    /**
     * Fields missing from the element keep their defaults, false or null, and are passed to
     * VoiceMessage that way.
     */
    void readMessage(XmlPullParser xr) throws IOException, XmlPullParserException {
        boolean isRead = false;
        String from = null;        // sender
        String displayNumber = null;  // id
        String content = null;        // text
        Date time = null;

        while (true) {
            xr.next();
            switch (xr.getEventType()) {
                case XmlPullParser.START_TAG:
                    if ("displayNumber".equalsIgnoreCase(xr.getName())) {
                        // Steps to the text event inside the element and reads it; for an empty
                        // element, next lands on the end tag instead and getText gives null.
                        xr.next();
                        displayNumber = xr.getText();
                    }
                    else if ("from".equalsIgnoreCase(xr.getName())) {
                        xr.next();
                        from = xr.getText();
                    }
                    else if ("content".equalsIgnoreCase(xr.getName())) {
                        xr.next();
                        content = xr.getText();
                    }
                    else if ("time".equalsIgnoreCase(xr.getName())) {
                        xr.next();
                        // Parses the epoch milliseconds written by save; a non-numeric value
                        // throws and aborts the rest of the load.
                        time = new Date(Long.parseLong(xr.getText()));
                    }
                    else if ("isRead".equalsIgnoreCase(xr.getName())) {
                        xr.next();
                        // Any text other than "true", ignoring case, reads as unread.
                        isRead = "true".equalsIgnoreCase(xr.getText());
                    }
                    break;

                case XmlPullParser.END_TAG:
                    // Only the closing message tag emits the record; the end tags of its field
                    // elements are passed over.
                    if ("message".equalsIgnoreCase(xr.getName())) {
                        // Appended without the order and duplicate checks of add, so the list
                        // keeps the file's order.
                        messages.addElement(new VoiceMessage(isRead, from, displayNumber, content, time));
                        return;
                    }
                    break;

                case XmlPullParser.END_DOCUMENT:
                    return;
            }
        }
    }

}
