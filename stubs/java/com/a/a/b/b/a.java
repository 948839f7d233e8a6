/*
 * Stand-in for the expansion zip library's file finder (the code was built against an obfuscated
 * copy of it). Finds the expansion files of a version in the app's OBB folder.
 */
package com.a.a.b.b;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class a {

    /** Paths of the existing main, then patch, expansion files of versionCode. */
    public static String[] a(Context context, int versionCode) {
        ArrayList<String> paths = new ArrayList<String>();
        for (String kind : new String[] {"main", "patch"}) {
            File file = new File(context.getObbDir(), kind + "." + versionCode + "." + context.getPackageName() + ".obb");
            if (file.isFile()) {
                paths.add(file.getPath());
            }
        }
        return paths.toArray(new String[0]);
    }

    /** The expansion files of versionCode as one zip; a patch entry replaces the main one. */
    public static b b(Context context, int versionCode) throws IOException {
        return new b(a(context, versionCode));
    }
}
