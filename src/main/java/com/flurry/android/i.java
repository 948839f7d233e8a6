/*
 * Relays Google ads AdListener events to the held x callback. Dismissal closes with an empty map,
 * any failure reports unfilled without its error code, and leaving the app counts as a click.
 */
package com.flurry.android;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

import java.util.Collections;

final class i implements AdListener {

	private x callback;
	
	i(x callback) {
		this.callback = callback;
	}
	public final void onDismissScreen(Ad ad) {
		callback.onAdClosed(Collections.emptyMap());
	}

	public final void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		callback.onAdUnFilled(null);
	}

	public final void onLeaveApplication(Ad ad) {
		callback.onAdClicked(null);
	}

	public final void onPresentScreen(Ad ad) {
		
	}

	public final void onReceiveAd(Ad ad) {
		callback.onAdFilled(null);
		callback.onAdShown(null);
		// After a received ad is reported as filled and shown, show() is also called on the
		// callback's f.
		callback.f.show();
	}

}
