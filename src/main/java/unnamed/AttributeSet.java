package unnamed;

import java.util.Vector;

/*
 * The attributes of one element: namespace, name and value of each, in the order added. Without a
 * string store the values are kept in memory; with one, each value goes to the store as XmlText
 * keeps its text.
 */
public class AttributeSet {
    private final RecordStore strings;
    private final Vector entries = new Vector();

    public AttributeSet (RecordStore strings) {
        this.strings = strings;
    }

    /**
     * With a store, only the XmlText holding the value is kept here, not the string itself.
     */
    public void add (String namespace, String name, String value) {
        Object stored = value;
        if (strings != null)  {
            XmlText text = new XmlText (strings);
            text.setText (value);
            stored = text;
        }
        // Each entry is {namespace, name, value}, where the value is a String or an XmlText.
        entries.addElement (new Object[] {namespace, name, stored});
    }

    public int getCount () {
        return entries.size ();
    }

    public String getNamespace (int index) {
        return (String) entry (index) [0];
    }

    public String getName (int index) {
        return (String) entry (index) [1];
    }

    public String getValue (int index) {
        Object value = entry (index) [2];
        return value instanceof XmlText ? ((XmlText) value).getText () : (String) value;
    }

    /**
     * An index outside 0..getCount()-1 throws, as Vector.elementAt does.
     */
    private Object[] entry (int index) {
        return (Object[]) entries.elementAt (index);
    }
}
