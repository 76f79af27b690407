package com.appnext.appnextsdk.API;

/**
 * Stand-in for the Appnext SDK: one native ad, its texts made from the placement id. It has no images (empty
 * URLs), so a layout keeps its own art.
 */
public class AppnextAd {
    private final String placementId;
    private final int index;

    AppnextAd(String placementId, int index) {
        this.placementId = placementId;
        this.index = index;
    }

    public String getAdTitle() {
        return "Appnext ad " + index + " " + placementId;
    }

    public String getAdDescription() {
        return "Native ad " + index + " of placement " + placementId;
    }

    public String getImageURL() {
        return "";
    }

    public String getWideImageURL() {
        return "";
    }

    public String getButtonText() {
        return "Install";
    }
}
