package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK: the reward of a completed video (the project reads nothing from it).
 */
public class RewardItem {
}
