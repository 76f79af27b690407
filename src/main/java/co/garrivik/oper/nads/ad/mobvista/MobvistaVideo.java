/*
 * Wraps the Mintegral reward video handler for this adapter. loadAd parses the unit id the same
 * way as the interstitial adapter. On the first load it creates the handler against the current
 * activity, registers a connectivity broadcast receiver and attaches the listener; later loads
 * reuse all three. show clears ready at once and displays with either the configured reward id or
 * a default reward name and amount. The listener callbacks update the inherited flags and forward
 * events, reporting the reward on close only when needRewarded is set.
 */
package co.garrivik.oper.nads.ad.mobvista;

import android.content.IntentFilter;
import android.text.TextUtils;

import co.garrivik.oper.ads.common.Constant;
import co.garrivik.oper.nads.ad.VideoAdAdapter;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.plugin.BaseAgent;
import co.garrivik.oper.utils.DLog;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.mintegral.msdk.videocommon.download.NetStateOnReceive;

public class MobvistaVideo extends VideoAdAdapter {
    private MTGRewardVideoHandler rewardVideoHandler;
    private String unitId;

    @Override
    public void loadAd() {
        adId = adData.adId;
        if (!TextUtils.isEmpty(adId)) {
            String[] ids = adId.split("_");
            // Unlike the interstitial adapter, a malformed id is only logged: no error or init
            // event reaches the listener.
            if (ids.length != 3) {
                DLog.e("adId is  error " + adId);
                return;
            }
            unitId = ids[2];
        }
        adsListener.onAdInit(adData);
        try {
            if (rewardVideoHandler == null) {
                // A static SDK setting, assigned before the handler exists and applying
                // process-wide.
                MIntegralConstans.IS_DOWANLOAD_FINSH_PLAY = true;
                // The handler keeps the activity that is current at the first load; later loads
                // reuse it even if the activity has changed.
                rewardVideoHandler = new MTGRewardVideoHandler(BaseAgent.currentActivity, unitId);
                NetStateOnReceive receiver = new NetStateOnReceive();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // The receiver is registered on the application context and only in this
                // first-creation branch, so once per adapter instance.
                AppStart.mApp.registerReceiver(receiver, filter);
                rewardVideoHandler.setRewardVideoListener(createRewardVideoListener());
            }
            rewardVideoHandler.load();
            adsListener.onAdStartLoad(adData);
        } catch (Exception ex) {
            DLog.e("loadAd error", ex);
            adsListener.onAdError(adData, "loadAd error", ex);
        }
    }

    @Override
    public void show(String page) {
        if (rewardVideoHandler == null) {
            return;
        }
        adData.page = page;
        // Ready is cleared before showing, so isReady is false even if display fails before any
        // callback.
        ready = false;
        // With no configured reward id, the reward is shown as name "Virtual Item" with amount
        // "1".
        if (TextUtils.isEmpty(Constant.mobvistaRewardID)) {
            rewardVideoHandler.show("Virtual Item", "1");
        } else {
            rewardVideoHandler.show(Constant.mobvistaRewardID);
        }
    }

    private RewardVideoListener createRewardVideoListener() {
        return new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess(String unitId) {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onVideoLoadFail(String errorMsg) {
                ready = false;
                loading = false;
                // Load failure is reported as not-found rather than as an error, unlike a show
                // failure.
                adsListener.onAdNoFound(adData);
            }

            @Override
            public void onShowFail(String msg) {
                loading = false;
                ready = false;
                adsListener.onAdError(adData, msg, null);
            }

            @Override
            public void onAdShow() {
                adsListener.onAdShow(adData);
            }

            @Override
            public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                // Whether the reward is granted follows needRewarded, not the SDK's isCompleteView.
                // The reward is reported before the close.
                if (needRewarded) {
                    adsListener.onRewarded(adData);
                }
                adsListener.onAdClosed(adData);
                // Flags are reset after the close event has been forwarded.
                loading = false;
                ready = false;
            }

            @Override
            public void onVideoAdClicked(String unitId) {
                adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "mobvista";
    }
}
