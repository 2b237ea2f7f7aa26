/*
 * Application subclass that stores the running instance in a static field. On process start it
 * sets up the shared preferences file, the xUtils framework, the vibrator service and push
 * registration. It also keeps a static list that activities add themselves to and remove
 * themselves from, so other code can ask whether any screen is alive or finish them all at once.
 */
package com.example.huangx.publicsentimentapp.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import com.example.huangx.publicsentimentapp.login.entity.UserEntity;
import com.example.huangx.publicsentimentapp.utils.SpFile;
import com.tencent.android.tpush.XGPushManager;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the current activity and user, and starts the shared services (preferences,
 * xUtils HTTP, push registration) once per process.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    /**
     * Static, so it lives as long as the process. Entries stay until removeActivity or exit drops
     * them.
     */
    private static List<Activity> activityList = new ArrayList<>();

    public Activity mActivity;
    public UserEntity userEntity;
    public Vibrator vibrator;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the rest, so getInstance returns this object for any code that runs during
        // the initialisation below.
        instance = this;
        SpFile.initSpFile(this, "public_sentiment");
        x.Ext.init(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        //信鸽推送注册，结果由MessageReceiver.onRegisterResult接收
        XGPushManager.registerPush(this);
    }

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Whether any activity of the app is alive.
     */
    public static boolean hasActivity() {
        return !activityList.isEmpty();
    }

    /**
     * 退出应用：关闭所有Activity
     */
    public static void exit() {
        // Loops over a copy, so a removeActivity call made while finishing cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
