/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): there is no ad server,
 * so no request is ever filled and the app shows its own house ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Hands AdRequest a no-fill callback, where the SDK would request an ad from Google's servers.
	 */
	public void loadAd(AdRequest request) {
		AdRequest.answerNoFill(new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	/**
	 * Never true: no request is filled.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
