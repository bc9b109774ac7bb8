/*
 * Pulls events from an XML parser until the document ends; for each start tag the handler wants it
 * builds an HtmlNode tree and hands it over. All nodes share one RecordStore named at
 * construction, closed when parsing ends.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ItemParser {


    private XmlPullParser reader;    
    private RecordStore store;
    /**
     * Passed to every node built here; true unless changed before parse.
     */
    boolean attrsInMemory = true;
        
    public ItemParser(XmlPullParser reader, String storeName) {
        this.reader = reader;        
        store = new RecordStore(storeName);
    }
    
    public void parse(ItemHandler handler) throws IOException, XmlPullParserException {
        boolean done = false;
        try {
            do {
                reader.next();
                switch (reader.getEventType()) {
                // Other events are skipped.
                case XmlPullParser.END_DOCUMENT:
                    done = true;
                    break;
                case XmlPullParser.START_TAG:
                    if (handler.isWanted(reader)) {
                        HtmlNode node = readEntry();
                        handler.handleItem(node);
                    }
                    break;
                }
            } while (!done);
        } finally {
            // Runs on exceptions too, so the store's output is closed even when a handler or the
            // parser fails.
            store.close();
        }
    }    
    
    /**
     * The node takes the element's name and namespace before it parses its children.
     */
    HtmlNode readEntry() throws IOException,
            XmlPullParserException {
        HtmlNode node = new HtmlNode(store, attrsInMemory);
        node.setName(reader.getName());
        node.setNamespace(reader.getNamespace());
        
        node.parseChildren(reader, store, attrsInMemory);
        return node;
    }
}
