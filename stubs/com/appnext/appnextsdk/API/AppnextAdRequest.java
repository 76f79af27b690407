package com.appnext.appnextsdk.API;

/**
 * Stand-in for the Appnext SDK: a native ads request (how many ads to load).
 */
public class AppnextAdRequest {
    int count = 1;

    public void setCount(int count) {
        this.count = count;
    }
}
