/*
 * Stand-in for the expansion downloader library's helpers (the code was built against an
 * obfuscated copy of it).
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public final class l {

    /** The name of the main expansion file of versionCode. */
    public static String a(Context context, int versionCode) {
        return "main." + versionCode + "." + context.getPackageName() + ".obb";
    }

    /** The full path of the expansion file named fileName. */
    public static String a(Context context, String fileName) {
        return new File(context.getObbDir(), fileName).getPath();
    }

    /** Milliseconds left as hours and minutes. */
    public static String a(long millis) {
        return String.format(Locale.US, "%d:%02d", millis / 3600000, millis / 60000 % 60);
    }

    /** A speed with two decimals. */
    public static String a(float speed) {
        return String.format(Locale.US, "%.2f", speed);
    }
}
