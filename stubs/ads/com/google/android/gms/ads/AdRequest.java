/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): there is no ad server,
 * so no request is ever filled and the app shows its own house ads.
 */
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	/**
	 * Answers a request the way a server with no ad for it does: the listener, if any by then,
	 * hears of the failure on the main looper.
	 */
	static void answerNoFill(final Runnable onNoFill) {
		new Handler(Looper.getMainLooper()).post(onNoFill);
	}

	public static class Builder {

		/**
		 * Drops the adapter and its extras, while the SDK adds them to the request.
		 */
		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
