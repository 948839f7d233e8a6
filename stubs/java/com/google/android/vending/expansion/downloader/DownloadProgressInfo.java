/*
 * Stand-in for the expansion downloader library's progress report (the code was built against an
 * obfuscated copy of it).
 */
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {

    /** Total bytes. */
    public long a;
    /** Bytes so far. */
    public long b;
    /** Milliseconds left. */
    public long c;
    /** Speed in kB/s. */
    public float d;

    public DownloadProgressInfo(long a, long b, long c, float d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
