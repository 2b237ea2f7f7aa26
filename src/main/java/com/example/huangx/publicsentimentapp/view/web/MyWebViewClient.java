package com.example.huangx.publicsentimentapp.view.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient that opens links inside the same WebView.
 */
public class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
