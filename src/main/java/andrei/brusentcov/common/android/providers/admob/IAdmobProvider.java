/*
 * Sets up banners, builds interstitials with success and failure callbacks, and puts an ad into a
 * view group.
 */
package andrei.brusentcov.common.android.providers.admob;

import android.app.Activity;
import android.view.ViewGroup;

public interface IAdmobProvider {
	void InitBanner(Activity act);

	AdmobInterstitialBase GetInterstitial(Activity act, Runnable onSuccessRun, Runnable onFailerRun);

	void InsertAd(ViewGroup ad);
}
