/*
 * Shows a full-screen ad when Show is called: an AdMob interstitial if one is loaded, otherwise
 * SmartinterstitialActivity with a house ad. Consent is requested in onCreate, and only a
 * successful update with a usable status creates and loads the interstitial. isShowing marks a
 * requested display. Complete runs the callback when the interstitial closes or the host restarts,
 * then clears the flag, so the callback runs at most once per Show. After each close the next
 * interstitial is loaded.
 */
package andrei.brusentcov.smartads;

import andrei.brusentcov.common.android.extendable.Extension;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SmartInterstitialExtension extends Extension {

    final int AdUnitResId;
    public final Activity Host;
    private InterstitialAd interstitial;
    /**
     * Callback run by Complete after a shown ad is dismissed. It may stay null, and then nothing
     * runs.
     */
    Runnable onClomplete = null;
    boolean isConsentInformationUpdated = false;
    ConsentStatus userConsentStatus = null;

    public boolean isShowing;

    public SmartInterstitialExtension(Activity host, int id_ad_unit) {
        Host = host;
        AdUnitResId = id_ad_unit;
    }

    public void SetOnComplete(Runnable r) {
        onClomplete = r;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        UpdateConsent();
    }

    /**
     * Created only from the consent callback, so until then interstitial stays null and Show falls
     * back to the house ad.
     */
    private void InitInterstitial() {
        interstitial = new InterstitialAd(Host);
        String adUnitId = Host.getResources().getString(AdUnitResId);
        interstitial.setAdUnitId(adUnitId);
        interstitial.loadAd(getAdRequest());
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Complete();
                // Preloads the next ad right after closing, using a request built from the current
                // consent status.
                interstitial.loadAd(getAdRequest());
            }
        });
    }

    @NonNull
    private AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Outside the EEA, or for any status other than NON_PERSONALIZED, the default request is
        // used.
        if (ConsentInformation.getInstance(Host).isRequestLocationInEeaOrUnknown() && userConsentStatus == ConsentStatus.NON_PERSONALIZED) {
            // Request non-personalized ads.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    public void Show() {
        // Set before choosing, so Complete fires for both the AdMob path and the house-ad path.
        isShowing = true;
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
        else
            ShowOfflineInterstitial();
    }

    private void ShowOfflineInterstitial() {
        Intent i = new Intent(Host, SmartinterstitialActivity.class);
        // REORDER_TO_FRONT brings an existing instance of the activity forward instead of stacking
        // a second one.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Host.startActivity(i);
    }

    /**
     * The host is restarted when it returns from being stopped, for example after the house-ad
     * activity finishes, and that counts as completing the ad.
     */
    @Override
    public void onRestart() {
        Complete();
    }

    void Complete () {
        if (isShowing && onClomplete != null) {
            onClomplete.run();
        }
        isShowing = false;
    }

    /**
     * Only a status other than UNKNOWN inside the EEA leads to InitInterstitial. Otherwise, and on
     * failure, no interstitial is created and every Show uses the house ad.
     */
    private void UpdateConsent() {

        ConsentInformation consentInformation = ConsentInformation.getInstance(Host);
        String[] publisherIds = { AdHelpers.PUBLISHER_ID };
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (consentStatus == ConsentStatus.UNKNOWN && ConsentInformation.getInstance(Host).isRequestLocationInEeaOrUnknown())
                    return;
                else {
                    isConsentInformationUpdated = true;
                    userConsentStatus = consentStatus;
                    InitInterstitial();
                }
            }


            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                isConsentInformationUpdated = false;
            }
        });
    }
}
