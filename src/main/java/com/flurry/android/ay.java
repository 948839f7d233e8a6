package com.flurry.android;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

import java.util.Collections;

/**
 * Callback events are mapped onto the wrapped x; an error code is dropped and only unfilled is
 * reported.
 */
final class ay implements AdListener {
	private x a;

	ay(x callback) {
		this.a = callback;
	}

	public final void onDismissScreen(Ad ad) {
		a.onAdClosed(Collections.emptyMap());
		
	}

	public final void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		a.onAdUnFilled(null);
		
	}

	public final void onLeaveApplication(Ad ad) {
		a.onAdClicked(null);
		
	}

	public final void onPresentScreen(Ad ad) {
		
	}

	/**
	 * A received ad is reported as filled and then shown, in that order.
	 */
	public final void onReceiveAd(Ad ad) {
		a.onAdFilled(null);
		a.onAdShown(null);
		
	}

}
