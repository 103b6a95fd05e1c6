/*
 * Stand-in for the Google Mobile Ads SDK's AdMob adapter (an ad service, not rebuilt here): the
 * app names only its class, for non-personalized ad requests.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
