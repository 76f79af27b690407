package co.garrivik.oper.adboost;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import co.garrivik.oper.adboost.listener.AdListener;
import co.garrivik.oper.adboost.model.DataAdapter;

/**
 * Stand-in for the maker's house-ad module: a house banner, a green view with a title. A load fills when a
 * house ad of the type is available (DataAdapter), else fails; showAd reports shown; a click (performClick)
 * reports clicked.
 */
public class BannerAdView extends TextView {
    private final String type;
    private AdListener adListener;
    private boolean ready;

    public BannerAdView(Context context) {
        this(context, "banner");
    }

    BannerAdView(Context context, String type) {
        super(context);
        this.type = type;
        setBackgroundColor(0xFF2E7D32);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adListener.onAdClicked();
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinWidth(adSize.width < 0 ? 0 : (int) (adSize.width * density));
        setMinHeight((int) (adSize.height * density));
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = DataAdapter.hasSelfAd(type, null);
                if (ready) {
                    setText("House " + type + " ad");
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdError("no house " + type + " ad");
                }
            }
        });
    }

    public void showAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdShow();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }
}
