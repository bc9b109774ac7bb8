package unnamed;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*
 * Given a Vector contains XML tags corresponding to children of a XML element/node
 */
public class XmlContainer {
    /**
     * children and kinds are parallel: the char at position i of kinds is the type of child i.
     * Both are created together on the first insert.
     */
    protected Vector children;
    protected StringBuffer kinds;
    protected RecordStore strings;

    public XmlContainer (RecordStore strings) {
        this.strings = strings;
    }

    /**
     * Type 2 requires an HtmlNode and makes this its parent, type 4 requires an XmlText, and every
     * other type requires a String. A null child always throws.
     */
    public void insertChild (int index, int type, Object child) {
        if (child == null) throw new NullPointerException ();
        if (children == null)  {
            children = new Vector ();
            kinds = new StringBuffer ();
        }

        if (type == 2)  {
            if (! (child instanceof HtmlNode)) throw new RuntimeException ("Element obj expected)");
            ((HtmlNode) child).setParent (this);
        }
        else if (type == 4)
        {// child should be of type XmlText
            if (! (child instanceof XmlText)) throw new RuntimeException ("Text obj expected");
        }
        else
        {
            if (! (child instanceof String)) throw new RuntimeException ("String expected but got '" + child + "' of type " + type);
        }

        // Vector throws for an index past getChildCount() before kinds is touched, so the two
        // sequences stay aligned.
        children.insertElementAt (child, index);
        // The type is stored as a char, so only its low 16 bits are kept.
        kinds.insert (index, ( char) type);
    }

    public void appendChild (int type, Object child) {
        insertChild (getChildCount (), type, child);
    }

    /*
     * Create an HtmlNode for a given namespace and name for the children
     * of this XML element
     */
    public HtmlNode createElement (String namespace, String name, boolean attrsInMemory) {
        HtmlNode e = new HtmlNode (strings, attrsInMemory);
        // A null namespace is stored as "", so created elements never report a null namespace.
        e.namespace = namespace == null ? "" : namespace;
        e.name = name;
        return e;
    }

    /*
     * Return the xml child tag for a given index
     */
    public Object getChild (int index) {
        return children.elementAt (index);
    }

    /*
     * Returns The number of children for this XML element
     */
    public int getChildCount () {
        return children == null ? 0 : children.size ();
    }

    /*
     *  Return the text corresponding to a given xml child
     */
    public String getText (int index) {
        // Kind 4 holds an XmlText; kinds 5 and 7 hold the String itself.
        if (! isTextKind (index)) return null;
        return getKind (index) == 4 ? ((XmlText) getChild (index)).getText () : (String) getChild (index);
    }

    /*
     *  Return the Kind (char) for a given Child index
     */
    public int getKind (int index) {
        return kinds.charAt (index);
    }

    public boolean isTextKind (int kind) {
        kind = getKind (kind);
        // Kinds 4, 7 and 5 count as text.
        return kind == 4 || kind == 7 || kind == 5;
    }

    /*
     * Parse the XML content: child elements are created and parsed recursively,
     * non-blank text is stored as XmlText children.
     */
    public void parseChildren (XmlPullParser xmlPullParser, RecordStore stringStore, boolean attrsInMemory) throws IOException, XmlPullParserException {
        // The loop never consumes an end tag or the end of the document. HtmlNode.parseChildren checks and skips the end
        // tag itself.
        loop:
        for (; ; ) {
            int event = xmlPullParser.getEventType ();
            switch (event) {
                case XmlPullParser.START_TAG:
                    HtmlNode child = createElement (xmlPullParser.getNamespace (), xmlPullParser.getName (), attrsInMemory);
                    appendChild (2, child);
                    // Parse the child element's content recursively
                    child.parseChildren (xmlPullParser, stringStore, attrsInMemory);
                    // No next() is needed here, because the child's parseChildren has already
                    // moved past its own end tag.
                    break;
                case XmlPullParser.END_TAG:
                    break loop;
                case XmlPullParser.END_DOCUMENT:
                    break loop;
                default:   // text and other events
                    if (xmlPullParser.getText () != null) {
                        // Whitespace-only text is dropped and is not stored as a child.
                        if (xmlPullParser.getText ().trim ().length () != 0)
                        {
                            // The text goes into the shared string store; the XmlText keeps only
                            // its offset.
                            XmlText text = new XmlText (stringStore);
                            text.setText (xmlPullParser.getText ());
                            appendChild (4, text);
                        }
                    }
                    else if (event == XmlPullParser.ENTITY_REF && xmlPullParser.getName () != null)
                        appendChild (6, xmlPullParser.getName ());
                    xmlPullParser.next ();
                    break;
            }
        }
    }
}
