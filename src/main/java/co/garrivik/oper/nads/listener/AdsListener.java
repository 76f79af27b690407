/*
 * Empty base for the adapters' listener, so a listener overrides only the events it needs. Unlike
 * the game's AdListener, onAdInit here carries no ad id.
 */
package co.garrivik.oper.nads.listener;

import co.garrivik.oper.ads.model.AdBase;

/**
 * Receives the adapters' events; every method does nothing unless overridden.
 */
public class AdsListener {
    public void onAdStartLoad(AdBase adsData) {
    }

    public void onAdLoadSucceeded(AdBase adsData) {
    }

    public void onAdNoFound(AdBase adsData) {
    }

    /**
     * e may be null; the bidding adapters pass only an error text.
     */
    public void onAdError(AdBase adsData, String errorCode, Exception e) {
    }

    public void onAdShow(AdBase adsData) {
    }

    public void onAdClosed(AdBase adsData) {
    }

    public void onAdInit(AdBase adsData) {
    }

    public void onAdView(AdBase adsData) {
    }

    public void onAdClicked(AdBase adsData) {
    }

    public void onAdViewEnd(AdBase adsData) {
    }

    public void onRewarded(AdBase adsData) {
    }
}
