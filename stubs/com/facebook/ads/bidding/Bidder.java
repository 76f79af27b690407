package com.facebook.ads.bidding;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook Audience Network bidder (not the real SDK), for the "fbidding"
 * adapters. A bid request is answered on the main looper: a placement "<app id>_<cents>" (digits,
 * cents 1..999999) gets a bid priced cents / 100, e.g. "1234_250" bids 2.5; any other placement
 * gets no bid, through onBidError. The win and loss notices a bid receives are kept in notices.
 */
public class Bidder {

    public interface BidListener {
        void onBid(Bid bid);

        void onBidError(String error);
    }

    /**
     * Every win and loss notice, in order, as "win <format> <placement>" or "loss <format> <placement>".
     */
    public static final List<String> notices = new ArrayList<>();

    public static void requestBid(final String placementId, final String format, final BidListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int cents = placementId != null && placementId.matches("\\d+_\\d{1,6}")
                        ? Integer.parseInt(placementId.substring(placementId.indexOf('_') + 1)) : 0;
                if (cents > 0) {
                    listener.onBid(new Bid(placementId, format, cents / 100f));
                } else {
                    listener.onBidError("no bid for placement " + placementId);
                }
            }
        });
    }
}
