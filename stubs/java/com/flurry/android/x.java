/*
 * Stand-in for the analytics library's ad-unit callback (the code was built against an obfuscated
 * copy of it): each ad event logs one line, tag "FlurryAgent", naming the call and its map; f is
 * the unit's interstitial.
 */
package com.flurry.android;

import android.util.Log;

import com.google.ads.InterstitialAd;

import java.util.Map;

public class x {

    private static final String TAG = "FlurryAgent";

    InterstitialAd f;

    void onAdClosed(Map<String, String> params) {
        Log.i(TAG, "onAdClosed " + params);
    }

    void onAdUnFilled(Map<String, String> params) {
        Log.i(TAG, "onAdUnFilled " + params);
    }

    void onAdClicked(Map<String, String> params) {
        Log.i(TAG, "onAdClicked " + params);
    }

    void onAdFilled(Map<String, String> params) {
        Log.i(TAG, "onAdFilled " + params);
    }

    void onAdShown(Map<String, String> params) {
        Log.i(TAG, "onAdShown " + params);
    }
}
