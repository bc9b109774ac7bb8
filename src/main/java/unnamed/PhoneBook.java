/*
 * Holds contacts parsed from and saved to a phonebook XML document, matching them by phone number
 * with every non-digit character dropped. load parses a stream into a new book. Each contact
 * element goes through addOrUpdate, so a later entry with the same digits renames the earlier one
 * instead of adding a duplicate. save writes each number in the grouped form that formatNumber
 * builds.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PhoneBook {

    private Vector contacts = new Vector();

    public static PhoneBook load(InputStream is) {
        PhoneBook phoneBook = new PhoneBook();
        phoneBook.parse(is);
        return phoneBook;
    }

    public int size() {
        return contacts.size();
    }

    public Contact get(int index) {
        return (Contact)contacts.elementAt(index);
    }

    /**
     * Parse errors are printed and swallowed, keeping the contacts read so far; the caller's
     * stream is not closed here.
     */
    void parse(InputStream is) {

        try {

            KXmlParser xr = new KXmlParser();

            xr.setInput(new InputStreamReader(is));

            while (true) {

                xr.next();

                switch (xr.getEventType()) {
                    case XmlPullParser.START_TAG:
                        // Only a phonebook element starts reading; other start tags outside it are
                        // passed over.
                        if ("phonebook".equalsIgnoreCase(xr.getName())) {
                            readContacts(xr);
                        }
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        return;
                }

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes children until an end tag it meets itself, normally the closing phonebook tag. The
     * end tag of any non-contact child would also stop it here.
     */
    void readContacts(XmlPullParser xr) throws IOException, XmlPullParserException {
        while (true) {
            xr.next();
            switch (xr.getEventType()) {
                case XmlPullParser.START_TAG:
                    if ("contact".equalsIgnoreCase(xr.getName())) {
                        readContact(xr);
                    }
                    break;
                case XmlPullParser.END_TAG:
                case XmlPullParser.END_DOCUMENT:
                    return;
            }
        }
    }

    /**
     * A contact without a displayName or phoneNumber element is still passed on, with null for the
     * missing value.
     */
    void readContact(XmlPullParser xr) throws IOException, XmlPullParserException {
        String name = null;
        String number = null;

        while (true) {
            xr.next();
            switch (xr.getEventType()) {
                case XmlPullParser.START_TAG:
                    if ("displayName".equalsIgnoreCase(xr.getName())) {
                        xr.next();
                        // Steps to the text event inside the element; for an empty element, next
                        // lands on the end tag and getText gives null.
                        name = xr.getText();
                    }
                    else if ("phoneNumber".equalsIgnoreCase(xr.getName())) {
                        xr.next();
                        number = xr.getText();
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if ("contact".equalsIgnoreCase(xr.getName())) {
                        // Going through addOrUpdate lets a repeated number update the existing
                        // entry's name.
                        addOrUpdate(name, number);
                        return;
                    }
                    break;

                case XmlPullParser.END_DOCUMENT:
                    return;
            }
        }
    }

    /**
     * Removes only the first contact whose digits match; an unknown number changes nothing.
     */
    public void remove(String number) {
        Contact contact = find(number);
        if (contact != null) {
            contacts.removeElement(contact);
        }
    }

    /**
     * Compares digit-only forms, so "(555) 123-4567" and "555.123.4567" both reduce to
     * "5551234567" and match. Returns the first match, or null when none matches.
     */
    public Contact find(String number) {
        Contact contact = null;
        for (int i = 0; i < contacts.size(); i++) {
            Contact c = (Contact)contacts.elementAt(i);
            if (digitsOnly(c.getNumber()).equals(digitsOnly(number))) {
                contact = c;
                break;
            }
        }
        return contact;
    }

    /**
     * Returns true when the book changed: a new contact was appended, or the matched contact's
     * name differed and was replaced. Returns false when that number already carries exactly this
     * name. A matched contact keeps the number form it was first added with.
     */
    public boolean addOrUpdate(String name, String number) {
        Contact contact = find(number);
        if (contact == null) {
            contacts.addElement(new Contact(name, number));
            return true;
        } else if (!contact.getName().equals(name)) {
            contact.setName(name);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Numbers are written in the formatNumber form and names are XML-escaped. The writer closes
     * the caller's stream.
     */
    public void save(OutputStream os) throws IOException {
        OutputStreamWriter writer = new OutputStreamWriter(os);
        writer.write("<?xml version=\"1.0\"?>\n");
        writer.write("<phonebook>\n");
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = (Contact)contacts.elementAt(i);
            writer.write("\t<contact>\n");
            writer.write("\t\t<displayName>" + TextUtil.escapeXml(contact.getName()) + "</displayName>\n");
            writer.write("\t\t<phoneNumber>" + formatNumber(contact.getNumber()) + "</phoneNumber>\n");
            writer.write("\t</contact>\n");
        }
        writer.write("</phonebook>\n");
        writer.close();
    }

    /**
     * Keeps only the ASCII characters 0 to 9, in order, e.g. "+1 (555) 0100" gives "15550100".
     */
    String digitsOnly(String value) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch >= '0' && ch <= '9') {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Groups the digits as (ddd) ddd-rest, each group only when enough digits remain. E.g.
     * "5551234567" gives "(555) 123-4567", "12345" gives "(123)-45", "12" gives "-12", and an
     * empty input gives "".
     */
    String formatNumber(String value) {
        StringBuffer sb = new StringBuffer();
        String digits = digitsOnly(value);
        if (digits.length() >= 3) {
            sb.append("(");
            sb.append(digits.substring(0, 3));
            digits = digits.substring(3);
            sb.append(")");
        }
        if (digits.length() >= 3) {
            sb.append(" ");
            sb.append(digits.substring(0, 3));
            digits = digits.substring(3);
        }
        if (digits.length() > 0) {
            sb.append("-");
            sb.append(digits);
        }
        return sb.toString();
    }

}
