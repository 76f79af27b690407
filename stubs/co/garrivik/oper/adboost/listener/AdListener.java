package co.garrivik.oper.adboost.listener;

/**
 * Stand-in for the maker's house-ad module: house ad events.
 */
public abstract class AdListener {
    public abstract void onAdError(String error);

    public abstract void onAdLoaded();

    public abstract void onAdClicked();

    public void onAdShow() {
    }

    public void onAdClosed() {
    }
}
