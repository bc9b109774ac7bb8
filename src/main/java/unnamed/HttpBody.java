/*
 * Presents a transport's reply as a Body, reading type, stream and length straight from the
 * connection.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class HttpBody implements Body {

    private Transport transport;

    public HttpBody(Transport transport) {
        this.transport = transport;
    }

    public String getContentType() {
        // A failed header lookup is reported as a null type rather than thrown.
        try {
            return transport.getHeader("Content-Type");
        } catch(IOException e) {
            return null;
        }
    }

    public InputStream getStream() throws IOException {
        return transport.openInputStream();
    }

    public long getLength() {
        long length = transport.getLength();
        // A zero length from the transport falls back to the Content-Length header; if that header
        // is missing or not a number, the zero stands.
        if (length == 0) {
            try {
                length = Integer.parseInt(transport.getHeader("Content-Length"));
            } catch(Exception ignore) {
            }
        }
        return length;
    }

}
