package com.flurry.android;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

import java.util.Collections;

/**
 * Ad events are mapped onto the wrapped ad-unit callback; an error code is dropped and only
 * unfilled is reported.
 */
final class ay implements AdListener {
	private x callback;

	ay(x callback) {
		this.callback = callback;
	}

	public final void onDismissScreen(Ad ad) {
		callback.onAdClosed(Collections.emptyMap());
		
	}

	public final void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		callback.onAdUnFilled(null);
		
	}

	public final void onLeaveApplication(Ad ad) {
		callback.onAdClicked(null);
		
	}

	public final void onPresentScreen(Ad ad) {
		
	}

	/**
	 * A received ad is reported as filled and then shown, in that order.
	 */
	public final void onReceiveAd(Ad ad) {
		callback.onAdFilled(null);
		callback.onAdShown(null);
		
	}

}
