/*
 * Stand-in for the expansion downloader library's client interface (the code was built against an
 * obfuscated copy of it).
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface m {

    void onServiceConnected(Messenger m);

    void onDownloadStateChanged(int state);

    void onDownloadProgress(DownloadProgressInfo progress);
}
