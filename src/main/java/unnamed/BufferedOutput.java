/*
 * Buffers bytes in a fixed array and forwards them to the wrapped stream in blocks. Single bytes
 * and small writes fill the buffer, which is flushed when it cannot take more. Writes at least as
 * long as the buffer go straight through after a flush.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class BufferedOutput extends OutputStream {
	protected OutputStream out;
	protected byte[] buffer;
	protected int count;

	public BufferedOutput(OutputStream out, int bufferSize) {
		if (out ==  null) {
			throw new NullPointerException();
		}
		if (bufferSize <= 0) {
			throw new IllegalArgumentException("Buffer size must be > 0");
		}
	
		this.out = out;
		this.buffer = new byte[bufferSize];
	}
	
	private void flushBuffer() throws IOException {
		if (count > 0) {
			out.write(buffer, 0, count);
			count = 0;
		}
	}
	
	public synchronized void write(int b) throws IOException {
		if (count >= buffer.length) {
			flushBuffer();
		}
		buffer[count++] = (byte) b;
	}

	public synchronized void write(byte[] data, int offset, int len) throws IOException {
		// Flushing first keeps the byte order, because buffered data must reach the stream before
		// the large block.
		if (len >= buffer.length) {
			flushBuffer();
			out.write(data, offset, len);
		} else {
			if (len > buffer.length - count) {
				flushBuffer();
			}
			System.arraycopy(data, offset, buffer, count, len);
			count += len;
		}
	}

	public synchronized void flush() throws IOException {
		flushBuffer();
		out.flush();
	}
	
	public void close() throws IOException {
		try {
			flush();
		} finally {
			out.close();
		}
	}
}
