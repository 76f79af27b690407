// Stand-in for the InMobi SDK's banner view: a load fills it with a text naming the placement on a solid
// background; it reports displayed when attached to a window and clicked when tapped (performClick).
package com.inmobi.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.HashMap;

public class InMobiBanner extends RelativeLayout {
    public enum AnimationType { ANIMATION_OFF }

    private final long placementId;
    private final TextView text;
    private BannerAdEventListener listener;
    private boolean loaded;

    public InMobiBanner(Activity activity, long placementId) {
        super(activity);
        this.placementId = placementId;
        setBackgroundColor(Color.rgb(33, 150, 243));
        text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        addView(text, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (loaded && listener != null) listener.onAdClicked(InMobiBanner.this, new HashMap<Object, Object>());
            }
        });
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here, so a banner never refreshes; the InMobi SDK refreshes banners on its own
     * unless this turns it off.
     */
    public void setEnableAutoRefresh(boolean enable) {}

    /**
     * Ignored here; the InMobi SDK animates banner refreshes with it.
     */
    public void setAnimationType(AnimationType type) {}

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                InMobiAdRequestStatus status = InMobiAdRequestStatus.check(placementId);
                if (status != null) {
                    listener.onAdLoadFailed(InMobiBanner.this, status);
                    return;
                }
                text.setText("InMobi banner " + placementId);
                loaded = true;
                listener.onAdLoadSucceeded(InMobiBanner.this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded) return;
        post(new Runnable() {
            public void run() {
                listener.onAdDisplayed(InMobiBanner.this);
            }
        });
    }
}
