// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common), which is not served and would send data out.
// Plain stand-in: keeps the settings it is given, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    static String appKey;
    static String channel;
    static boolean initialized;
    static boolean processEvent;

    private UMConfigure() {}

    public static void preInit(Context context, String appkey, String channel) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        preInit(context, appkey, channel);
        initialized = true;
    }

    public static void setProcessEvent(boolean enable) {
        processEvent = enable;
    }
}
