/*
 * Combines the six Appnext callback interfaces into one type, so a single listener object can be
 * registered for every interstitial event.
 */
package co.garrivik.oper.nads.ad.appnext;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;

public interface AppnextListener extends OnAdClicked, OnAdClosed, OnAdError, OnAdLoaded, OnAdOpened, OnVideoEnded {
  void adLoaded(String placementId);

  void adClicked();

  void adError(String error);

  void onAdClosed();

  void adOpened();

  void videoEnded();
}
