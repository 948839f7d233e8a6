package com.flurry.android;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

import java.util.Collections;

final class i implements AdListener {

	private x a;
	
	i(x callback) {
		this.a = callback;
	}
	public final void onDismissScreen(Ad ad) {
		a.onAdClosed(Collections.emptyMap());
	}

	public final void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		a.onAdUnFilled(null);
	}

	public final void onLeaveApplication(Ad ad) {
		a.onAdClicked(null);
	}

	public final void onPresentScreen(Ad ad) {
		
	}

	/**
	 * Same order as ay, but show() is then also called on the callback's f field.
	 */
	public final void onReceiveAd(Ad ad) {
		a.onAdFilled(null);
		a.onAdShown(null);
		a.f.show();
	}

}
