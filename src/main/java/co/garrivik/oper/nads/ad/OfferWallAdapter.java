/*
 * Base for offer walls; show needs adData already set by the factory or by loadAd.
 */
package co.garrivik.oper.nads.ad;

/**
 * Base of the offer wall adapters; show records the page the wall opens on.
 */
public abstract class OfferWallAdapter extends AdAdapter {

    public void show(String page) {
        adData.page = page;
    }
}
