/*
 * Stand-in for MIDP's javax.microedition.io on the pen: opens HTTP connections, done for real over
 * java.net.HttpURLConnection. Redirects are not followed, and the body is readable whatever the
 * status, as on MIDP. The device's network setting pen.proxy (such as http://127.0.0.1:8088)
 * sends every request to that server instead, keeping the path and query.
 */
package javax.microedition.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Connector {
    public static final int READ_WRITE = 3;

    /**
     * Mode and timeouts are ignored here, unlike MIDP, which checks the mode and may throw on
     * timeouts when asked.
     */
    public static Connection open(String url, int mode, boolean timeouts) throws IOException {
        String proxy = System.getProperty("pen.proxy");
        return new UrlConnection(proxy == null ? new URL(url) : new URL(proxy + new URL(url).getFile()));
    }

    private static final class UrlConnection implements HttpConnection {
        private final HttpURLConnection http;

        UrlConnection(URL url) throws IOException {
            http = (HttpURLConnection) url.openConnection();
            http.setInstanceFollowRedirects(false);
        }

        public void setRequestMethod(String method) throws IOException {
            http.setRequestMethod(method);
        }

        public void setRequestProperty(String key, String value) {
            http.setRequestProperty(key, value);
        }

        public int getResponseCode() throws IOException {
            return http.getResponseCode();
        }

        public String getHeaderField(String name) throws IOException {
            http.getResponseCode();
            return http.getHeaderField(name);
        }

        public long getLength() {
            return http.getContentLengthLong();
        }

        public InputStream openInputStream() throws IOException {
            if (http.getResponseCode() < 400) return http.getInputStream();
            InputStream error = http.getErrorStream();
            return error != null ? error : new ByteArrayInputStream(new byte[0]);
        }

        public OutputStream openOutputStream() throws IOException {
            http.setDoOutput(true);
            return http.getOutputStream();
        }

        public void close() {
            http.disconnect();
        }
    }
}
