/*
 * Implements Transport over a MIDP HttpConnection opened in read-write mode with timeout
 * exceptions requested. The constructor opens the connection and sets the method and fixed
 * User-Agent and Connection headers. Callers then add headers, optionally write a body through
 * openOutputStream, and read the status, headers, length and body. execute does no I/O of its own
 * and only wraps this transport in a Response that calls back into it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Transport built on a MIDP HttpConnection. The connection opens as soon as the object is
 * constructed, and closes with close() or with the response stream.
 */
public class MidpTransport implements Transport {

    private HttpConnection connection;

    private Request request;

    public MidpTransport (Request request) throws IOException {
        this.request = request;
        // Opening happens in the constructor, so every instance holds a live connection until
        // close.
        connection = (HttpConnection) Connector.open(request.getUrl(), Connector.READ_WRITE, true);
        try {
            connection.setRequestMethod(request.getMethod());
            connection.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.0");
            // Connection: close asks the server not to keep the connection alive after this
            // exchange.
            connection.setRequestProperty("Connection", "close");
        } catch (IOException e) {
            // Closes the half-configured connection before rethrowing, so a failed setup does not
            // leave it open.
            connection.close();
            throw e;
        }
    }

    public Response execute(Headers headers) {
        return new Response(this);
    }

    /**
     * Closing the returned stream also closes the connection.
     */
    public InputStream openInputStream() throws IOException {
        // The anonymous subclass hooks close so the connection is released with the stream. The
        // finally block runs the transport close even when closing the stream throws.
        return new DataInputStream(connection.openInputStream()) {
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    MidpTransport.this.close();
                }
            }
        };
    }

    public OutputStream openOutputStream() throws IOException {
        return connection.openOutputStream();
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    public void setHeader(String header, String value) throws IOException {
        connection.setRequestProperty(header, value);
    }

    public String getHeader(String field) throws IOException {
        return connection.getHeaderField(field);
    }

    public long getLength() {
        return connection.getLength();
    }

    public void close() throws IOException {
        connection.close();
    }

}
