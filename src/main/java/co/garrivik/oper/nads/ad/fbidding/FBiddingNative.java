/*
 * Native adapter that bids through its own FBidding helper and puts the won ad's view into the
 * layout NativeManager supplies.
 */
package co.garrivik.oper.nads.ad.fbidding;

import android.view.View;
import android.view.ViewGroup;

import co.garrivik.oper.nads.ad.BiddingAdapter;
import co.garrivik.oper.nads.ad.NativeAdAdapter;
import co.garrivik.oper.nads.model.BidResponseAdBean;

/**
 * Audience Network bidding native ad; the bidding itself is in FBidding.
 */
public class FBiddingNative extends NativeAdAdapter implements BiddingAdapter {

    private final FBidding bidding = new FBidding(this);

    @Override
    public void loadAd() {
        bidding.requestBid();
    }

    /**
     * Replaces adLayout's content with the ad at the design size; nothing when no ad is ready.
     */
    @Override
    public void bindView(String page) {
        // The page is recorded even when nothing ends up bound.
        adData.page = page;
        // Without a layout the view is not taken, so ready stays set and the ad can be bound
        // later.
        View view = adLayout != null ? bidding.takeView() : null;
        if (view != null) {
            adLayout.removeAllViews();
            // Old content is removed first so only this ad shows. It is sized to exactly
            // designWidth by designHeight pixels, since LayoutParams take pixels.
            adLayout.addView(view, new ViewGroup.LayoutParams(designWidth, designHeight));
        }
    }

    @Override
    public boolean isReady() {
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
