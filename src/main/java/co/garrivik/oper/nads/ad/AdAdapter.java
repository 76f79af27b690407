/*
 * Holds what every network adapter shares: the entry it serves, the ready and loading flags the
 * managers read, and the listener its SDK callbacks are forwarded to. Loads go through
 * loadAd(AdBase), which records the entry and the start time before the subclass's loadAd runs.
 */
package co.garrivik.oper.nads.ad;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.listener.AdsListener;

/**
 * Base of every network adapter: the config entry it loads, its state and the listener it reports to.
 */
public abstract class AdAdapter {

    public AdsListener adsListener;
    protected AdBase adData;
    public boolean ready;
    public boolean loading;
    protected String adId;

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    public abstract void loadAd();

    public void loadAd(AdBase data) {
        adData = data;
        // cleared by AdManager when the load reports its result
        data.adStartLoadTime = System.currentTimeMillis();
        loadAd();
    }

    public abstract boolean isReady();

    /**
     * AdManager asks only this form; adapters that look the id up themselves override it.
     */
    public boolean isReady(String id) {
        return isReady();
    }

    public abstract String getName();

    public AdBase getAdData() {
        return adData;
    }

    public void setAdData(AdBase data) {
        adData = data;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Clears both flags, so the managers treat the adapter as idle and not showable.
     */
    public void reset() {
        ready = false;
        loading = false;
    }
}
