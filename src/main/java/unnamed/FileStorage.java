package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the StorageAccess that the penlet installs at start, so every class reads and writes the
 * same storage.
 */
public class FileStorage {
	private static StorageAccess access;

	/**
	 * One static field, so every later caller sees the access set last.
	 */
	public static void setAccess(StorageAccess storageAccess) {
		access = storageAccess;
	}

	public static StorageAccess getAccess() {
		return access;
	}

	/**
	 * Returns null for a missing file.
	 */
	public static InputStream openInput(String fullName) throws IOException {
		// Throws NullPointerException until setAccess has been called.
		return access.openInput(fullName);
	}
}
