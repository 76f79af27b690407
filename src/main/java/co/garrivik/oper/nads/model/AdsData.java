/*
 * One config entry of an ad: AdBase plus the ranking values AdCacheManager sorts on and its
 * impression counters.
 */
package co.garrivik.oper.nads.model;

import co.garrivik.oper.ads.model.AdBase;

/**
 * One ad entry of the config: its price (score), click-through rate, priority and impressions.
 */
public class AdsData extends AdBase {
    public float score;
    public float ctr;
    public int current_priority;
    public AdImpressions current_impressions = new AdImpressions();

    public AdsData(String name, String type) {
        super(name, type);
    }
}
