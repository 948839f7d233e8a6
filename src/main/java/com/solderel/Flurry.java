/*
 * Wraps FlurryAgent analytics. The constructor sets location reporting, starts a session for the
 * activity with the given key and turns on event logging, and onStop ends that session, so each
 * instance needs one onStop. The static methods log events without an instance, and an event
 * logged as timed stays open until stopTimedEvent is called with the same name.
 */
package com.solderel;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

class Flurry {
    private IceWaveActivity activity;
    
    Flurry(IceWaveActivity activity, String apiKey, boolean reportingLocationEnabled) {
        String msg = "Flurry created with key : " + apiKey + " and location : " + reportingLocationEnabled;
        
        this.activity = activity;
        FlurryAgent.setReportLocation(reportingLocationEnabled);   
        FlurryAgent.onStartSession(this.activity, apiKey);
        FlurryAgent.setLogEvents(true);
    }
    
    public static void stopTimedEvent(String message) {
        String msg = "Flurry.StopTimedEvent : " + message;
        FlurryAgent.endTimedEvent(message);
    }
    
    public static void sendEventWithValue(String message, String value, boolean timed) {
        String msg = "Flurry.SendEventWithValue : " + message + ", value : " + value + " (timed: " + timed + ")";
        
        Map<String, String> params = new HashMap<String, String>();
        // The single value is sent under the fixed key "Value".
        params.put("Value", value);
        FlurryAgent.logEvent(message, params, timed);
    }
    
    public static void sendEvent(String message, boolean timed) {
        String msg = "Flurry.SendEvent : " + message + " (timed: " + timed + ")";
        
        FlurryAgent.logEvent(message, timed);
    }
    
    public static void sendEventWithValues(String eventTitle, String[] key, String[] value, boolean timed) {
        Map<String, String> params = new HashMap<String, String>();
        
        // Keys and values pair by index, so value needs at least key.length entries. A repeated
        // key keeps its last value: keys {a, a} with values {1, 2} send a=2.
        for (int i = 0; i < key.length; i++) {
            String msg = "Flurry.SendEventWithValues : " + eventTitle + ", value : " + key[i] + " - " + value[i] + " (timed: " + timed + ")";
            params.put(key[i], value[i]);
        }        
        FlurryAgent.logEvent(eventTitle, params, timed);
    }      
    
    public void onStop() {
        FlurryAgent.onEndSession(activity);
    }
    
    
}
