/*
 * Callback contract used by AppnextNative: one call with an error string, or one call with the
 * loaded ads.
 */
package co.garrivik.oper.nads.ad.appnext;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;

import java.util.ArrayList;

public interface AppnextNativeListener extends AppnextAPI.AppnextAdListener {

    /**
     * 错误的回调函数
     */
    void onError(String error);

    /**
     * 成功的回调函数
     */
    void onAdsLoaded(ArrayList<AppnextAd> ads);
}
