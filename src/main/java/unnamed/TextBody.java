package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * HttpBody that can read the whole stream into a String.
 */
public class TextBody extends HttpBody {

    public TextBody(Transport transport) {
        super(transport);
    }

    /**
     * Reads until the end of the stream and decodes with the platform default charset. The header
     * charset is ignored. The stream is closed, which releases the exchange.
     */
    public String readText() throws IOException {
        DataInputStream dis = new DataInputStream(getStream());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int count = dis.read(buffer);
                if (count <= 0)
                    break;
                baos.write(buffer, 0, count);
            }
        } finally {
            dis.close();
        }
        return new String(baos.toByteArray());
    }

}
