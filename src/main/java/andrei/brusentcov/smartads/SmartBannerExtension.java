/*
 * Fills a container in the host activity with either an AdMob smart banner or a locally inflated
 * house ad. ShowAds decides between the two: with a connection and known consent it loads AdMob,
 * and offline it shows a house ad that schedules another ShowAds 60 seconds later. Consent is
 * requested in onCreate, and its callback either shows a house ad or records the status and calls
 * ShowAds. One Handler carries the frequency check, the load timeout and the house-ad retry, and
 * onPause clears all of them. The container is found only in onStart, so ad views can be placed
 * only after that.
 */
package andrei.brusentcov.smartads;

import andrei.brusentcov.TimeSpan;
import andrei.brusentcov.balda.App;
import andrei.brusentcov.balda.R;
import andrei.brusentcov.common.android.extendable.Extension;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class SmartBannerExtension extends Extension {

    /**
     * String resource ID of the AdMob ad unit, resolved in ShowAdmobAd each time a banner is
     * built.
     */
    final int AdUnitResId;
    /**
     * View ID of the container looked up in onStart. Every banner and house ad is added to it.
     */
    final int AdContainerId;

    final Random rnd = new Random();
    public final Activity Host;
    Handler handler = new Handler();
    AdView adView = null;
    /**
     * Started in onAdLoaded and ended by the frequency check, so it measures how long the current
     * AdMob banner has been up.
     */
    TimeSpan adMobadvertShowTimeSpan = new TimeSpan();
    /**
     * Set only when the consent update returns a usable status. ShowAdmobAd returns without
     * loading while it is false.
     */
    boolean isConsentInformationUpdated = false;
    ConsentStatus userConsentStatus = null;

    int adHeightLandscape;
    int adHeightPortrait;
    ViewGroup adContainer;
    /**
     * Last orientation seen. -1 means none yet, so the first onConfigurationChanged never counts
     * as a change.
     */
    int prevOrientation = -1;
    /**
     * True after ShowAds found no connection or the consent request failed. The next ShowAds with
     * a connection then asks for consent before loading AdMob.
     */
    boolean isOffline = false;
    ConsentForm consentForm = null;
    /**
     * Set in onCreate. If CheckInternetConnection runs before that, the exception is caught and it
     * reports no connection.
     */
    ConnectivityManager cm;

    /**
     * A house ad stays 60 s before ShowAds runs again, a banner up longer than 120 s is reloaded,
     * the frequency check runs every 60 s, and a load still pending after 10 s falls back to a
     * house ad.
     */
    final static int OFFLINE_AD_SHOW_TIME_IN_SECONDS = 60;
    final static int ADMOB_REFRESH_TIMEOUT_IN_SECONDS = 120;
    final static int ADMOB_EXPECTED_REFRESH_TIME_IN_SECONDS = 60;
    final static int ADMOB_REQUEST_TIMEOUT_IN_SECONDS = 10;
    final static int MILLISECONDS_IN_SECOND = 1000;
    final static String TOKEN_FREQ = "FREQ";

    public SmartBannerExtension(Activity host, int id_ad_unit, int id_ad_container) {
        Host = host;
        AdUnitResId = id_ad_unit;
        AdContainerId = id_ad_container;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        cm = (ConnectivityManager) Host.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Consent comes first. The first AdMob request follows from the consent callback, not
        // directly from onCreate.
        UpdateConsent();
        CheckAdmobAdFrequencyToPreventUnknownErrors();
    }

    @Override
    public void onPause() {
        // Clears every pending callback, including the refresh loop and the timeout and retry
        // runnables. onResume restarts the refresh loop.
        handler.removeCallbacksAndMessages(null);
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // An existing banner is resumed, and without one a new ad is chosen. The frequency loop is
        // restarted because onPause removed it.
        if (adView != null)
            adView.resume();
        else
            ShowAds();
        CheckAdmobAdFrequencyToPreventUnknownErrors();

        super.onResume();
    }

    /**
     * Removes any pending FREQ runnable so only one loop is queued, reloads if getSeconds reports
     * the banner has been up more than 120 seconds, then reposts itself. Example: for a banner
     * loaded at time T, checks near T+60 and T+120 see 60 and 120 seconds and do nothing, since
     * 120 is not above the limit. The check near T+180 reloads.
     */
    void CheckAdmobAdFrequencyToPreventUnknownErrors() {
        handler.removeCallbacksAndMessages(TOKEN_FREQ);
        long time = SystemClock.uptimeMillis();
        adMobadvertShowTimeSpan.End(time);
        if (adMobadvertShowTimeSpan.getSeconds()>ADMOB_REFRESH_TIMEOUT_IN_SECONDS)
            ShowAds();

        final Runnable r = new Runnable() {
            public void run() {
                CheckAdmobAdFrequencyToPreventUnknownErrors();
            }
        };
        // postAtTime expects the uptimeMillis clock, the same clock read above.
        handler.postAtTime(r, TOKEN_FREQ, time + ADMOB_EXPECTED_REFRESH_TIME_IN_SECONDS*MILLISECONDS_IN_SECOND);
    }

    @Override
    public void onStart() {
        super.onStart();
        adContainer = (ViewGroup) Host.findViewById(AdContainerId);
        Resources r = Host.getResources();
        adHeightLandscape = r.getDimensionPixelSize(R.dimen.ad_height_landscape);
        adHeightPortrait = r.getDimensionPixelSize(R.dimen.ad_height_portrait);
        // Landscape height is a default until onConfigurationChanged below sets the height for the
        // current orientation.
        adContainer.setMinimumHeight(adHeightLandscape);
        // On the first start prevOrientation is still -1, so this call only sets the height and
        // does not reload.
        onConfigurationChanged(r.getConfiguration());
        if (adView == null)
            ShowAds();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Computed before the null check, while prevOrientation is recorded only after the
        // container exists.
        boolean changeOrientation = prevOrientation != -1 && prevOrientation != newConfig.orientation;
        if (adContainer == null)
            return;

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            adContainer.setMinimumHeight(adHeightLandscape);
        else          
            adContainer.setMinimumHeight(adHeightPortrait);

        prevOrientation = newConfig.orientation;
        // For example, going from portrait to landscape changes the stored value from
        // ORIENTATION_PORTRAIT, so a new ad is chosen for the new layout.
        if (changeOrientation)
        	ShowAds();
    }

    /**
     * Any exception raised while choosing an ad is caught and ignored here, so lifecycle methods
     * and handler runnables that call this never receive one.
     */
    private void ShowAds() {
        try {

            if (CheckInternetConnection()) {
                // Coming back online after being offline with consent still missing, consent is
                // requested instead, and its callback calls ShowAds again.
                if (isOffline && !isConsentInformationUpdated) {
                    UpdateConsent();
                    isOffline = false;
                } else {
                    isOffline = false;
                    ShowAdmobAd();
                }
            } else {
                isOffline = true;
                ShowOfflineAd();
            }

        } catch (Throwable e) {
        }
    }

    /**
     * Returns without changes before onStart has found the container or while consent is missing.
     */
    private void ShowAdmobAd() {
        if (adContainer == null)
            return;

        if (!isConsentInformationUpdated)
            return;

        boolean isRequestLocationInEeaOrUnknown = ConsentInformation.getInstance(Host).isRequestLocationInEeaOrUnknown();
        // In the EEA, or where the location is unknown, with no consent recorded, a house ad is
        // shown instead.
        if (isRequestLocationInEeaOrUnknown && userConsentStatus == ConsentStatus.UNKNOWN) {
            ShowOfflineAd();
            return;
        }

        // Destroys the previous AdView first, so only one banner exists at a time.
        ClearAdContainer();

        final Resources r = Host.getResources();

        adView = new AdView(Host);

        adContainer.addView(adView);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(r.getString(AdUnitResId));

        AdRequest.Builder builder = new AdRequest.Builder();

        if (isRequestLocationInEeaOrUnknown && userConsentStatus == ConsentStatus.NON_PERSONALIZED) {
            // Request non-personalized ads.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        AdRequest adRequest = builder.build();

        adView.setAdListener(adListener);
        adView.loadAd(adRequest);
        // If this banner is still loading 10 seconds from now, a house ad replaces it.
        adTimeoutCheck(ADMOB_REQUEST_TIMEOUT_IN_SECONDS);
    }

    void adTimeoutCheck(int seconds) {
        // Captured so the check can tell whether a newer banner has replaced this one in the
        // meantime.
        final AdView requested = adView;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the banner this check was posted for is replaced, if it is still current.
                if (adView != null && adView == requested && adView.isLoading())
                    ShowOfflineAd();
            }
        }, seconds*MILLISECONDS_IN_SECOND);
    }

    /**
     * A failed load falls back to a house ad, which retries ShowAds 60 seconds later.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            ShowOfflineAd();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();  
            // Starts the span that the frequency check measures to decide when to reload.
            adMobadvertShowTimeSpan.Start(SystemClock.uptimeMillis());
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }
    };

    /**
     * The view is inflated without a parent, as the lint suppression notes, and is then added to
     * the container. The retry posted at the end carries no token, so only the clearing in onPause
     * removes it, and each call queues one more.
     */
    @SuppressLint("InflateParams")
	private void ShowOfflineAd() {
        ClearAdContainer();

        View v = Host.getLayoutInflater().inflate(R.layout.offline_banner, null);
        adContainer.addView(v);
        InitAd(v);
        CheckForAdmobAds(OFFLINE_AD_SHOW_TIME_IN_SECONDS);
    }

    private void CheckForAdmobAds(int seconds) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	ShowAds();               
            }
		}, seconds*MILLISECONDS_IN_SECOND);
    }

    /**
     * Views are removed before the AdView is paused and destroyed. Any error during teardown is
     * ignored. On success adView is null, so onStart and onResume build a new ad.
     */
    public void ClearAdContainer() {
        adContainer.removeAllViews();
        if (adView != null) {
            try {
                adView.pause();
                adView.destroy();
                adView.setVisibility(View.GONE);
                adView = null;
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Binds a randomly chosen house ad to the icon, name and description views of the inflated
     * banner.
     */
    void InitAd(View v) {
        
        final HouseAdData data = HouseAdData.GetRandomAdvert(rnd);

        ImageView imgIcon      = (ImageView)v.findViewById(R.id.imgAdBanner);
        TextView txtAppName    = (TextView) v.findViewById(R.id.txtAdAppName);
        TextView txtAppDescription
		                       = (TextView)v.findViewById(R.id.txtAdAppDscription);
        
        imgIcon.setImageResource(data.Icon);
        txtAppName.setText(data.AppName);
        txtAppDescription.setText(data.AppDescription);

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // data is the ad picked above, so a tap acts on the ad that is shown.
                AdHelpers.ProcessOfflineBannerClick(data, Host, App.Get(Host));
            }

       });
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A null network
     * or any exception gives false.
     */
    public boolean CheckInternetConnection() {
        try{
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni == null)
                return false;

            return ni.isConnected();
        }catch (Throwable t){
            t.printStackTrace();
            return false;
        }
    }

    /**
     * Both callbacks run later, and each leads either to a house ad or to ShowAds.
     */
    private void UpdateConsent() {

        ConsentInformation consentInformation = ConsentInformation.getInstance(Host);
        String[] publisherIds = { AdHelpers.PUBLISHER_ID };
        // For UNKNOWN consent inside the EEA, the flag stays false, so ShowAdmobAd will not load a
        // banner until a later update succeeds.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (consentStatus == ConsentStatus.UNKNOWN && ConsentInformation.getInstance(Host).isRequestLocationInEeaOrUnknown())
                    ShowOfflineAd();
                else {
                    isConsentInformationUpdated = true;
                    userConsentStatus = consentStatus;
                    ShowAds();
                }
            }


            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                isConsentInformationUpdated = false;
                // Online too, this is handled as offline: a house ad is shown, and the ShowAds it
                // schedules asks for consent again.
                isOffline = true;
                ShowOfflineAd();
            }
        });
    }
}
