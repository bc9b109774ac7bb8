package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.HttpConnection;

/**
 * Minimal HTTP client: sends the request body if there is one, then follows temporary redirects.
 */
public class HttpClient {

    private TransportFactory factory;

    public HttpClient(TransportFactory factory) {
        this.factory = factory;
    }

    public HttpClient() {
        this(new DefaultTransportFactory());
    }

    public Response execute(Request request) throws IOException {
        return execute(request, new Headers());
    }

    public Response execute(Request request, Headers headers) throws IOException {
        // The URL of each request is printed to standard out.
        System.out.println("HttpClient.execute(" + request.getUrl() + ")");
        Transport transport = factory.create(request);
        if (request instanceof PostRequest) {
            Body body = ((PostRequest) request).getBody();
            if (body != null) {
                // For a POST with a body, the length and type headers must be applied before the
                // output stream is opened, because request properties cannot be set after writing
                // begins. They go to this transport only, so a redirect's GET does not carry them.
                transport.setHeader("Content-Type", body.getContentType());
                transport.setHeader("Content-Length", body.getLength() + "");
                headers.applyTo(transport);
                // pump it out
                DataInputStream dis = new DataInputStream(body.getStream());
                DataOutputStream dos = new DataOutputStream(transport.openOutputStream());
                byte[] buffer = new byte[1024];
                while (true) {
                    int count = dis.read(buffer);
                    if (count <= 0)
                        break;
                    dos.write(buffer, 0, count);
                }
                dis.close();
                dos.close();
            }
        } else {
            headers.applyTo(transport);
        }
        // Only HTTP 302 is followed. The redirect becomes a GET that reuses the caller's Headers.
        // There is no limit on the number of hops.
        Response response = transport.execute(headers);
        switch(response.getStatusCode()) {
            case HttpConnection.HTTP_MOVED_TEMP:
                String newUrl = response.getHeader("Location");
                transport.close();
                return execute(new GetRequest(newUrl), headers);
            default:
                System.out.println("=====return code: " + response.getStatusCode());
                System.out.println("=====content-type: " + response.getBody().getContentType());
                System.out.println("=====content-length: " + response.getBody().getLength());
                return response;
        }
    }
}
