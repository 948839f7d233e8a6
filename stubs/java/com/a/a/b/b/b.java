/*
 * Stand-in for the expansion zip library's zip reader (the code was built against an obfuscated
 * copy of it). The zip work is handed to commons-compress.
 */
package com.a.a.b.b;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;

public final class b {

    /** Entries by name. */
    public final HashMap<String, c> a = new HashMap<String, c>();

    b(String[] paths) throws IOException {
        for (String path : paths) {
            ZipFile zip = ZipFile.builder().setFile(path).get();
            for (ZipArchiveEntry entry : Collections.list(zip.getEntries())) {
                if (!entry.isDirectory()) {
                    a.put(entry.getName(), new c(new File(path), zip, entry));
                }
            }
        }
    }

    /** Every entry. */
    public c[] a() {
        return a.values().toArray(new c[0]);
    }

    /** The uncompressed data of the named entry, or null when there is none. */
    public InputStream a(String name) throws IOException {
        c entry = a.get(name);
        return entry == null ? null : entry.zip.getInputStream(entry.entry);
    }
}
