/*
 * Stand-in for the analytics library's agent (the code was built against an obfuscated copy of
 * it). It sends nothing: each call logs one line, tag "FlurryAgent", naming the call and its
 * arguments (an event's parameters in key order).
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {}

    public static void setReportLocation(boolean reportLocation) {
        Log.i(TAG, "setReportLocation " + reportLocation);
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "onStartSession " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession");
    }

    public static void setLogEvents(boolean logEvents) {
        Log.i(TAG, "setLogEvents " + logEvents);
    }

    public static void logEvent(String eventId, boolean timed) {
        Log.i(TAG, "logEvent " + eventId + " timed " + timed);
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        Log.i(TAG, "logEvent " + eventId + " " + new TreeMap<String, String>(parameters) + " timed " + timed);
    }

    public static void endTimedEvent(String eventId) {
        Log.i(TAG, "endTimedEvent " + eventId);
    }
}
