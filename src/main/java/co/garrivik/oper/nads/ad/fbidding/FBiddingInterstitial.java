/*
 * Interstitial adapter that passes load, show and the bid results to its own FBidding helper.
 */
package co.garrivik.oper.nads.ad.fbidding;

import co.garrivik.oper.nads.ad.BiddingAdapter;
import co.garrivik.oper.nads.ad.InterstitialAdAdapter;
import co.garrivik.oper.nads.model.BidResponseAdBean;

/**
 * Audience Network bidding interstitial; the bidding itself is in FBidding.
 */
public class FBiddingInterstitial extends InterstitialAdAdapter implements BiddingAdapter {

    private final FBidding bidding = new FBidding(this);

    @Override
    public void loadAd() {
        bidding.requestBid();
    }

    @Override
    public void show(String page) {
        // Call only when isReady is true: show clears ready and opens the ad loaded by the last
        // win over the current Activity.
        bidding.show(page);
    }

    @Override
    public boolean isReady() {
        // Set when a won ad loads and cleared by show; a new bid round leaves it unchanged.
        return ready;
    }

    @Override
    public BidResponseAdBean getMaxBidResponseAdBean() {
        return bidding.getResponse();
    }

    @Override
    public boolean isFbidPriceSuccess() {
        return bidding.hasBid();
    }

    @Override
    public void win(BidResponseAdBean response) {
        bidding.win(response);
    }

    @Override
    public void loss(BidResponseAdBean response) {
        bidding.loss(response);
    }

    @Override
    public String getName() {
        return "fbidding";
    }
}
