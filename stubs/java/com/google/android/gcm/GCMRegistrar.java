/*
 * Stand-in for the push library's registrar (the code was built against an obfuscated copy of it),
 * with a stand-in push server. The server answers a registration or unregistration by starting the
 * app's push service, found by its intent filter in the manifest, with the result: a new random id,
 * the end of the old one, or an error (no sender id, or no network to reach the server).
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.List;
import java.util.UUID;

public final class GCMRegistrar {

    /** The stand-in server's answer to a (un)registration; the extras below carry the result. */
    static final String ACTION_REGISTRATION = "com.google.android.gcm.REGISTRATION_RESULT";
    /** A message the stand-in server pushes; its extras are the message's data. */
    static final String ACTION_MESSAGE = "com.google.android.gcm.PUSHED_MESSAGE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";
    static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
    static final String ERROR_INVALID_SENDER = "INVALID_SENDER";

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REGISTRATION_ID = "registration_id";
    private static final String PROPERTY_ON_SERVER = "on_server";

    private GCMRegistrar() {}

    /** Device check: push needs Android 2.2 or later. */
    public static void a(Context context) {
        if (Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("Push needs Android 2.2 or later, found " + Build.VERSION.SDK_INT);
        }
    }

    /** Manifest check: the app declares a service for the server's answers and messages. */
    public static void b(Context context) {
        service(context, ACTION_REGISTRATION);
        service(context, ACTION_MESSAGE);
    }

    /** The registration id held, or "" when there is none. */
    public static String f(Context context) {
        return preferences(context).getString(PROPERTY_REGISTRATION_ID, "");
    }

    public static boolean g(Context context) {
        return f(context).length() > 0;
    }

    /** Whether the app marked the id as known to its own server (this program never does). */
    public static boolean i(Context context) {
        return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    /** Asks the server for a registration for senderId; it answers with a new id, or an error. */
    public static void a(Context context, String senderId) {
        if (senderId == null || senderId.length() == 0) {
            answer(context, new Intent().putExtra(EXTRA_ERROR, ERROR_INVALID_SENDER));
        } else {
            answer(context, new Intent().putExtra(EXTRA_REGISTRATION_ID, UUID.randomUUID().toString()));
        }
    }

    /** Asks the server to end the registration; it answers with the old id, or an error. */
    public static void c(Context context) {
        answer(context, new Intent().putExtra(EXTRA_UNREGISTERED, f(context)));
    }

    /** Stores id as the registration held ("" for none); the push service calls it. */
    static void setRegistrationId(Context context, String id) {
        preferences(context).edit().putString(PROPERTY_REGISTRATION_ID, id).commit();
    }

    private static void answer(Context context, Intent result) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            result = new Intent().putExtra(EXTRA_ERROR, ERROR_SERVICE_NOT_AVAILABLE);
        }
        context.startService(result.setAction(ACTION_REGISTRATION).setComponent(service(context, ACTION_REGISTRATION)));
    }

    private static ComponentName service(Context context, String action) {
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(new Intent(action).setPackage(context.getPackageName()), 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("No service for " + action + " in the manifest");
        }
        return new ComponentName(found.get(0).serviceInfo.packageName, found.get(0).serviceInfo.name);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
