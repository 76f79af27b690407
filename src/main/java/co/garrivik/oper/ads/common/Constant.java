package co.garrivik.oper.ads.common;

/**
 * Settings the game may set before the ads start.
 */
public class Constant {
    // No house-ad interstitial (the game has no Activity of its own for it).
    public static boolean noActivity;
    // AdMob test device id.
    public static String admobTestId;
    // Tag AdMob requests as child-directed.
    public static boolean childDirected;
    // Mintegral reward id; empty: a default reward.
    public static String mobvistaRewardID;
}
