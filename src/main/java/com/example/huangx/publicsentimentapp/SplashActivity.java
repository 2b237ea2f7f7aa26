/*
 * Shows a splash layout for one second, then either logs in again with the credentials saved under
 * "username" and "pwd" or sends the user to LoginActivity. On a successful login it binds the push
 * service to the username, stores the returned user in MyApplication and its id under "id". It
 * then opens MineReportActivity when the launching intent carries push=true, or MainActivity
 * otherwise. Each branch that opens another screen also finishes the splash.
 */
package com.example.huangx.publicsentimentapp;

import android.os.Bundle;
import android.os.Handler;

import com.example.huangx.publicsentimentapp.base.BaseActivity;
import com.example.huangx.publicsentimentapp.base.MyApplication;
import com.example.huangx.publicsentimentapp.fragment.mine.MineReportActivity;
import com.example.huangx.publicsentimentapp.http.HttpCallBack;
import com.example.huangx.publicsentimentapp.http.HttpResultBean;
import com.example.huangx.publicsentimentapp.http.RequestData;
import com.example.huangx.publicsentimentapp.login.LoginActivity;
import com.example.huangx.publicsentimentapp.login.entity.UserEntity;
import com.example.huangx.publicsentimentapp.utils.LogUtils;
import com.example.huangx.publicsentimentapp.utils.ShowToast;
import com.example.huangx.publicsentimentapp.utils.SpFile;
import com.example.huangx.publicsentimentapp.utils.Utils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //设置图片1秒之后退出
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //判断是否已存在用户名密码
                login();
            }
        }, 1000);
    }


    /**
     * 已存在用户登录
     */
    public void login() {
        // Both values must be present. If either is missing, the request is skipped and the user
        // goes straight to LoginActivity.
        if (Utils.isnotNull(SpFile.getString("username")) && Utils.isnotNull(SpFile.getString("pwd"))) {
            RequestData.login(SpFile.getString("username"),
                    SpFile.getString("pwd"), new HttpCallBack<UserEntity>(UserEntity.class, this) {

                        @Override
                        public void success(HttpResultBean<UserEntity> bean) {
                            // Code 0 marks a successful login. Any other code shows the server's
                            // message and falls back to LoginActivity.
                            if (bean.getCode() == 0) {
                                // Binding the account and setting the tag both use the username.
                                // The callbacks only log the result, so a failed bind does not
                                // stop the login flow.
                                XGPushManager.bindAccount(getApplicationContext(), SpFile.getString("username"), new XGIOperateCallback() {
                                    @Override
                                    public void onSuccess(Object data, int flag) {
                                        LogUtils.e(data + "---" + flag);
                                    }

                                    @Override
                                    public void onFail(Object data, int errCode, String msg) {
                                        LogUtils.e(data + "---" + errCode + "-----" + msg);
                                    }
                                });

                                XGPushManager.setTag(getApplicationContext(), SpFile.getString("username"));

                                //保存当前用户信息
                                MyApplication.getInstance().userEntity = bean.getData();
                                //存储返回的用户id 用来区别当前登陆的人
                                SpFile.putString("id", bean.getData().getUser().getId() + "");

                                //跳转首页还是详情list页   push=true就调转到我的报告
                                if (getIntent().getBooleanExtra("push", false)){
                                    Utils.goToOtherClass(SplashActivity.this,MineReportActivity.class);
                                }else{
                                    Utils.goToOtherClass(SplashActivity.this, MainActivity.class);
                                }


                                finish();
                            } else {
                                ShowToast.showText(bean.getMessage());
                                Utils.goToOtherClass(SplashActivity.this, LoginActivity.class);
                                finish();
                            }
                        }
                    });
        } else {
            Utils.goToOtherClass(this, LoginActivity.class);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
