/*
 * Stand-in for the Google Consent SDK (part of an ad service, not rebuilt here): it answers
 * through the main looper with status UNKNOWN for a location outside the EEA.
 */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

	private static final ConsentInformation instance = new ConsentInformation();

	public static ConsentInformation getInstance(Context context) {
		return instance;
	}

	/**
	 * Ignores the ids and never fails, whereas the SDK asks its server.
	 */
	public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
			}
		});
	}

	public boolean isRequestLocationInEeaOrUnknown() {
		return false;
	}
}
