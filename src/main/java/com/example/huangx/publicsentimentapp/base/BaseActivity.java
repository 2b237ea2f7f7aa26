/*
 * Shared setup for activities that extend it: onCreate removes the title bar, colours the status
 * bar and registers the activity with MyApplication, and onDestroy removes it again.
 * MyApplication's mActivity is set in both onCreate and onResume, so it holds the activity created
 * or resumed most recently. Subclasses must call super.onCreate before setContentView, because
 * requestWindowFeature only works before the content is set.
 */
package com.example.huangx.publicsentimentapp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.example.huangx.publicsentimentapp.R;
import com.example.huangx.publicsentimentapp.view.StatusBarCompat;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置封装的沉浸式状态栏,代码要写在setContentView（）之前
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));

        //记录当前Activity
        MyApplication.getInstance().mActivity = this;
        MyApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {

        MyApplication.removeActivity(this);
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().mActivity = this;
    }
}
