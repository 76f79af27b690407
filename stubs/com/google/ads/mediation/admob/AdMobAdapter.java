package com.google.ads.mediation.admob;

/**
 * Stand-in for the Google Mobile Ads SDK: the AdMob adapter class that network extras are keyed by.
 */
public class AdMobAdapter {
}
