/*
 * Adds the hand-off of the banner view that BannerManager places on screen.
 */
package co.garrivik.oper.nads.ad;

import android.view.View;

/**
 * Base of the banner adapters: BannerManager places the view they hand out.
 */
public abstract class BannerAdAdapter extends AdAdapter {

    public abstract View getBannerView();
}
