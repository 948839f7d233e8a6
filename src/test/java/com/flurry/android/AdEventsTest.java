/*
 * Feeds the same five listener events to two listener types and compares the lines logged under
 * the FlurryAgent tag with MAPPED. The interstitial case also expects exactly one line under the
 * InterstitialAd tag, where the banner case expects none.
 */
package com.flurry.android;

import static org.junit.Assert.assertEquals;

import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/** The ad listeners turn each ad event into the ad unit's callback. */
@RunWith(RobolectricTestRunner.class)
public class AdEventsTest {

    /**
     * Listed in the order that events makes its calls. Only the closing entry carries "{}" instead
     * of null.
     */
    private static final List<String> MAPPED = Arrays.asList("onAdFilled null", "onAdShown null",
            "onAdUnFilled null", "onAdClicked null", "onAdClosed {}");

    private static List<String> events(AdListener listener, InterstitialAd ad) {
        listener.onReceiveAd(ad);
        listener.onFailedToReceiveAd(ad, AdRequest.ErrorCode.NO_FILL);
        listener.onLeaveApplication(ad);
        listener.onPresentScreen(ad);
        listener.onDismissScreen(ad);
        // Collects just the message text of each FlurryAgent log entry, in the order the entries
        // were logged.
        return ShadowLog.getLogsForTag("FlurryAgent").stream().map(item -> item.msg).toList();
    }

    @Test
    public void bannerEventsReachTheAdUnit() {
        assertEquals(MAPPED, events(new ay(new x()), new InterstitialAd()));
        assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void interstitialEventsReachTheAdUnitAndAReceivedAdIsShown() {
        x unit = new x();
        // The unit's f is the same ad that is passed to the events, so the listener acts on that
        // one object.
        unit.f = new InterstitialAd();
        assertEquals(MAPPED, events(new i(unit), unit.f));
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
