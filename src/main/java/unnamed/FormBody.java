/*
 * Carries a string map URL-encoded once at construction and serves it as
 * application/x-www-form-urlencoded bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;

public class FormBody implements Body {

    private String encoded;

    public FormBody(Hashtable map) {
        // Encoding happens here only, so later changes to the map do not reach the body.
        encoded = UrlEncoder.encodeMap(map);
    }

    public String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    public InputStream getStream() {
        return new ByteArrayInputStream(encoded.getBytes());
    }

    public long getLength() {
        return encoded.length();
    }

}
