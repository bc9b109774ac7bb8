/* Stand-in for MIDP's javax.microedition.io on the pen: a connection. */
package javax.microedition.io;

import java.io.IOException;

public interface Connection {
    void close() throws IOException;
}
