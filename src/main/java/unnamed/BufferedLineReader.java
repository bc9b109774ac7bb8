package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BufferedLineReader {
    private Object lock = new Object();
    private int markPos = -1;
    private int markLimit = 0;
    private char[] buffer;
    private boolean skipLineFeed = false;
    private InputStreamReader reader;
    private int limit;
    private int pos;
    private static int defaultLineLength = 80;
    private static int defaultBufferSize = 8192;

    public BufferedLineReader(InputStream in) {
        this.reader = new InputStreamReader(in);
        this.buffer = new char[defaultBufferSize];
        this.pos = 0;
        this.limit = 0;
    }

    private void ensureOpen() throws IOException {
        if (this.reader == null) {
            throw new IOException("Stream closed");
        }
    }

    public String readLine() throws IOException {
        return readLineInternal(false);
    }

    String readLineInternal(boolean ignoreLF) throws IOException {
        StringBuffer s = null;
        synchronized (this.lock) {
            ensureOpen();
            boolean omitLF = ignoreLF || this.skipLineFeed;
            while (true) {
                int startChar;
                int endChar;
                boolean eol;
                char c = '\u0000';
                if (this.pos >= this.limit) {
                    fill();
                }
                if (this.pos >= this.limit) {
                    if (s == null || s.length() <= 0) {
                        return null;
                    }
                    return s.toString();
                }
                if (omitLF) {
                    startChar = this.pos;
                    if (this.buffer[startChar] == '\n') {
                        this.pos++;
                    }
                }
                this.skipLineFeed = false;
                startChar = this.pos;
                eol = false;
                endChar = startChar;
                omitLF = false;
                while (endChar < this.limit) {
                    c = this.buffer[endChar];
                    if (c == '\n' || c == '\r') {
                        eol = true;
                        break;
                    }
                    endChar++;
                }
                startChar = this.pos;
                this.pos = endChar;
                if (eol) {
                    String str;
                    if (s == null) {
                        str = new String(this.buffer, startChar, endChar - startChar);
                    } else {
                        s.append(this.buffer, startChar, endChar - startChar);
                        str = s.toString();
                    }
                    this.pos++;
                    if (c == '\r') {
                        this.skipLineFeed = true;
                    }
                    return str;
                } else if (s == null) {
                    s = new StringBuffer(defaultLineLength);
                }
                s.append(this.buffer, startChar, endChar - startChar);
                omitLF = false;
            }
        }
    }

    private void fill() throws IOException {
        int newLimit;
        int read;
        char[] newBuffer;
        if (this.markPos <= -1) {
            newLimit = 0;
        } else {
            newLimit = this.pos - this.markPos;
            if (newLimit >= this.markLimit) {
                this.markLimit = 0;
                newLimit = 0;
                this.markPos = -2;
            } else {
                if (this.markLimit <= this.buffer.length) {
                    System.arraycopy(this.buffer, this.markPos, this.buffer, 0, newLimit);
                    this.markPos = 0;
                } else {
                    newBuffer = new char[this.markLimit];
                    System.arraycopy(this.buffer, this.markPos, newBuffer, 0, newLimit);
                    this.buffer = newBuffer;
                    this.markPos = 0;
                }
                this.limit = newLimit;
                this.pos = newLimit;
            }
        }
        do {
            read = this.reader.read(this.buffer, newLimit, this.buffer.length - newLimit);
        } while (read == 0);
        if (read > 0) {
            this.limit = newLimit + read;
            this.pos = newLimit;
        }
    }
}
