/*
 * Callbacks for ItemParser: choose which start tags to read, then receive each built tree.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public interface ItemHandler {
    boolean isWanted(XmlPullParser parser);
    void handleItem(HtmlNode root);
}
