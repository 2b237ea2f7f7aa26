/*
 * Login screen with account and password fields, each with a clear button. The login button trims
 * both inputs, checks that neither is empty, and sends them through RequestData.login. When the
 * server returns code 0, the account is bound for push messages, the credentials and user id are
 * saved to SpFile, the user entity is kept on MyApplication, and MainActivity is opened in place
 * of this screen. The back key exits the whole app instead of closing only this screen.
 */
package com.example.huangx.publicsentimentapp.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.huangx.publicsentimentapp.MainActivity;
import com.example.huangx.publicsentimentapp.R;
import com.example.huangx.publicsentimentapp.base.BaseActivity;
import com.example.huangx.publicsentimentapp.base.MyApplication;
import com.example.huangx.publicsentimentapp.http.HttpCallBack;
import com.example.huangx.publicsentimentapp.http.HttpResultBean;
import com.example.huangx.publicsentimentapp.http.RequestData;
import com.example.huangx.publicsentimentapp.login.entity.UserEntity;
import com.example.huangx.publicsentimentapp.utils.LogUtils;
import com.example.huangx.publicsentimentapp.utils.ShowToast;
import com.example.huangx.publicsentimentapp.utils.SpFile;
import com.example.huangx.publicsentimentapp.utils.Utils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.mine_login_user)
    EditText mineLoginUser;
    @BindView(R.id.mine_login_user_close)
    ImageView mineLoginUserClose;
    @BindView(R.id.mine_login_user_ll)
    LinearLayout mineLoginUserLl;
    @BindView(R.id.mine_login_pwd)
    EditText mineLoginPwd;
    @BindView(R.id.mine_login_pwd_close)
    ImageView mineLoginPwdClose;
    @BindView(R.id.mine_login_pwd_ll)
    LinearLayout mineLoginPwdLl;
    @BindView(R.id.mine_login_login)
    TextView mineLoginLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // An alpha of 100 out of 255 leaves the input row backgrounds about 39% opaque.
        mineLoginUserLl.getBackground().setAlpha(100);
        mineLoginPwdLl.getBackground().setAlpha(100);


    }

    /**
     * Clicks on the two text fields are bound too, but they match no case and do nothing.
     */
    @OnClick({R.id.mine_login_user, R.id.mine_login_user_close, R.id.mine_login_pwd, R.id.mine_login_pwd_close, R.id.mine_login_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mine_login_user_close:
                mineLoginUser.setText("");
                break;
            case R.id.mine_login_pwd_close:
                mineLoginPwd.setText("");
                break;
            case R.id.mine_login_login:
                // The trimmed values are kept in the fields and also passed to login().
                account = mineLoginUser.getText().toString().trim();
                password = mineLoginPwd.getText().toString().trim();
                login(account, password);

                break;
        }
    }

    String password = "";
    String account = "";

    /**
     * 验证
     *
     * @param account  用户名
     * @param password 密码
     */

    public void login(final String account, final String password) {
        // The account is checked first, so only one toast appears even when both fields are empty.
        if (!Utils.isnotNull(account)) {
            ShowToast.showText("请输入账号！");
            return;
        }
        if (!Utils.isnotNull(password)) {
            ShowToast.showText("请输入密码！");
            return;
        }

        // Passing UserEntity.class makes HttpCallBack parse with that class, and passing this
        // gives the loading dialog its context.
        RequestData.login(account, password, new HttpCallBack<UserEntity>(UserEntity.class, this) {
            @Override
            public void success(HttpResultBean<UserEntity> data) {
                // Only code 0 counts as a successful login. Any other code shows the server's
                // message and leaves the user on this screen.
                if (data.getCode() == 0) {
                    //绑定信鸽推送的account
                    XGPushManager.bindAccount(getApplicationContext(), account, new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object data, int flag) {
                            LogUtils.e(data + "---" + flag);
                        }

                        @Override
                        public void onFail(Object data, int errCode, String msg) {
                            LogUtils.e(data + "---" + errCode + "-----" + msg);

                        }
                    });
                    XGPushManager.setTag(getApplicationContext(), account);
                    SpFile.putString("username", account);
                    SpFile.putString("pwd", password);
                    MyApplication.getInstance().userEntity = data.getData();
                    // The user id is appended to an empty string so it can be stored through
                    // putString.
                    SpFile.putString("id", data.getData().getUser().getId() + "");
                    Utils.goToOtherClass(LoginActivity.this, MainActivity.class);
                    ShowToast.showText("登录成功");
                    // Finishing here means pressing back in MainActivity does not return to the
                    // login screen.
                    finish();
                } else {
                    ShowToast.showText(data.getMessage());
                }
            }
        });


    }

    //点击退出方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Returning true consumes the back key after MyApplication.exit(). Other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyApplication.exit();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
