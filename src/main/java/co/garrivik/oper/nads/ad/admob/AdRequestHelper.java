/*
 * Builds one AdRequest on first use and shares it with every AdMob adapter. The test device,
 * child-directed, family, consent and rating settings are read only when that request is built, so
 * later changes do not reach the cached request. createAdRequest builds a new request on every
 * call.
 */
package co.garrivik.oper.nads.ad.admob;

import android.os.Bundle;
import android.text.TextUtils;

import co.garrivik.oper.ads.common.Constant;
import co.garrivik.oper.nads.service.AdConfigService;
import co.garrivik.oper.utils.ConditionUtils;
import co.garrivik.oper.utils.DLog;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public class AdRequestHelper {
    private static AdRequest cachedRequest;

    public static AdRequest getAdRequest() {
        // Double-checked locking: the outer check skips the lock once the request exists, and the
        // inner check stops two threads from both building one.
        if (cachedRequest == null) {
            synchronized (AdRequestHelper.class) {
                if (cachedRequest == null) {
                    cachedRequest = createAdRequest();
                }
            }
        }
        return cachedRequest;
    }

    public static AdRequest createAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        // A test device is added only when admobTestId is non-empty.
        if (!TextUtils.isEmpty(Constant.admobTestId)) {
            builder.addTestDevice(Constant.admobTestId);
        }
        //TagForChildDirectedTreatment
        //If this value is true, tagForChildDirectedTreatment will be set to true.
        if (DLog.isDebug()) {
            DLog.d("admob_childDirected: " + Constant.childDirected);
        }
        if (Constant.childDirected) {
            builder.tagForChildDirectedTreatment(true);
        }

        // The bundle is created lazily and attached only if at least one of the family, consent or
        // rating extras applies. For example, with policy agreed, no family flag and an empty
        // rating, the bundle stays null and a plain request is built.
        Bundle bundle = null;
        //AddFamily
        if (ConditionUtils.adAddfamily()) {
            bundle = new Bundle();
            bundle.putBoolean("is_designed_for_families", true);
        }

        if (!co.garrivik.oper.plugin.Constant.agreePolicy) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Until agreePolicy is set, "npa" is "1", which asks for non-personalised ads.
            bundle.putString("npa", "1");
        }

        //maxRating
        String admob_max_rating = AdConfigService.getInstance().getAdmobMaxRating();
        if (DLog.isDebug()) {
            DLog.d("admob_max_rating: " + admob_max_rating);
        }
        if (!TextUtils.isEmpty(admob_max_rating)) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            // A non-empty rating also sets the under-age-of-consent tag. The rating is
            // upper-cased, so "g" becomes "G".
            bundle.putBoolean("tag_for_under_age_of_consent", true);
            bundle.putString("max_ad_content_rating", admob_max_rating.toUpperCase());
        }

        return bundle != null ? builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle).build() : builder.build();
    }


}
