package unnamed;

import java.util.Vector;

/**
 * A small path query over parsed nodes. Each step is "/" (a child) or "//" (at any depth below)
 * followed by an element name, optionally with one [@attribute=value] test; a last text() step
 * gives the text of each node reached instead of the node.
 */
public class XPathQuery {
    private final HtmlNode context;
    private final String path;

    public XPathQuery(HtmlNode context, String path) {
        this.context = context;
        this.path = path;
    }

    /**
     * Returns the nodes the path reaches from the context node, in document order, or their texts
     * when the path ends with text().
     */
    public Vector evaluate() {
        Vector current = new Vector();
        current.addElement(context);
        int pos = 0;
        while (pos < path.length()) {
            // "//" is tested before "/", so a double slash makes one any-depth step rather than an
            // empty step.
            boolean anyDepth = path.startsWith("//", pos);
            pos += anyDepth ? 2 : 1;
            int end = pos;
            // A '/' inside the [...] test does not end the step.
            for (int depth = 0; end < path.length() && (depth > 0 || path.charAt(end) != '/'); end++) {
                if (path.charAt(end) == '[') depth++;
                if (path.charAt(end) == ']') depth--;
            }
            String step = path.substring(pos, end);
            pos = end;

            Vector next = new Vector();
            for (int i = 0; i < current.size(); i++) {
                HtmlNode node = (HtmlNode) current.elementAt(i);
                // text() maps each node to its own text; a node with no text child drops out.
                if ("text()".equals(step)) {
                    String text = textOf(node);
                    if (text != null) next.addElement(text);
                } else {
                    collect(node, step, anyDepth, next);
                }
            }
            // Once a step reaches nothing, the set stays empty, so evaluate gives an empty Vector,
            // never null.
            current = next;
        }
        return current;
    }

    private static void collect(HtmlNode node, String step, boolean anyDepth, Vector found) {
        for (int i = 0; i < node.getChildCount(); i++) {
            // Only children of kind 2 are cast to HtmlNode, matched and searched below.
            if (node.getKind(i) != 2) continue;
            HtmlNode child = (HtmlNode) node.getChild(i);
            // With "//", one node can be reached from two nodes of the previous step, so each is
            // added once.
            if (matches(child, step) && !found.contains(child)) found.addElement(child);
            // A node is added before its descendants, keeping document order below each starting
            // node.
            if (anyDepth) collect(child, step, true, found);
        }
    }

    private static boolean matches(HtmlNode node, String step) {
        int open = step.indexOf('[');
        String name = open == -1 ? step : step.substring(0, open);
        // The element name is compared ignoring case; the attribute value below must match
        // exactly.
        if (!name.equalsIgnoreCase(node.getName())) return false;
        if (open == -1) return true;
        String test = step.substring(open + 1, step.lastIndexOf(']'));
        int equals = test.indexOf('=');
        // Index 1 skips the '@'; a test with no '=' makes substring throw.
        String attribute = test.substring(1, equals).trim();
        String value = test.substring(equals + 1).trim();
        // Only the first character is checked, and one character is cut from each end: "'x'" gives
        // x.
        if (value.length() >= 2 && (value.charAt(0) == '\'' || value.charAt(0) == '"')) {
            value = value.substring(1, value.length() - 1);
        }
        // A missing attribute never matches, since equals(null) is false.
        return value.equals(node.findAttributeValue(null, attribute));
    }

    /**
     * The node's own text children joined, or null when it has none.
     */
    private static String textOf(HtmlNode node) {
        StringBuffer sb = null;
        for (int i = 0; i < node.getChildCount(); i++) {
            if (node.getChild(i) instanceof XmlText) {
                if (sb == null) sb = new StringBuffer();
                sb.append(((XmlText) node.getChild(i)).getText());
            }
        }
        return sb == null ? null : sb.toString();
    }
}
