/*
 * Plain holder that pairs a bidding Bid with its BidAd; both fields start null.
 */
package co.garrivik.oper.nads.model;

import com.facebook.ads.bidding.Bid;
import com.facebook.ads.bidding.BidAd;

/**
 * A bid from the Audience Network bidder and, once the bid has won, the ad loaded from it.
 */
public class BidResponseAdBean {

    public Bid bid;
    public BidAd ad;
}
