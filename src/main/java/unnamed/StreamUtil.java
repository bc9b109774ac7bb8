/*
 * Helpers that drain an input stream 1024 bytes at a time, either into a String or into an output
 * stream.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {

    public static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (true) {
            int n = in.read(buf);
            if (n <= 0) {
                break;
            }
            out.write(buf, 0, n);
        }
        // Bytes are decoded with the platform's default charset.
        return new String(out.toByteArray());
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[1024];
        while (true) {
            int n = in.read(buf);
            if (n <= 0) {
                break;
            }
            out.write(buf, 0, n);
        }
        // Both streams are closed when done, so callers must not use them afterwards.
        out.flush();
        out.close();
        in.close();
    }
}
