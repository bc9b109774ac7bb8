/* Stand-in for MIDP's javax.microedition.io on the pen: an HTTP exchange. */
package javax.microedition.io;

import java.io.IOException;

/**
 * Holds only some of MIDP's HttpConnection members.
 */
public interface HttpConnection extends InputConnection, OutputConnection {
    int HTTP_MOVED_TEMP = 302;

    void setRequestMethod(String method) throws IOException;

    void setRequestProperty(String key, String value) throws IOException;

    int getResponseCode() throws IOException;

    String getHeaderField(String name) throws IOException;

    /** The content length, or -1 when it is unknown. */
    long getLength();
}
