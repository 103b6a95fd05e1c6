/*
 * Holds an optional IAdmobProvider that can be set or replaced at any time; each interface call is
 * forwarded only while one is set and otherwise does nothing.
 */
package andrei.brusentcov.common.android.providers.admob;

import android.app.Activity;
import android.view.ViewGroup;

public class AdmobProviderHolder implements IAdmobProvider {

	IAdmobProvider adMobProvider;

	@Override
	public void InitBanner(Activity act) {
		if (HasObject()) adMobProvider.InitBanner(act);
	}

	@Override
	public AdmobInterstitialBase GetInterstitial(Activity act, Runnable onSuccessRun, Runnable onFailerRun) {
		if (HasObject()) return adMobProvider.GetInterstitial(act, onSuccessRun, onFailerRun);
		// With no provider set, callers receive null instead of an interstitial and must check for
		// it.
		return null;
	}

	public IAdmobProvider Get() {
		return adMobProvider;
	}

	/**
	 * Passing null clears the provider, so every later call becomes a no-op.
	 */
	public void Set(IAdmobProvider adMobProvider) {
		this.adMobProvider = adMobProvider;
	}

	public boolean HasObject() {
		return this.adMobProvider != null;
	}

	@Override
	public void InsertAd(ViewGroup ad) {
		if (HasObject()) adMobProvider.InsertAd(ad);
	}

}
