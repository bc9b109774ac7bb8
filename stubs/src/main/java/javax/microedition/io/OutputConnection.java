/* Stand-in for MIDP's javax.microedition.io on the pen: a connection that can be written. */
package javax.microedition.io;

import java.io.IOException;
import java.io.OutputStream;

public interface OutputConnection extends Connection {
    OutputStream openOutputStream() throws IOException;
}
