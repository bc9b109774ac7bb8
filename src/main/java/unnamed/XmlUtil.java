package unnamed;

import java.util.Vector;

public class XmlUtil {

    /**
     * Returns the first text a path ending in text() reaches from the node, or null when it
     * reaches none.
     */
    public static String selectText(HtmlNode node, String path) {
        Vector texts = new XPathQuery(node, path).evaluate();
        // Later texts are dropped; the cast holds only when the path ends in text().
        return texts.isEmpty() ? null : (String) texts.elementAt(0);
    }
}
