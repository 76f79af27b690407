/*
 * Static consent flags, both false until the game sets them.
 */
package co.garrivik.oper.plugin;

/**
 * The player's consent, set by the game before the ads start.
 */
public class Constant {
    public static boolean agreePolicy;
    public static boolean confirm_gdpr;
}
