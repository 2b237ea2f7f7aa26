/*
 * Shows a report file inside a web view. The file path from the intent is put after a fixed base
 * address, URL-encoded with ':' and '/' restored, and appended to Constant.PDF_URL as the page to
 * load. A loading dialog opens in onCreate and is closed by the page-finished callback, which
 * skips its first call. Links on the viewer's host stay in the web view, and any other link is
 * handed to an external activity.
 */
package com.example.huangx.publicsentimentapp.fragment.weekly;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.huangx.publicsentimentapp.R;
import com.example.huangx.publicsentimentapp.base.BaseActivity;
import com.example.huangx.publicsentimentapp.fragment.RequestHtmlData;
import com.example.huangx.publicsentimentapp.utils.Constant;
import com.example.huangx.publicsentimentapp.utils.LogUtils;
import com.example.huangx.publicsentimentapp.utils.ShowDialog;
import com.example.huangx.publicsentimentapp.view.HeadView;
import com.example.huangx.publicsentimentapp.view.web.MyWebViewClient;
import com.example.huangx.publicsentimentapp.view.web.ProgressWebView;

import java.net.URLEncoder;

public class WebActivity extends BaseActivity {

    @BindView(R.id.webView)
    ProgressWebView mWebView;
    @BindView(R.id.head_web)
    HeadView headView;

    private String fileUrl = "";
    private String urlEncoder = "";
    private boolean isFirst = true;
    private AlertDialog alertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        headView.setTitle("预览报告详情");
        // The dialog is shown before loading starts; onPageFinished closes it later.
        loading(this);
        initView();
        setWebInfo();
    }

    public void initView() {
        // The intent's "url" extra is a path put after the fixed base address.
        fileUrl = "http://reports.example:9004/" + getIntent().getStringExtra("url");
        try {
            // Encoding turns ':' into "%3A" and '/' into "%2F", which the two replacements undo,
            // so only other characters stay escaped, e.g. "dir/a b.pdf" becomes "dir%2Fa+b.pdf"
            // and then "dir/a+b.pdf".
            urlEncoder = URLEncoder.encode(fileUrl, "utf-8");
            LogUtils.e(urlEncoder);
            urlEncoder = urlEncoder.replaceAll("%3A", ":");
            urlEncoder = urlEncoder.replaceAll("%2F", "/");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //  设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);

        // 1024 * 1024 * 8 = 8388608 bytes, an 8 MiB limit.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setWebInfo() {
        initWebView();

        if (Build.VERSION.SDK_INT >= 19) {
            ProgressWebView.setWebContentsDebuggingEnabled(true);
        }
        //注意JSInterface，这里就是调用JS方法的主要方法
        mWebView.addJavascriptInterface(new RequestHtmlData(), "js");

        // Both branches return true, so the web view never follows a link by itself; same-host
        // http or https links are reloaded here, and everything else goes out as an ACTION_VIEW
        // intent.
        mWebView.setWebViewClient(new MyWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String viewerHost = Uri.parse(Constant.PDF_URL).getHost();
                String scheme = uri.getScheme();
                // The host is compared case-insensitively with the host of Constant.PDF_URL, and
                // the scheme must be http or https.
                if (viewerHost != null && viewerHost.equalsIgnoreCase(uri.getHost())
                        && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                    // 在当前WebView中加载链接
                    view.loadUrl(url);
                } else {
                    // 其他链接交给系统浏览器打开
                    try {
                        // If starting the external activity throws, for example when nothing can
                        // handle the link, the error is only logged and the page stays.
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        LogUtils.e(e.toString());
                    }
                }
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.e("网页加载完毕");
                // The first finished load is skipped and later ones close the loading dialog.
                if (isFirst) {
                    isFirst = false;
                } else {
                    dismiss();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.requestFocus();
        // JavaScript is switched on after the "js" interface has been added, so pages can call it.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // WebSettings.PluginState(支持插件的状态)
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.requestFocusFromTouch();
        // The setter exists from API 16, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setAllowFileAccess(true);// 设置可以访问文件
        mWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 支持内容重新布局
        String ua = mWebView.getSettings().getUserAgentString();// 设置UA

        // Appends a marker to the default user agent instead of replacing it.
        mWebView.getSettings().setUserAgentString(ua + " mobile vendor.example");

        //让webView支持Cookie
        CookieManager.getInstance().setAcceptCookie(true);
        // 开启 DOM storage API 功能
        mWebView.getSettings().setDomStorageEnabled(true);
        //设置缓存路径
        String appCachePath = getApplicationContext().getCacheDir()
                .getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        //设置文件读取
        mWebView.getSettings().setAllowFileAccess(true);
        //开启 Application Caches 功能
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // 长按事件监听，屏蔽长按

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        //打开文件
        mWebView.loadUrl(Constant.PDF_URL + urlEncoder);

    }

    public boolean isLoading() {
        // False when no dialog has been created yet.
        return alertDialog != null ? alertDialog.isShowing() : false;
    }

    public void loading(final Context context) {
        // A new dialog is created only when none is showing, so repeated calls do not stack
        // dialogs; a failure to show is logged.
        if (!isLoading()) {
            alertDialog = ShowDialog.getDialog("数据加载中~").create();
            try {
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }
    }

    public void dismiss() {
        // Does nothing when no dialog exists or it is already hidden.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }


}
