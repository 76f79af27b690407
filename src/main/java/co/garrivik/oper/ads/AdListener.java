/*
 * Callbacks the game implements to follow each ad from the start of its load to its close or
 * reward. Every event carries the AdBase entry it concerns, and errors also carry a code and any
 * exception.
 */
package co.garrivik.oper.ads;

import co.garrivik.oper.ads.model.AdBase;

/**
 * The game's listener for ad events, set with AdManager.setDevAdListener.
 */
public interface AdListener {
    void onAdStartLoad(AdBase adsData);

    void onAdLoadSucceeded(AdBase adsData);

    void onAdNoFound(AdBase adsData);

    void onAdError(AdBase adsData, String errorCode, Exception e);

    void onAdShow(AdBase adsData);

    void onAdClosed(AdBase adsData);

    void onAdInit(AdBase adsData, String adId);

    void onAdView(AdBase adsData);

    void onAdClicked(AdBase adsData);

    void onAdViewEnd(AdBase adsData);

    void onRewarded(AdBase adsData);
}
