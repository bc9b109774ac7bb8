package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * The XML pull parser interface that the node classes read from.
 */
public interface PullParser extends XmlPullParser {
}
