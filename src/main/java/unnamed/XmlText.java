package unnamed;

import java.io.IOException;

/*
 * Represents a text fragment included within an XML element, kept in the string store
 */
public class XmlText extends XmlContainer {
    /**
     * Stays -1 until setText records an offset.
     */
    private int textIndex = -1;

    public XmlText (RecordStore strings) {
        super (strings);
    }

    public String getText () {
        try {
            return ( strings.readRecord (textIndex));
        }
        catch (IOException e) {
            e.printStackTrace ();
            return null;
        }
    }

    public void setText (String text) {
        // The offset is taken before appending so that it points at the start of this text. It is
        // recorded even if the append fails.
        textIndex = strings.getBytesWritten ();
        // Ignore I/O errors arising during appending the text
        try {
            strings.append (text);
        }
        catch (IOException e) {
        }
    }
}
