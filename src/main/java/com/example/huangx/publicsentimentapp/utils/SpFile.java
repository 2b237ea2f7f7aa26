/*
 * Keeps one SharedPreferences file behind static methods. initSpFile must run first: it opens the
 * file once with mode 0 (private) and caches a single editor. Later calls with another file name
 * are ignored. Each put writes through the cached editor and commits synchronously. Each get
 * returns a fixed default (empty string, false or 0) when the file was never opened or the key is
 * absent.
 */
package com.example.huangx.publicsentimentapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpFile {
    protected static SharedPreferences sp = null;
    protected static SharedPreferences.Editor editor = null;

    public static void initSpFile(Context context, String spFileName) {
        // Only the first call opens a file, so the first file name stays in use for the process.
        if (sp == null) {
            sp = context.getSharedPreferences(spFileName, 0);
            editor = sp.edit();
        }
    }

    //清除数据
    public static void clearData() {
        // Uses a fresh editor rather than the cached one, but the effect on the stored file is the
        // same.
        if (sp != null && sp.edit() != null) {
            sp.edit().clear().commit();
        }
    }

    //存字符串
    public static void putString(String key, String value) {
        if (sp != null && editor != null) {
            // commit blocks until the write is stored, so a following getString sees the new
            // value.
            editor.putString(key, value).commit();
        }
    }

    //获取字符串
    public static String getString(String key) {
        if (sp != null) {
            return sp.getString(key, "");
        } else {
            return "";
        }
    }

    //存布尔值
    public static void putBoolean(String key, Boolean value) {
        if (sp != null && editor != null) {
            editor.putBoolean(key, value).commit();
        }
    }

    //获取布尔值
    public static boolean getBoolean(String key) {
        if (sp != null) {
            return sp.getBoolean(key, false);
        } else {
            return false;
        }
    }

    //存Long类型值
    public static void putLong(String key, Long value) {
        if (sp != null && editor != null) {
            editor.putLong(key, value).commit();
        }
    }

    //获取Long类型值
    public static long getLong(String key, int value) {
        // The int default is widened to long, so a caller cannot pass a default outside the int
        // range.
        if (sp != null) {
            return sp.getLong(key, value);
        } else {
            return value;
        }
    }

    //存Int类型值
    public static void putInt(String key, int value) {
        if (sp != null && editor != null) {
            editor.putInt(key, value).commit();
        }
    }

    //获取Int类型值
    public static int getInt(String key) {
        if (sp != null) {
            return sp.getInt(key, 0);
        } else {
            return 0;
        }
    }

    public static void putFloat(String key, float value) {
        if (sp != null && editor != null) {
            editor.putFloat(key, value).commit();
        }
    }

    //获取Float类型值
    public static float getFloat(String key) {
        if (sp != null) {
            return sp.getFloat(key, 0);
        } else {
            return 0;
        }
    }
}
