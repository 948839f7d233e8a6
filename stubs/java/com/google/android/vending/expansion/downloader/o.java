/*
 * Stand-in for the expansion downloader library's client connection (the code was built against
 * an obfuscated copy of it).
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface o {

    /** Bind the downloader service. */
    void a(Context context);

    /** Unbind it. */
    void b(Context context);

    /** The messenger that turns the service's reports into the client's calls. */
    Messenger a();
}
