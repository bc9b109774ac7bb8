/*
 * Storage backend that maps each StorageAccess call by full name onto the penlet's internal
 * storage, taken from the SMS object's context at construction.
 */
package unnamed;

import com.belravan.sms.SMS;
import com.belravan.storage.PenletStorage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InternalStorageAccess extends StorageAccess {

	PenletStorage storage;
	private final SMS sms;
	
	public InternalStorageAccess(SMS sms){
		this.sms = sms;
		this.storage = SMS.contextOf(this.sms).getInternalPenletStorage();		
	}
	
	public OutputStream openOutput(String fullName) {
		return storage.openOutputStream(fullName);
	}

	public InputStream openInput(String fullName) {
		return storage.openInputStream(fullName);
	}

	public boolean exists(String fullName) {
		try {
			return storage.exists(fullName);
		} catch (IOException e) {
			return false;
		}
	}

}
