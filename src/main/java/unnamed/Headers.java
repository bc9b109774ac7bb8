/*
 * Collects request header name/value pairs and copies them onto a transport; setting the same name
 * again replaces its value.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class Headers {
    private Hashtable map = new Hashtable();
    public void set(String name, String value) {
        map.put(name, value);
    }
    public void applyTo(Transport transport) throws IOException {
        // Hashtable enumeration order is unspecified, so headers reach the transport in no fixed
        // order.
        Enumeration e = map.keys();
        while (e.hasMoreElements()) {
            String name = (String)e.nextElement();
            String value = (String)map.get(name);
            transport.setHeader(name, value);
        }
    }
}
