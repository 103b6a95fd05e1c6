/*
 * Base for interstitial advert wrappers that keeps two callbacks for subclasses: one for returning
 * from an advert and one for when no advert is available.
 */
package andrei.brusentcov.common.android.providers.admob;

import android.app.Activity;

public abstract class AdmobInterstitialBase {
	
	public abstract void onCreate(Activity act);
	public abstract void ShowAdvert();
	
	protected final Runnable onReturnFromAdvert;
	protected final Runnable onNoAdvert;
	
	public AdmobInterstitialBase(Runnable onReturnFromAdvert, Runnable onNoAdvert) {
		
		this.onReturnFromAdvert = onReturnFromAdvert;
		this.onNoAdvert = onNoAdvert;
		
	}

}
