package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RecordStore {
	
    private int bytesWritten = 0;
    protected String  storeName;
    private OutputStream output;
    
    public RecordStore(String storeName) {
        this.storeName = storeName;
        
    }

    public int getBytesWritten() {
        return bytesWritten;
    }
        
    /**
     * Record layout: 4-byte big-endian length, the bytes, then (length+4)%8 spaces; e.g. 5 bytes
     * gives 4+5+1 = 10 bytes. Returns the data length, not the bytes written.
     */
    public int append(String data) throws IOException {

    	if (output == null)
    		output = FileStorage.getAccess().openOutput(storeName);
    	
        byte[] buffer = data.getBytes();
        
        output.write(intToBytes(buffer.length));
        
        int numPadBytes = (buffer.length+4)%8;
        
        output.write(buffer);
        
        for (int i = 0; i < numPadBytes; i++) {
            output.write(0x20);
        }
        output.flush();
        

        // Includes the length header and padding, so successive values are the offsets of later
        // records.
        bytesWritten += buffer.length+4;
        bytesWritten += numPadBytes;
                
        return buffer.length;
    }

    /**
     * offset is a byte offset such as getBytesWritten before an append, not a record number.
     */
    public String readRecord(int offset) throws IOException {
    	
    	DataInputStream in = new DataInputStream(FileStorage.getAccess().openInput(storeName));
    	try {
    		// skipBytes and readFully go on until they have all the bytes asked for
    		in.skipBytes(offset);
    		
    		byte[] intBuf = new byte[4];
    		in.readFully(intBuf);
    		int n = bytesToInt(intBuf);
    		byte[] buf = new byte[n];
    		in.readFully(buf);
    		return new String(buf);
    	} finally {
    		in.close();
    	}
    }

    /**
     * Closes the output that append opened, once every record is written.
     */
    public void close() throws IOException {
    	if (output != null)
    		output.close();
    }

    static byte[] intToBytes( int val ) {
        // Big-endian: 258 gives 0,0,1,2.
        return new byte[] { (byte)(val >>> 24), (byte)(val >>> 16), (byte)(val >>> 8), (byte)val};
      }
    
    static int bytesToInt( byte[] b ) {
        return ((b[0]<<24)+((b[1] & 0xff)<<16)+((b[2] & 0xff)<<8)+(b[3]&0xff));
      }


}
