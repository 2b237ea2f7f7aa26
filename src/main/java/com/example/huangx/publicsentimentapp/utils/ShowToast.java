/*
 * Shows long toasts through one shared Toast, which is created once and then reused, so a new text
 * replaces the one on screen instead of queuing another toast.
 */
package com.example.huangx.publicsentimentapp.utils;

import android.widget.Toast;

import com.example.huangx.publicsentimentapp.base.MyApplication;

/**
 * 提示框工具类
 */

public class ShowToast {

    private static Toast toast = null;


    public static void showText(String toastText) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getInstance(), toastText, Toast.LENGTH_LONG);
        } else {
            toast.setText(toastText);
        }
        toast.show();

    }
}
