/*
 * Form-URL-encodes strings. Letters, digits and - _ . * pass through, and space becomes +. Every
 * other run of characters is converted to bytes with the platform default charset and written as
 * %XX in uppercase hex. encodeMap joins a map's entries as name=value pairs separated by &,
 * encoding only the values.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class UrlEncoder {

    /**
     * Contains characters that will not be encoded.
     */
    static String SAFE_CHARS;

    /**
     * Create a string containing the safe characters.
     */
    static {

        // Builds the pass-through set once at class load: lowercase letters, uppercase letters,
        // digits, then space and four marks.
        StringBuffer buf = new StringBuffer(256);

        // a-z
        for (int i = 97; i <= 122; ++i) {
            buf.append((char) i);
        }
        // A-Z
        for (int i = 65; i <= 90; ++i) {
            buf.append((char) i);
        }
        // 0-9
        for (int i = 48; i <= 57; ++i) {
            buf.append((char) i);
        }

        // Tack on extra characters.
        buf.append(' ');
        buf.append('-');
        buf.append('_');
        buf.append('.');
        buf.append('*');

        SAFE_CHARS = buf.toString();
    }

    static boolean isSafe(char c) {
        // Linear search of the set, done once per character checked.
        return SAFE_CHARS.indexOf(c) != -1;
    }

    /**
     * Names are appended unencoded, and a null value gives "name=". Pair order follows Hashtable
     * enumeration, which is unspecified; an empty map gives the empty string.
     */
    public static String encodeMap(Hashtable map) {
        StringBuffer sb = new StringBuffer();
        Enumeration e = map.keys();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            String value = (String) map.get(name);
            String encodedValue = "";
            if (value != null) {
                encodedValue = encode(value);
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(name);
            sb.append("=");
            sb.append(encodedValue);
        }
        return sb.toString();
    }

    /**
     * @param content the content to be encoded.
     * @return the encoded content, as per the URLEncoder specification.
     */
    public static String encode(String content) {
        // Returns the input object itself when nothing needed changing, e.g. "abc" comes back as
        // is while "a b" gives "a+b".
        int         i;
        boolean     needToChange = false;
        StringBuffer out = new StringBuffer(content.length());
        StringBuffer temp = new StringBuffer();

        for (i = 0; i < content.length();) {
            char c = content.charAt(i);
            if (isSafe(c)) {
                // Space is in the pass-through set only so it can be swapped for + here.
                if (c == ' ') {
                    c = '+';
                    needToChange = true;
                }
                out.append(c);
                i++;
            } else {
                // Gathers the whole run of unsafe characters so that getBytes converts it in one
                // call. A high surrogate followed by a low surrogate is taken as one pair.
                do {
                    temp.append(c);
                    if (c >= 0xD800 && c <= 0xDBFF && i + 1 < content.length()) {
                        char d = content.charAt(i + 1);
                        if ((d >= 0xDC00) && (d <= 0xDFFF)) {
                            temp.append(d);
                            i++;
                        }
                    }
                    i++;
                } while (i < content.length() && !isSafe(c = content.charAt(i)));
                // Uses the platform default charset; with UTF-8, "é" becomes bytes C3 A9 and so
                // "%C3%A9".
                byte[] bytes = temp.toString().getBytes();
                for (int j = 0; j < bytes.length; j++) {
                    out.append('%');
                    // Masking after the shift is needed because bytes are signed: 0xC3 is -61, -61
                    // >> 4 is -4, and its low four bits are 12, giving 'c'.
                    char ch = toDigit((bytes[j] >> 4) & 0xF, 16);
                    // converting to use uppercase letter as part of
                    // the hex value if ch is a letter.
                    if (isAsciiLetter(ch)) {
                        // Subtracting 32 turns an ASCII lowercase letter into uppercase, so 'c'
                        // becomes 'C'.
                        ch -= 32;
                    }
                    out.append(ch);
                    ch = toDigit(bytes[j] & 0xF, 16);
                    if (isAsciiLetter(ch)) {
                        ch -= 32;
                    }
                    out.append(ch);
                }
                // Empties the buffer for the next unsafe run.
                temp.setLength(0);
                needToChange = true;
            }
        }
        return (needToChange? out.toString() : content);
    }

    public static boolean isAsciiLetter(char letter) {
        return ((letter >= 'a' && letter <= 'z') || (letter >= 'A' && letter <= 'Z'));
    }

    /**
     * Maps 0-9 to '0'-'9' and 10 upward to 'a' onward, e.g. 12 gives 'c'. An out-of-range digit or
     * radix yields the zero char.
     */
    public static char toDigit(int digit, int radix) {
        if (digit >= radix || digit < 0) {
            return 0;
        }
        if (radix < 2 || radix > 36) {
            return 0;
        }
        if (digit < 10) {
            return (char) ('0' + digit);
        }
        return (char) ('a' - 10 + digit);
    }

}
