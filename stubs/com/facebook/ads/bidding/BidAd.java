package com.facebook.ads.bidding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for a Facebook Audience Network ad loaded from a bid (not the real SDK). loadAd answers
 * on the main looper: a won bid fills, any other bid fails through onError. show(activity) opens
 * the ad over the Activity (interstitial, video); getView(context) gives a banner's or native ad's
 * view; both report shown. The view names the format and placement on a blue background.
 * Hooks for a test or the example, acting as the user: BidAd.showing is the ad shown last;
 * click() reports a click; close() removes the view and reports closed, a video first reporting
 * that it was watched to the end (onCompleted).
 */
public class BidAd {

    public interface Listener {
        void onLoaded();

        void onError(String error);

        void onShown();

        void onClicked();

        void onCompleted();

        void onClosed();
    }

    public static BidAd showing;

    private final Bid bid;
    private Listener listener;
    private View view;

    public BidAd(Bid bid) {
        this.bid = bid;
    }

    public void loadAd(Listener listener) {
        this.listener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (bid.won) {
                    BidAd.this.listener.onLoaded();
                } else {
                    BidAd.this.listener.onError("bid did not win: " + bid.placementId);
                }
            }
        });
    }

    public void show(Activity activity) {
        activity.addContentView(makeView(activity),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        reportShown();
    }

    public View getView(Context context) {
        View adView = makeView(context);
        reportShown();
        return adView;
    }

    public void click() {
        listener.onClicked();
    }

    public void close() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (showing == this) {
            showing = null;
        }
        if ("video".equals(bid.format)) {
            listener.onCompleted();
        }
        listener.onClosed();
    }

    private void reportShown() {
        showing = this;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onShown();
            }
        });
    }

    private View makeView(Context context) {
        TextView text = new TextView(context);
        text.setText("Audience Network " + bid.format + " " + bid.placementId);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(59, 89, 152));
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
        view = text;
        return text;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
