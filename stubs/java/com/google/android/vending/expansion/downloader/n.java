/*
 * Stand-in for the expansion downloader library's handle on the service (the code was built
 * against an obfuscated copy of it).
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface n {

    /** Abort the download. */
    void b_();

    /** Continue the download. */
    void c_();

    /** Set the download flags (1: cellular allowed). */
    void a(int flags);

    /** Tell the service where to send its reports. */
    void onClientUpdated(Messenger client);
}
