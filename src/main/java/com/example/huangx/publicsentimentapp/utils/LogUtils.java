/*
 * Writes messages at error level under one fixed tag; String.valueOf prints null as the text
 * "null" instead of failing.
 */
package com.example.huangx.publicsentimentapp.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {
    private static final String TAG = "PublicSentiment";

    public static void e(Object message) {
        Log.e(TAG, String.valueOf(message));
    }
}
