/*
 * Turns xUtils string responses into typed results and shows a loading dialog while a request
 * runs. onSuccess parses the JSON body with Gson and passes a non-null result to the subclass's
 * success(), while onError passes the error text to error(). onstart() opens the dialog, but only
 * while isLoading is true, and onFinished() closes it. Callers call onstart() themselves before
 * sending a request, so no dialog appears if they skip it.
 */
package com.example.huangx.publicsentimentapp.http;

import android.app.AlertDialog;
import android.content.Context;

import com.example.huangx.publicsentimentapp.utils.LogUtils;
import com.example.huangx.publicsentimentapp.utils.ShowDialog;
import com.google.gson.Gson;

import org.xutils.common.Callback;

public abstract class HttpCallBack<T> implements Callback.CacheCallback<String> {
    private AlertDialog alertDialog = null;
    private Class<?> clazz;
    private Context context;
    private boolean isLoading = true;

    public HttpCallBack(Context context) {
        this.context = context;
    }

    public HttpCallBack(Class<?> clazz, Context context) {
        this.clazz = clazz;
        this.context = context;
    }

    public abstract void success(HttpResultBean<T> data);

    public void error(String error) {

    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void onstart() {
        loading(context);
    }

    @Override
    public void onSuccess(String s) {
        LogUtils.e("数据回调----" + s);
        Gson gson = new Gson();
        // The body is parsed as clazz when one was given, otherwise as HttpResultBean, and then
        // cast without a check. An empty body makes Gson return null, and then success() is not
        // called.
        HttpResultBean<T> bean = (HttpResultBean<T>) gson.fromJson(s, clazz == null ? HttpResultBean.class : clazz);
        if (bean != null) {
            LogUtils.e("bean数据1----" + bean.toString());
            success(bean);
        }
    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        // error() does nothing by default, so an error is only logged unless a subclass overrides
        // it.
        error(throwable.toString());
        LogUtils.e(throwable.toString());
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {
        // Dismissing here closes the dialog whatever the outcome of the request.
        dismiss();
    }

    @Override
    public boolean onCache(String s) {
        // Returning false rejects the cached content, so the network response is what gets used.
        return false;
    }

    public void loading(Context context) {
        if (isLoading) {
            // A new dialog is created on each call, and the field keeps only the latest one.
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

    /**
     * Reports whether the dialog is actually showing, not the flag set through setLoading().
     */
    public boolean isLoading() {
        if (alertDialog != null) {
            return alertDialog.isShowing();
        }
        return false;
    }

    public void dismiss() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }
}
