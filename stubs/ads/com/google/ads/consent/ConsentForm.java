/*
 * Stand-in for the Google Consent SDK (part of an ad service, not rebuilt here): it answers
 * through the main looper with status UNKNOWN for a location outside the EEA.
 */
package com.google.ads.consent;

/**
 * Empty here, while the SDK's form has a builder, load and show.
 */
public class ConsentForm {
}
