package unnamed;

/**
 * isWanted picks the start elements to read; handleItem gets each one's parsed subtree.
 */
public interface ItemHandler {
    boolean isWanted(XmlReader parser);
    void handleItem(HtmlNode root);
}
