/*
 * Writes plugin messages to the Android debug log under tag SPlugin.
 */
package com.s.core.log;

import android.util.Log;

/**
 * 插件日志
 * 插件的生命周期与平台调用均经此输出
 *
 */
public final class Logger {

    private static final String TAG = "SPlugin";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
