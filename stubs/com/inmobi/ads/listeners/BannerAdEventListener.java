// Stand-in for the InMobi SDK's banner listener.
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

/**
 * An interface here; the InMobi SDK's is an abstract class with empty callbacks.
 */
public interface BannerAdEventListener {
    void onAdLoadSucceeded(InMobiBanner ad);
    void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status);
    void onAdClicked(InMobiBanner ad, Map<Object, Object> params);
    void onAdDisplayed(InMobiBanner ad);
    void onAdDismissed(InMobiBanner ad);
    void onUserLeftApplication(InMobiBanner ad);
    void onRewardsUnlocked(InMobiBanner ad, Map<Object, Object> rewards);
    void onRequestPayloadCreated(byte[] payload);
    void onRequestPayloadCreationFailed(InMobiAdRequestStatus status);
}
