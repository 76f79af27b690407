package co.garrivik.oper.adboost.model;

import java.util.HashSet;

/**
 * Stand-in for the maker's house-ad module: whether a house ad of a type is available (all are, until a test
 * says otherwise with {@link #setSelfAd(String, boolean)}; the page is not looked at).
 */
public class DataAdapter {
    private static final HashSet<String> missing = new HashSet<String>();

    public static boolean hasSelfAd(String type, String page) {
        return !missing.contains(type);
    }

    /** Test hook: makes the house ad of a type ("banner", "native", "interstitial") available or not. */
    public static void setSelfAd(String type, boolean available) {
        if (available) {
            missing.remove(type);
        } else {
            missing.add(type);
        }
    }
}
