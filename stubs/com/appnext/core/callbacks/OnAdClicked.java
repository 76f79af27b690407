package com.appnext.core.callbacks;

/**
 * Stand-in for the Appnext SDK: callback of a full-screen ad.
 */
public interface OnAdClicked {
    void adClicked();
}
