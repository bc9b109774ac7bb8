/*
 * Hashtable of string settings read from name=value lines; load skips lines that start with #
 * after trimming and lines without '='.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class PropertyFile extends Hashtable {
	
    public void setValue(String name, String value) {
        put(name, value);
    }

    public String getValue(String name) {
        return (String) get(name);
    }
    	
    public static PropertyFile load(InputStream in) throws IOException {
    	
        PropertyFile file = new PropertyFile();
        BufferedLineReader reader = new BufferedLineReader(in);
        String line;
        while (true) {
            line = reader.readLine();            
            if (line == null){
                break;
            }
            line = line.trim();
            if (line.startsWith("#")){
            	continue; // ignore comment lines           	
            }
            // Splits at the first '=' only and keeps inner spaces, e.g. "a = b=c" gives key "a "
            // and value " b=c"; a repeated key keeps its last value.
            int equals = line.indexOf("=");
            if (equals != -1){
                file.setValue(line.substring(0, equals), line.substring(equals + 1));
            }            
        }
        return file;
    }
	
}
