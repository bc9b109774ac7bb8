package unnamed;

import org.kxml2.io.KXmlParser;

/**
 * The pull parser that reads the stored files and the Voice pages: kxml2's parser.
 */
public class XmlReader extends KXmlParser implements PullParser {
}
