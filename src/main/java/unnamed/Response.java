/*
 * Wraps a transport's reply. Status and headers are read straight through the transport, and a
 * body type is chosen from Content-Type.
 */
package unnamed;

import java.io.IOException;

public class Response {

    private Transport transport;

    private Body body;

    public Response(Transport transport) {
        this.transport = transport;
    }

    /**
     * Built on first call and cached. The text/plain, text/html, text/xml and text/javascript
     * types get a TextBody, which can read the content as a String. Any other type, or a missing
     * or unreadable header, gets a plain HttpBody. Prefix matching lets parameters through, e.g.
     * "text/html; charset=UTF-8" counts as text.
     */
    public Body getBody() {
        if (body == null) {
            String contentType = null;
            try {
                contentType = transport.getHeader("Content-Type");
            } catch(IOException ignore) {
            }
            System.out.println("=====ResponseEntity.Content-Type = " + contentType);
            if (contentType != null) {
                if (contentType.startsWith("text/plain")) {
                    body = new TextBody(transport);
                } else if (contentType.startsWith("text/html")) {
                    body = new TextBody(transport);
                } else if (contentType.startsWith("text/xml")) {
                    body = new TextBody(transport);
                } else if (contentType.startsWith("text/javascript")) {
                    body = new TextBody(transport);
                } else {
                    body = new HttpBody(transport);
                }
            } else {
                body = new HttpBody(transport);
            }
        }
        return body;
    }

    // Get HttpResponse status value
    public int getStatusCode() throws IOException {
        return transport.getResponseCode();
    }

    public String getHeader(String name) throws IOException {
        return transport.getHeader(name);
    }

}
