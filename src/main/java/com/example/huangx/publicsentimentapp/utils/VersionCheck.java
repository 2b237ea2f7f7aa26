/*
 * Checks for app updates, then downloads and installs them. checkUpdate reads the installed
 * versionCode and sends it through RequestData.checkVersion. When the reply reports success, a
 * higher VersionCode and an activity still running, showUpdate asks the user. download then
 * fetches the package while a progress dialog is shown, and install hands the file to the system
 * package installer. Every step waits on an xUtils callback, so each one starts only after the
 * previous request has answered.
 */
package com.example.huangx.publicsentimentapp.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.example.huangx.publicsentimentapp.http.RequestData;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

import java.io.File;

/**
 * 版本更新：向更新服务发送当前versionCode，有新版本时询问、下载并安装。
 * 更新服务的应答：{"Code":0,"VersionCode":2,"VersionName":"1.1","Content":"...","DownloadUrl":"..."}
 */
public class VersionCheck {

    public static void checkUpdate(final Activity activity) {
        final int versionCode;
        try {
            // versionCode is final so the anonymous callback can compare against it. If it cannot
            // be read, the whole check is skipped.
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e.toString());
            return;
        }
        // The version is sent as a decimal string, so 5 becomes "5".
        RequestData.checkVersion(versionCode + "", new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("版本检查----" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing Code defaults to -1 and fails the test. A missing VersionCode
                    // defaults to 0 and never exceeds an installed code of 0 or more. Example:
                    // with version 3 installed, a reply of Code 0 and VersionCode 4 shows the
                    // dialog, while VersionCode 3 does nothing. isFinishing keeps a dialog off an
                    // activity that is closing.
                    if (json.optInt("Code", -1) == 0 && json.optInt("VersionCode") > versionCode && !activity.isFinishing()) {
                        // Only DownloadUrl uses getString, so a reply without it throws
                        // JSONException and is logged with no dialog. A missing VersionName or
                        // Content becomes an empty string.
                        showUpdate(activity, json.optString("VersionName"), json.optString("Content"), json.getString("DownloadUrl"));
                    }
                } catch (JSONException e) {
                    LogUtils.e(e.toString());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.e(throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String s) {
                return false;
            }
        });
    }

    /**
     * The negative button only closes the dialog; nothing is asked again until checkUpdate is
     * called again.
     */
    private static void showUpdate(final Activity activity, String versionName, String content, final String url) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本" + versionName)
                .setMessage(content)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, url);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static void download(final Activity activity, String url) {
        // Returns before any dialog or request when FileUtils reports external storage as
        // unavailable.
        if (!FileUtils.isSDCard()) {
            ShowToast.showText("存储卡不可用，无法下载");
            return;
        }
        // Built from ShowDialog's builder and kept final so the download callback can dismiss it.
        final AlertDialog dialog = ShowDialog.getV7Dialog(activity, "正在下载新版本~").create();
        dialog.show();
        RequestData.downloadFile(url, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File file) {
                // onFinished dismisses the dialog after both success and error, so neither branch
                // closes it itself.
                install(activity, file);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.e(throwable.toString());
                ShowToast.showText("下载失败");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });
    }

    private static void install(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
