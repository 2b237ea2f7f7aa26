/*
 * Marks one no-argument method as callable from WebView JavaScript; the method writes a fixed
 * error-level log line.
 */
package com.example.huangx.publicsentimentapp.fragment;

import android.webkit.JavascriptInterface;

import com.example.huangx.publicsentimentapp.utils.LogUtils;

public class RequestHtmlData {

    @JavascriptInterface
    public void setLog() {
        LogUtils.e("12333435454");
    }
}
