/*
 * Holds one ad entry's shown count and the cap that AdCacheManager compares it with.
 */
package co.garrivik.oper.nads.model;

/**
 * How often an entry has been shown, and its cap (0: none).
 */
public class AdImpressions {
    public int had_impressions;
    public int max_impressions;
}
