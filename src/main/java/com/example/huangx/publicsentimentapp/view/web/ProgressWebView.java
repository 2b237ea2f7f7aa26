/*
 * A WebView with a thin WebViewProgressBar added as a child that spans the full width. setProgress
 * shows the bar while a page loads and fills it to the reported percentage. At 100 it fills the
 * bar and schedules a hide after 200 ms, and any lower value cancels that pending hide. Values
 * under 5 are raised to 5, so the bar is visible as soon as loading starts. The inner chrome
 * client applies the same rules and then passes the value on to the superclass.
 */
package com.example.huangx.publicsentimentapp.view.web;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebView extends WebView {


    private Handler handler;

    private WebViewProgressBar progressBar;

    private WebView webView;


    // Hides the progress bar once loading has finished
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
                progressBar.setVisibility(GONE);
        }
    };


    public ProgressWebView(Context context, AttributeSet attrs){
        super(context, attrs);
        progressBar = new WebViewProgressBar(context);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar.setVisibility(GONE);
        addView(progressBar);
        // The Handler is bound to the looper of the constructing thread, which is the UI thread
        // when the view is inflated from a layout.
        handler=new Handler();
        webView=this;
    }

    public void setProgress(int newProgress) {


        // For example, 100 fills the bar, and the bar disappears 200 ms later unless another value
        // below 100 arrives first.
        if (newProgress == 100) {
            progressBar.setProgress(100);
            handler.postDelayed(runnable,200);

        } else {
            // A new load cancels the hide still pending from the previous one.
            handler.removeCallbacks(runnable);
            if(progressBar.getVisibility()==GONE)
                progressBar.setVisibility(VISIBLE);
        }


        // For example, a reported 2 is drawn as 5, so the start of the bar is never an invisible
        // sliver.
        if(newProgress<5)
            newProgress=5;

        progressBar.setProgress(newProgress);
    }


    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setProgress(100);
                handler.postDelayed(runnable,200);

            } else {
                handler.removeCallbacks(runnable);
                if(progressBar.getVisibility()==GONE)
                    progressBar.setVisibility(VISIBLE);

            }

            if(newProgress<5){
                newProgress=5;
            }

            progressBar.setProgress(newProgress);
            // The superclass receives the raised value, not the value the page reported.
            super.onProgressChanged(view, newProgress);
        }
    }
}
