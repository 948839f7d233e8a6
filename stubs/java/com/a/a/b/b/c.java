/*
 * Stand-in for the expansion zip library's entry (the code was built against an obfuscated copy
 * of it).
 */
package com.a.a.b.b;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.FileNotFoundException;

public final class c {

    /** Name. */
    public final String b;
    /** CRC32, or -1 when unknown. */
    public final long g;
    /** Compressed size. */
    public final long h;
    /** Uncompressed size. */
    public final long i;

    final File file;
    final ZipFile zip;
    final ZipArchiveEntry entry;

    c(File file, ZipFile zip, ZipArchiveEntry entry) {
        this.file = file;
        this.zip = zip;
        this.entry = entry;
        b = entry.getName();
        g = entry.getCrc();
        h = entry.getCompressedSize();
        i = entry.getSize();
    }

    /** The bytes of a stored entry inside the zip file, or null for a compressed entry. */
    public AssetFileDescriptor a() throws FileNotFoundException {
        if (entry.getMethod() != ZipArchiveEntry.STORED) {
            return null;
        }
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), entry.getDataOffset(), i);
    }
}
