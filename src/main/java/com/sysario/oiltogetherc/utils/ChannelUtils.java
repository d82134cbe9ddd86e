/*
 * Reads string entries from the application's manifest meta-data, one key per public getter. Each
 * getter gets "" when the package, the meta-data or the key is not found.
 */
package com.sysario.oiltogetherc.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The build's channel, read from the application's meta-data in the manifest. */
public class ChannelUtils {

    public static String getChannelCode(Context context) {
        return getMetaData(context, "CHANNEL_CODE");
    }

    public static String getChannelZH(Context context) {
        return getMetaData(context, "CHANNEL_ZH");
    }

    /** The channel reported to UMeng's console. */
    public static String getConsoleChannel(Context context) {
        return getMetaData(context, "UMENG_CHANNEL");
    }

    public static String getChannelSimple(Context context) {
        return getMetaData(context, "CHANNEL_SIMPLE");
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getString(key, "") also gives "" when the key is missing or its value is not a
            // String. For example, a value of 1001 that the manifest stores as a number yields "".
            return info.metaData == null ? "" : info.metaData.getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure for the app's own package is mapped to the same "" as a missing
            // key.
            return "";
        }
    }
}
