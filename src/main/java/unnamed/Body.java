/*
 * Describes an entity body by its MIME content type, a byte stream over its content and its
 * length.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface Body {
    String getContentType(); // mime-type
    InputStream getStream() throws IOException;
    long getLength();
}
