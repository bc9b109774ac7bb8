/*
 * Abstracts one HTTP exchange: set headers, optionally write a body, then read the status,
 * headers, length and body stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Transport {
    /**
     * Yields a Response that reads the status, headers and body back through this same transport.
     */
    Response execute(Headers headers);

    InputStream openInputStream() throws IOException;

    OutputStream openOutputStream() throws IOException;

    int getResponseCode() throws IOException;

    long getLength();

    /**
     * Headers must be set before any body is written, as HttpClient does for POST.
     */
    void setHeader(String name, String value) throws IOException;

    String getHeader(String name) throws IOException;

    /** Releases the exchange; closing the response stream does this too. */
    void close() throws IOException;
}
