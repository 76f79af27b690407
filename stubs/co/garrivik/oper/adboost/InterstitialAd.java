package co.garrivik.oper.adboost;

import android.os.Handler;
import android.os.Looper;

import co.garrivik.oper.adboost.listener.AdListener;
import co.garrivik.oper.adboost.model.DataAdapter;

/**
 * Stand-in for the maker's house-ad module: the house interstitial (events only, no window). A load fills when a
 * house interstitial is available (DataAdapter), else fails; a house ad is not used up by showing it. Test
 * hooks: {@link #clickShown()}, {@link #closeShown()}.
 */
public class InterstitialAd {
    private static final InterstitialAd instance = new InterstitialAd();
    private AdListener adListener;
    private boolean loaded;

    public static InterstitialAd getInstance() {
        return instance;
    }

    public static boolean hasInterstitial(String page) {
        return instance.loaded && DataAdapter.hasSelfAd("interstitial", page);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = DataAdapter.hasSelfAd("interstitial", null);
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdError("no house interstitial");
                }
            }
        });
    }

    public void show(String page) {
        if (!hasInterstitial(page)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdShow();
            }
        });
    }

    /** Test hook: the user taps the house interstitial being shown. */
    public static void clickShown() {
        instance.adListener.onAdClicked();
    }

    /** Test hook: the user closes the house interstitial being shown. */
    public static void closeShown() {
        instance.adListener.onAdClosed();
    }
}
