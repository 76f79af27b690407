package com.facebook.ads.bidding;

/**
 * Stand-in for a bid of the Facebook Audience Network bidder (not the real SDK): its price, and
 * the win or loss notice, recorded in Bidder.notices. Only a won bid loads an ad (BidAd).
 */
public class Bid {

    final String placementId;
    final String format;
    private final float price;
    boolean won;

    Bid(String placementId, String format, float price) {
        this.placementId = placementId;
        this.format = format;
        this.price = price;
    }

    public float getPrice() {
        return price;
    }

    public void notifyWin() {
        won = true;
        Bidder.notices.add("win " + format + " " + placementId);
    }

    public void notifyLoss() {
        Bidder.notices.add("loss " + format + " " + placementId);
    }
}
