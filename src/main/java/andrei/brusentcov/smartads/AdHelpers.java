/*
 * Handles taps on house ads and a deferred reminder about them. With a connection, a tap opens the
 * advertised app's store link. Without one, a dialog asks the user, and OK stores the ad's ID in
 * the saved app data. RemindAboutAdverDiagogue later checks that saved ID and, once online, opens
 * SmartinterstitialActivity, which shows the saved ad.
 */
package andrei.brusentcov.smartads;

import andrei.brusentcov.balda.App;
import andrei.brusentcov.balda.R;
import andrei.brusentcov.common.android.LinksHelpers;
import andrei.brusentcov.common.android.maybe.ActivityHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

public class AdHelpers {

    /**
     * Publisher ID passed to the consent update requests of both the banner and the interstitial
     * extensions.
     */
    public static final String PUBLISHER_ID = "pub-0000000000000000";

    /**
     * data.AppID is a string resource ID, so it is resolved to its text before any store link is
     * built.
     */
    public static void ProcessOfflineBannerClick(HouseAdData data, Activity activity, App app) {
        if (app.HasInternet())
            OpenLinkInMarket(activity.getResources().getString(data.AppID), activity);
        else
            OpenAdLater(data, activity, app);
    }

    /**
     * Does nothing offline or when no advert ID has been saved by the OK button of OpenAdLater.
     */
    public static void RemindAboutAdverDiagogue(Activity activity, App app) {
        if (!app.HasInternet())
            return;

        if (app.GetData().getAdvertsData().HasSavedAdver())
            activity.startActivity(new Intent(activity, SmartinterstitialActivity.class));
    }

    /**
     * The parameters are final because the anonymous click listeners below capture them.
     */
    static void OpenAdLater(final HouseAdData data, Activity activity, final App app) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.ad_ofline_noconnection_title)
                .setMessage(R.string.ad_ofline_noconnection_message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface di, int i) {
                        // Only OK records the ad. The ID is persisted at once by SaveData, so the
                        // reminder survives a restart. Cancel stores nothing.
                        app.GetData().getAdvertsData().setAdvertId(data.ID);
                        app.SaveData();
                        di.dismiss();
                    }

                }).create().show();

    }

    // Tries each market link in turn until one opens
    public static void OpenLinkInMarket(String appID, Activity activity) {

        String[] links = LinksHelpers.getAppLinks(appID);
        for (String link : links) {
            // Stops at the first link for which OpenLinkSafe returns null. If no link returns
            // null, the loop ends without further action.
            if (ActivityHelper.OpenLinkSafe(link, activity) == null)
                return;
        }
    }
}
