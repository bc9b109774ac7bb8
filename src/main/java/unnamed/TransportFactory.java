/*
 * Creates a transport for a request, letting HttpClient use different connection implementations.
 */
package unnamed;

import java.io.IOException;

public interface TransportFactory {
    Transport create(Request request) throws IOException;
}
