package com.sysario.oiltogetherc.utils;

import com.umeng.umcrash.UMCrash;

public class CrashUtils {

    /** Reports a caught exception to UMeng's crash reporting. */
    public static void sumbitToServer(Throwable e) {
        UMCrash.generateCustomLog(e, "CaughtException");
    }
}
