/*
 * Runs one adapter's bid round. requestBid asks the bidder; a bid sets the entry's score and
 * starts AdManager's check for that type; the check then calls win or loss on the adapter, which
 * passes the call here. win loads a BidAd from the bid and keeps it in loadedAd once loaded, and
 * show and takeView consume it. All state belongs to one adapter: response holds the current
 * round's bid and is cleared at each request, while loadedAd survives from round to round.
 */
package co.garrivik.oper.nads.ad.fbidding;

import android.view.View;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.ad.AdAdapter;
import co.garrivik.oper.nads.ad.VideoAdAdapter;
import co.garrivik.oper.nads.model.AdsData;
import co.garrivik.oper.nads.model.BidResponseAdBean;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.plugin.BaseAgent;
import co.garrivik.oper.utils.DLog;

import com.facebook.ads.bidding.Bid;
import com.facebook.ads.bidding.BidAd;
import com.facebook.ads.bidding.Bidder;

/**
 * The part the four "fbidding" adapters share. A load asks the Audience Network bidder for a bid
 * on the entry's adId; the bid's price becomes the entry's score and arms AdManager's price
 * check, which answers with win (the ad is then loaded from the bid) or loss. An ad loaded from
 * an earlier win stays ready through a new round until it is shown.
 */
public class FBidding {

    private final AdAdapter adapter;
    private BidResponseAdBean response;
    private BidAd loadedAd;

    public FBidding(AdAdapter adapter) {
        this.adapter = adapter;
    }

    public void requestBid() {
        final AdsData data = (AdsData) adapter.getAdData();
        // Cleared first, so isFbidPriceSuccess stays false until this round's bid arrives and a
        // bid from an earlier round never enters the comparison.
        response = null;
        adapter.loading = true;
        adapter.adsListener.onAdStartLoad(data);
        Bidder.requestBid(data.adId, data.type, new Bidder.BidListener() {
            @Override
            public void onBid(Bid bid) {
                if (DLog.isDebug())
                    DLog.d("FBidding", data.type, data.adId, "bid price: " + bid.getPrice());
                response = new BidResponseAdBean();
                response.bid = bid;
                // The price becomes the entry's score, the value the check weighs against the
                // other entries of the type.
                data.score = bid.getPrice();
                // Marks the type as having a bid before the check starts for it.
                AdManager.canbidValueMap.put(data.type, true);
                AdManager.getInstance().startCheckBidding(data.type);
            }

            @Override
            public void onBidError(String error) {
                // With no bid, loading ends and the error goes to the listener; ready is
                // untouched, so an ad from an earlier win stays showable.
                adapter.loading = false;
                adapter.adsListener.onAdError(data, error, null);
            }
        });
    }

    public BidResponseAdBean getResponse() {
        return response;
    }

    public boolean hasBid() {
        return response != null;
    }

    /**
     * Tells the bidder its bid won and loads the ad from it; the ad reports through the adapter.
     */
    public void win(final BidResponseAdBean won) {
        final AdBase data = adapter.getAdData();
        // The bidder is told of the win before the ad is built from the same bid.
        won.bid.notifyWin();
        won.ad = new BidAd(won.bid);
        won.ad.loadAd(new BidAd.Listener() {
            @Override
            public void onLoaded() {
                loadedAd = won.ad;
                adapter.ready = true;
                adapter.loading = false;
                adapter.adsListener.onAdLoadSucceeded(data);
            }

            @Override
            public void onError(String error) {
                adapter.loading = false;
                adapter.adsListener.onAdError(data, error, null);
            }

            @Override
            public void onShown() {
                adapter.adsListener.onAdShow(data);
            }

            @Override
            public void onClicked() {
                adapter.adsListener.onAdClicked(data);
            }

            @Override
            public void onCompleted() {
                // Reports a reward only when showVideo asked for one; otherwise completion is not
                // reported.
                if (((VideoAdAdapter) adapter).needRewarded) {
                    adapter.adsListener.onRewarded(data);
                }
            }

            @Override
            public void onClosed() {
                adapter.adsListener.onAdClosed(data);
            }
        });
    }

    public void loss(BidResponseAdBean lost) {
        lost.bid.notifyLoss();
        // A lost round ends the load; ready keeps any earlier ad showable.
        adapter.loading = false;
    }

    /**
     * Opens the loaded full-screen ad (interstitial or video) over the current Activity.
     */
    public void show(String page) {
        adapter.getAdData().page = page;
        // Cleared before showing so the same ad is not offered again; this needs a win to have
        // loaded an ad first.
        adapter.ready = false;
        loadedAd.show(BaseAgent.currentActivity);
    }

    /**
     * The loaded banner or native ad's view, handed out once; null when none is ready.
     */
    public View takeView() {
        if (!adapter.ready) {
            return null;
        }
        adapter.ready = false;
        // The view is built with the application context.
        return loadedAd.getView(AppStart.mApp);
    }
}
