// Stand-in for the Vungle SDK (6.x-era static API): init with a non-empty app id succeeds on the main
// looper; placement ids are letters, digits, '_' and '-'. clickShown/closeShown act as the user on the
// ad playing (the click is reported with the end, as the SDK does).
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }

    private static boolean initialized;
    static Context context;
    private static final Set<String> loaded = new HashSet<>();
    private static String playing;
    private static PlayAdCallback playCallback;
    private static boolean clicked;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Consent is dropped in this stub, unlike Vungle, which stores it and sends it with its ad
     * requests.
     */
    public static void updateConsentStatus(Consent consent, String version) {}

    public static void init(final String appId, Context appContext, final InitCallback callback) {
        context = appContext;
        post(new Runnable() {
            public void run() {
                initialized = !TextUtils.isEmpty(appId);
                if (initialized) callback.onSuccess();
                else callback.onError(new VungleException(1, "empty app id"));
            }
        });
    }

    /**
     * Any well-formed id loads at once here; Vungle accepts only placements set up for the app and
     * fetches the ad over the network.
     */
    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        post(new Runnable() {
            public void run() {
                if (!initialized) {
                    callback.onError(placementId, new VungleException(9, "Vungle is not initialized"));
                } else if (TextUtils.isEmpty(placementId) || !placementId.matches("[A-Za-z0-9_-]+")) {
                    callback.onError(placementId, new VungleException(2, "invalid placement id " + placementId));
                } else {
                    loaded.add(placementId);
                    callback.onAdLoad(placementId);
                }
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        if (loaded.remove(placementId)) {
            start(placementId, callback);
            return;
        }
        post(new Runnable() {
            public void run() {
                callback.onError(placementId, new VungleException(10, "no ad loaded for placement " + placementId));
            }
        });
    }

    public static VungleNativeAd getNativeAd(String placementId, PlayAdCallback callback) {
        if (!loaded.remove(placementId)) return null;
        return new VungleNativeAd(placementId, callback);
    }

    /** Test hook: the user taps the ad playing; the click is reported when it ends. */
    public static void clickShown() {
        clicked = true;
    }

    /** Test hook: the user closes the ad playing; completed tells whether it was watched to the end. */
    public static void closeShown(boolean completed) {
        String id = playing;
        if (id == null) return;
        playing = null;
        playCallback.onAdEnd(id, completed, clicked);
    }

    static void start(final String placementId, final PlayAdCallback callback) {
        post(new Runnable() {
            public void run() {
                playing = placementId;
                playCallback = callback;
                clicked = false;
                callback.onAdStart(placementId);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
