// Stand-in for the InMobi SDK's native ad: a load fills title, description and call to action naming the
// placement; the primary view is a text on a solid background and reports an impression when made.
package com.inmobi.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inmobi.ads.listeners.NativeAdEventListener;

public class InMobiNative {
    private final long placementId;
    private final NativeAdEventListener listener;
    private boolean ready;

    public InMobiNative(Activity activity, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setDownloaderEnabled(boolean enabled) {}

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                InMobiAdRequestStatus status = InMobiAdRequestStatus.check(placementId);
                if (status != null) {
                    listener.onAdLoadFailed(InMobiNative.this, status);
                    return;
                }
                ready = true;
                listener.onAdLoadSucceeded(InMobiNative.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getAdTitle() {
        return "InMobi native " + placementId;
    }

    public String getAdDescription() {
        return "Native ad for InMobi placement " + placementId;
    }

    public String getAdCtaText() {
        return "Open";
    }

    /** No icon is served by the stand-in. */
    public String getAdIconUrl() {
        return "";
    }

    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        // Ignores convertView and parent and builds a new view on every call, each of which posts
        // another onAdImpressed, whereas the InMobi SDK can reuse convertView.
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setMinHeight(width / 2);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0, 150, 136));
        view.setTextColor(Color.WHITE);
        view.setText(getAdTitle());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onAdImpressed(InMobiNative.this);
            }
        });
        return view;
    }

    /**
     * Only reports the click here; the InMobi SDK also opens the ad's landing page.
     */
    public void reportAdClickAndOpenLandingPage() {
        listener.onAdClicked(this);
    }
}
