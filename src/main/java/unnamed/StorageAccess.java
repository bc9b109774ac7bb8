package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

// 
// StorageAccess is a facade over the penlet storage abstractions.
//
public abstract class StorageAccess {
	/**
	 * Names are full paths within the backing storage.
	 */
	abstract public OutputStream openOutput(String fullName);
	abstract public InputStream openInput(String fullName) ;
	abstract public boolean exists(String fullName);
}
