/*
 * String.hashCode is fixed by the Java language spec, so each key is the same int on every run and
 * every device.
 */
package co.garrivik.oper.ads.common;

/**
 * Keys of the per-type maps: the hash of the type's name, as AdManager reads them.
 */
public class AdType {
    public static final int TYPE_INTERSTITIAL_HASH = "interstitial".hashCode();
    public static final int TYPE_VIDEO_HASH = "video".hashCode();
    public static final int TYPE_BANNER_HASH = "banner".hashCode();
    public static final int TYPE_NATIVE_HASH = "native".hashCode();
    public static final int TYPE_OFFERWALL_HASH = "offerwall".hashCode();
}
