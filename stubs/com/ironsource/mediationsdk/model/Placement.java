// Stand-in for the ironSource SDK's placement (passed to the rewarded and clicked callbacks only).
package com.ironsource.mediationsdk.model;

/**
 * Holds no reward name or amount, unlike the ironSource SDK's Placement.
 */
public class Placement {
}
