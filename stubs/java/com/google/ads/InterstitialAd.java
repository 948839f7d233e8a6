/*
 * Stand-in for the ad library's full-screen ad (the code was built against an obfuscated copy of
 * it). There is no ad server: show() logs "show", tag "InterstitialAd".
 */
package com.google.ads;

import android.util.Log;

public class InterstitialAd implements Ad {

    public void show() {
        Log.i("InterstitialAd", "show");
    }
}
