/*
 * Builds every transport as a MIDP HTTP connection opened for the given request.
 */
package unnamed;

import java.io.IOException;

public class DefaultTransportFactory implements TransportFactory {
    public Transport create(Request request) throws IOException {
        return new MidpTransport(request);
    }
}
