/*
 * Static helpers that start activities, strip image tags from HTML, and check whether the app has
 * live activities or owns the foreground task.
 */
package com.example.huangx.publicsentimentapp.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.huangx.publicsentimentapp.base.MyApplication;

import java.util.List;

/**
 * 通用工具类
 */
public class Utils {

    /**
     * True when the object is set: not null, and not an empty string.
     */
    public static boolean isnotNull(Object object) {
        // Example: null and "" give false, " " gives true because whitespace is not trimmed, and
        // any non-String object gives true.
        return object != null && !(object instanceof String && ((String) object).isEmpty());
    }

    public static void goToOtherClass(Context context, Class<?> cls) {
        goToOtherClass(context, cls, null);
    }

    public static void goToOtherClass(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context is expected to be an Activity.
        context.startActivity(intent);
    }

    /**
     * 去掉html中的图片标签
     */
    public static String deleteHtmlImg(String html) {
        // Case-insensitive, so <IMG src=...> is removed as well. A null argument throws
        // NullPointerException.
        return html.replaceAll("(?i)<img[^>]*>", "");
    }

    /**
     * 应用是否在运行（有存活的Activity）
     */
    public static boolean isAPP(Context context) {
        // The context argument is unused; the answer comes only from MyApplication's activity
        // list.
        return MyApplication.hasActivity();
    }

    /**
     * 应用的任务是否在前台
     */
    public static boolean getCurrentTask(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first task is inspected, and the result is true only when that task's top
        // activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && context.getPackageName().equals(tasks.get(0).topActivity.getPackageName());
    }
}
