package unnamed;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*
 * Represents a single XML element knowing its namespace, name and all attributes
 */
public class HtmlNode extends XmlContainer {
    // Namespace, name and attributes of this single element
    protected String namespace;

    protected String name;
    protected AttributeSet attributes;
    protected XmlContainer parent;
    protected Vector pairs;

    /**
     * When attrsInMemory is true the attribute set gets a null store and keeps its values in memory;
     * otherwise it shares this node's string store.
     */
    public HtmlNode (RecordStore strings, boolean attrsInMemory) {
        super (strings);
        attributes = new AttributeSet (attrsInMemory ? null : strings);
    }

    public void beforeParse () {
    }

    /**
     * A node with a parent hands creation up the chain, so the outermost container's createElement
     * decides the type of every nested element. A detached node uses XmlContainer's version.
     */
    public HtmlNode createElement (String namespace, String name, boolean attrsInMemory) {
        return parent == null ? super.createElement (namespace, name, attrsInMemory) : parent.createElement (namespace, name, attrsInMemory);
    }

    /*
     * Returns Number of attributes (key-value pairs) set for a this HtmlNode
     *
     */
    public int getAttributeCount () {
        return attributes.getCount ();
    }

    /*
     * Return the namespance of a given attribute for this HtmlNode
     */
    public String getAttributeNamespace (int index) {
        return attributes.getNamespace (index);
    }

    /*
     * Return the name of a given attribute for this HtmlNode
     */
    public String getAttributeName (int index) {
        return attributes.getName (index);
    }

    /*
     *  Return the value of a given attribute for this HtmlNode
     */
    public String getAttributeValue (int index) {
        return attributes.getValue (index);
    }

    /* Given a name and namespace string traverse all attributes for an HtmlNode, and find a match returning the value
     *
     */
    public String findAttributeValue (String namespace, String name) {
        // A null namespace matches attributes in any namespace, and the first match in insertion
        // order wins. name must not be null unless the node has no attributes.
        for (int i = 0; i < getAttributeCount (); ++i)
            if (name.equals (getAttributeName (i)) && (namespace == null || namespace.equals (getAttributeNamespace (i)))) return getAttributeValue (i);
        return null;
    }

    /*
     * Returns the name of this HtmlNode
     *
     */
    public String getName () {
        return name;
    }

    /*
     * Returns the namespace of this HtmlNode
     *
     */
    public String getNamespace () {
        return namespace;
    }

    public int getPairCount () {
        // pairs is only created by addPair, so a node that never received a pair reports 0 rather
        // than failing.
        return pairs == null ? 0 : pairs.size ();
    }

    public String getPairName (int index) {
        // Each entry is the two-element {name, value} array built by addPair. index must be below
        // getPairCount().
        return ((String[]) pairs.elementAt (index)) [0];
    }

    public String getPairValue (int index) {
        return ((String[]) pairs.elementAt (index)) [1];
    }

    public XmlContainer getParent () {
        return parent;
    }

    /*
     * Parses Children of the XML element and its attributes and then its subsequent children
     */
    public void parseChildren (XmlPullParser xmlPullParser, RecordStore stringStore, boolean attrsInMemory) throws IOException, XmlPullParserException {
        // Pairs declared at the depth of this element
        for (int i = xmlPullParser.getNamespaceCount (xmlPullParser.getDepth () - 1); i < xmlPullParser.getNamespaceCount (xmlPullParser.getDepth ()); i++)
            addPair (xmlPullParser.getNamespacePrefix (i), xmlPullParser.getNamespaceUri (i));

            // Put in all the attributes along with namespace, attributes key's and values
        for (int i = 0; i < xmlPullParser.getAttributeCount (); i++)
            addAttribute (xmlPullParser.getAttributeNamespace (i), xmlPullParser.getAttributeName (i), xmlPullParser.getAttributeValue (i));

        // This hook runs after pairs and attributes are copied but before any child is read, so an
        // override can already see the attributes.
        beforeParse ();
        // An empty element has no children to parse
        if (xmlPullParser.isEmptyElementTag ())
            xmlPullParser.next ();
        else  {// This is the case there is real content
            // Step past the start tag so the base loop begins on the first content event.
            xmlPullParser.next ();
            // Returns on an end tag or the end of the document without consuming it, leaving the
            // end tag for the require below.
            super.parseChildren (xmlPullParser, stringStore, attrsInMemory);
            // A non-empty tag that stored no children, such as one holding only whitespace, gets a
            // single kind-7 empty string. An empty-element tag gets none, so the two cases stay
            // distinguishable.
            if (getChildCount () == 0) appendChild (7, "");
        }

        // Both branches must leave the parser on the end tag for this element's namespace and name.
        // The next() after it moves past the end tag so the caller's loop resumes on the following
        // sibling.
        xmlPullParser.require (XmlPullParser.END_TAG, getNamespace (), getName ());
        xmlPullParser.next ();
    }

    /*
     * Adds an attribute to the attribute set
     *
     */
    public void addAttribute (String namespace, String name, String value) {
        attributes.add (namespace, name, value);
    }

    public void addPair (String name, String value) {
        if (pairs == null) pairs = new Vector ();
        pairs.addElement (new String[] {name, value});
    }

    public void setName (String name) {
        this.name = name;
    }

    public void setNamespace (String namespace) {
        // Keeps namespace non-null, matching createElement, which also stores "" in place of null.
        if (namespace == null) throw new NullPointerException ("Use \"\" for empty namespace");
        this.namespace = namespace;
    }

    protected void setParent (XmlContainer parent) {
        this.parent = parent;
    }
}
