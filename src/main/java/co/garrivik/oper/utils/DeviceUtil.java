/*
 * Tablet check by smallest width; e.g. 600 counts as a tablet and 599 does not, in any
 * orientation.
 */
package co.garrivik.oper.utils;

import android.content.Context;

/**
 * Device checks. A tablet is a device whose smallest screen width is 600dp or more.
 */
public class DeviceUtil {

    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
