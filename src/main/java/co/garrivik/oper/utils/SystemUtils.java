/*
 * Asks DeviceUtil whether the device is a pad, using the application object AppStart.mApp.
 */
package co.garrivik.oper.utils;

import co.garrivik.oper.plugin.AppStart;

/**
 * System checks made from the application context.
 */
public class SystemUtils {

    public static boolean isPad() {
        return DeviceUtil.isPad(AppStart.mApp);
    }
}
