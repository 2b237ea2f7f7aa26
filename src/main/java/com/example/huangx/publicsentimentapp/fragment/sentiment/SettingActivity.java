/*
 * Shows and saves the notification switches, vibrates on new messages according to the saved flag,
 * and logs the user out. onCreate reads three stored booleans into the switches and shows the
 * vibration and sound rows only when the do-not-disturb switch is on. Each click handler writes
 * the switch's new state back under the same key that onCreate reads. The static
 * playBeepSoundAndVibrate reads the "shock" key that the vibration switch writes.
 */
package com.example.huangx.publicsentimentapp.fragment.sentiment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.huangx.publicsentimentapp.R;
import com.example.huangx.publicsentimentapp.base.BaseActivity;
import com.example.huangx.publicsentimentapp.base.MyApplication;
import com.example.huangx.publicsentimentapp.login.LoginActivity;
import com.example.huangx.publicsentimentapp.utils.SpFile;
import com.example.huangx.publicsentimentapp.utils.Utils;
import com.example.huangx.publicsentimentapp.view.HeadView;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.head_setting)
    HeadView headView;
    @BindView(R.id.tip_news)
    ToggleButton tip_news;
    @BindView(R.id.tb_sound)
    ToggleButton tbSound;
    @BindView(R.id.tb_not_disturb)
    ToggleButton tbDisturb;
    @BindView(R.id.ll_disturb)
    LinearLayout llDisturb;
    @BindView(R.id.ll_shock)
    LinearLayout llShock;
    @BindView(R.id.ll_sound)
    LinearLayout llSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        headView.setTitle("设置");
        // The switches and rows show the stored settings.
        tbDisturb.setChecked(SpFile.getBoolean("notDisturb"));
        tip_news.setChecked(SpFile.getBoolean("shock"));
        tbSound.setChecked(SpFile.getBoolean("sound"));
        // Both rows follow the do-not-disturb switch: they are visible only while it is checked.
        llShock.setVisibility(tbDisturb.isChecked() ? View.VISIBLE : View.GONE);
        llSound.setVisibility(tbDisturb.isChecked() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tb_sound)
    public void onclick_set_sound(View view) {
        // A ToggleButton flips its checked state before the click listener runs, so isChecked
        // already returns the new value to save.
        SpFile.putBoolean("sound", tbSound.isChecked());
    }

    @OnClick(R.id.tip_news)
    public void onclick_tip_news(View view) {
        SpFile.putBoolean("shock", tip_news.isChecked());
    }

    @OnClick(R.id.tb_not_disturb)
    public void onclick_not_disturb(View view) {
        SpFile.putBoolean("notDisturb", tbDisturb.isChecked());
        if (tbDisturb.isChecked()) {
            llShock.setVisibility(View.VISIBLE);
            llSound.setVisibility(View.VISIBLE);
        }else{
            // Turning do-not-disturb off also clears both stored flags, so vibration stops at
            // once. The hidden switches keep their checked look until onCreate reads the cleared
            // flags again.
            llSound.setVisibility(View.GONE);
            llShock.setVisibility(View.GONE);
            SpFile.putBoolean("shock", false);
            SpFile.putBoolean("sound", false);
        }
    }

    /**
     * 当有新消息来的时候调用，根据设置，进行震动提示
     */
    public static void playBeepSoundAndVibrate() {
        // Vibrates only when the stored "shock" flag, set by the vibration switch, is true.
        if (SpFile.getBoolean("shock")) {

            final Vibrator vibrator = MyApplication.getInstance().vibrator;

            //给手机添加震动
            vibrator.vibrate(new long[]{1000, 600, 100, 400}, 0); // 从头循环上面的震动模式

            // new Handler() binds to the calling thread's Looper, so the caller must be on a
            // looper thread. At 3000 ms the second cycle is still in its 1000 ms wait, so only the
            // first cycle's two buzzes are felt.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    vibrator.cancel();
                }
            }, 3000);// 震动时间3秒
        }
    }

    /**
     * 退出登录
     */
    @OnClick(R.id.tv_exit_login)
    public void exitLogin() {
        // Clearing the stored credentials and the in-memory user means the login screen starts
        // empty. finish() removes this screen from the back stack.
        SpFile.putString("username", "");
        SpFile.putString("pwd", "");
        MyApplication.getInstance().userEntity = null;
        Utils.goToOtherClass(this, LoginActivity.class);
        finish();
    }
}
