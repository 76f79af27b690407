// Stand-in for the Chartboost SDK's error model (only the two enums the adapters read).
package com.chartboost.sdk.Model;

public class CBError {
    /**
     * The real SDK's error enums have many more values.
     */
    public enum CBImpressionError { SESSION_NOT_STARTED, INVALID_LOCATION, NO_AD_FOUND }

    public enum CBClickError { }
}
