package com.zalteno.cafe.ba.util;

import android.util.Log;

public class LogUtils {

    public static void LOGD(String tag, String message) {
        Log.d(tag, message);
    }

    public static void LOGD(Class cls, String message) {
        Log.d(cls.getSimpleName(), message);
    }
}
