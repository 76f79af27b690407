/*
 * Bid hooks used by the price check: the bid response, whether a bid came, and the win or loss
 * notices.
 */
package co.garrivik.oper.nads.ad;

import co.garrivik.oper.nads.model.BidResponseAdBean;

/**
 * An adapter that bids: AdManager.checkFBidding compares its bid with the other entries of the
 * type and sends win or loss.
 */
public interface BiddingAdapter {

    BidResponseAdBean getMaxBidResponseAdBean();

    boolean isFbidPriceSuccess();

    void win(BidResponseAdBean response);

    void loss(BidResponseAdBean response);
}
