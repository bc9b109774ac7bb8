/*
 * Copies text between a start tag and an end tag from a character stream to a writer, using
 * CircularBuffer windows as long as each tag; setOutput must come before write or copying.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class TagStream {

	InputStreamReader reader;
	OutputStreamWriter writer;
		
	public TagStream(InputStream in){
		this.reader = new InputStreamReader(in);
	}
	
	public void setOutput(OutputStream out){
		// Closing the old writer also closes the stream it wraps; errors are ignored.
		if (writer !=null)
		try {
			writer.close();
		} catch (IOException e) {			
		}
		writer = new OutputStreamWriter(out);
	}
	
	public void write(String s) throws IOException{
		writer.write(s);
	}
	
	public void copyBetweenTags(String startTag, String endTag) throws IOException{
				
		boolean foundStartTag = true;
				
		CircularBuffer lookaheadBuffer = new CircularBuffer(startTag.length());
		lookaheadBuffer.readN(reader, startTag.length());
		
		// Slides the window one character at a time until it equals startTag; if the stream ends
		// first, the reader is closed and nothing is copied.
		while(!lookaheadBuffer.matches(startTag)){
			if (!lookaheadBuffer.readOne(reader)){
				foundStartTag = false;							
				break;
			}
		}
		
		if (!foundStartTag){
			reader.close();
			return;
		}
		
		lookaheadBuffer = new CircularBuffer(endTag.length());
				
		while(true) {
			int c = reader.read();
			// End of stream (-1) stops copying.
			if (c < 0)
				break;
			// Only characters pushed out of the window are written, so neither tag is copied:
			// start "<a>", end "</a>" and "<a>hi</a>" write "hi".
			char out = lookaheadBuffer.push(c);			
			if (out != 0)
				writer.write(out);			
			if (lookaheadBuffer.matches(endTag)){
				System.out.println("FOUND endTag: " + endTag);
				break;
			}
		}
		
	}

    /**
     * Closes the writer, then the input it reads from.
     */
    public void close() throws IOException {
        try {
            writer.flush();
            writer.close();
        } finally {
            reader.close();
        }
    }

}
