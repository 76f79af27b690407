package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK: a banner view. A load with a non-empty ad unit id fills it with a
 * coloured text naming the unit; an empty id fails. A click (performClick) reports opened and left application.
 */
public class AdView extends FrameLayout {
    private AdListener adListener;
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adListener.onAdOpened();
                adListener.onAdLeftApplication();
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_INVALID_REQUEST);
                    return;
                }
                float density = getResources().getDisplayMetrics().density;
                TextView title = new TextView(getContext());
                title.setText("AdMob ad " + adUnitId);
                title.setTextColor(Color.WHITE);
                title.setGravity(Gravity.CENTER);
                title.setBackgroundColor(0xFF1565C0);
                removeAllViews();
                addView(title, new LayoutParams(adSize.width < 0 ? LayoutParams.MATCH_PARENT : (int) (adSize.width * density),
                        (int) (adSize.height * density)));
                adListener.onAdLoaded();
            }
        });
    }

    /**
     * pause and resume do nothing here; the real AdView pauses and resumes its ad activity and
     * refresh.
     */
    public void pause() {
    }

    public void resume() {
    }
}
