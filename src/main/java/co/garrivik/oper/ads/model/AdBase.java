/*
 * Plain holder shared by reference between adapters, managers and the game's listener, so the
 * times and page written by one are seen by all.
 */
package co.garrivik.oper.ads.model;

/**
 * One ad as the SDK and the game see it: network name, ad type, the network's id, the page it is
 * shown on, and the load times kept by AdManager.
 */
public class AdBase {
    public String name;
    public String type;
    public String adId;
    public String page;
    public long adLoadedTime;
    public long lastLoadFailedTime;
    public long adStartLoadTime;

    public AdBase(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
