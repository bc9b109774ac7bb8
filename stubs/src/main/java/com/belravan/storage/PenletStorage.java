/* Stand-in for the pen platform: the penlet's internal storage, kept as files in one folder. */
package com.belravan.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class PenletStorage {
    private final File folder;

    public PenletStorage(File folder) {
        this.folder = folder;
    }

    public OutputStream openOutputStream(String name) {
        try {
            folder.mkdirs();
            return new FileOutputStream(new File(folder, name));
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Returns null for a missing file. */
    public InputStream openInputStream(String name) {
        try {
            return new FileInputStream(new File(folder, name));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public boolean exists(String name) throws IOException {
        return new File(folder, name).isFile();
    }
}
