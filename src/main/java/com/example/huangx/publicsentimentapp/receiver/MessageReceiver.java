/*
 * Receives Tencent push callbacks and turns shown notifications and pass-through text messages
 * into local Android notifications through showNotification. Registration, unregistration and tag
 * results are formatted into a status text and written to the log under LogTag. A click on a
 * notification opens either MineReportActivity or the package's launch intent, chosen by
 * Utils.isAPP. showNotification reads the "sound", "shock" and "notDisturb" booleans from SpFile
 * on each call, so a change to those settings applies to the next notification. notifyID belongs
 * to the receiver instance and grows by one before each post.
 */
package com.example.huangx.publicsentimentapp.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.example.huangx.publicsentimentapp.R;
import com.example.huangx.publicsentimentapp.SplashActivity;
import com.example.huangx.publicsentimentapp.fragment.mine.MineReportActivity;
import com.example.huangx.publicsentimentapp.utils.LogUtils;
import com.example.huangx.publicsentimentapp.utils.SpFile;
import com.example.huangx.publicsentimentapp.utils.Utils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tpush 消息接收器
 */


public class MessageReceiver extends XGPushBaseReceiver {
    public static final String LogTag = "TPushReceiver";
    /**
     * Base id of the notification channel; on Android O and later showNotification appends
     * ".sound" and/or ".shock" to it.
     */
    final public static String PRIMARY_CHANNEL = "com.example.huangx.publicsentimentapp.default";
    private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        LogUtils.e("—————————————————————通知栏");
        // Both arguments are dereferenced below, so a null in either one ends the callback without
        // posting anything.
        if (context == null || notifiShowedRlt == null) {
            return;
        }

        // The push message id is used only for the cancel call inside showNotification; the new
        // notification itself is posted under notifyID.
        showNotification(context, notifiShowedRlt.getTitle(), notifiShowedRlt.getContent(), notifiShowedRlt.getMsgId());
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Any code other than SUCCESS is added to the failure text, so the log shows the exact
        // error code.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    // 通知点击回调
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        LogUtils.e("点击了--------------");

        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Only the clicked type opens a screen, and the deleted type only sets the text; any other
        // action type leaves text empty.
        if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;

            if (Utils.isAPP(context)) {
                Intent intent = new Intent(context, MineReportActivity.class);
                // NEW_TASK lets startActivity run from a context that is not an Activity, as in
                // this receiver callback.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.example.huangx.publicsentimentapp");
                // RESET_TASK_IF_NEEDED with NEW_TASK brings the app's task to the front, or starts
                // it; the started activity can read the boolean extra "push".
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("push",true);
                context.startActivity(intent);
            }

        } else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }

        // Runs for both the clicked and the deleted action type, not only for clicks.
        Toast.makeText(context, "广播接收到通知被点击:" + message.toString(), Toast.LENGTH_SHORT).show();
        LogUtils.e("***************");
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // The custom content is parsed only when it is non-empty. Only a non-null "ID" value is
        // logged, and malformed JSON is caught, so the rest of the callback still runs.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("ID")) {
                    String value = obj.getString("ID");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.d(LogTag, text);
        show(context, text);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        LogUtils.e("消息透传--------------");
        show(context, "haha");

        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // Pass-through messages look up the key "key", while clicks look up "ID".
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Pass-through messages carry no message id here, so 0 is passed and the cancel call
        // inside showNotification targets id 0.
        showNotification(context, message.getTitle(), message.getContent(), 0);
        show(context, text);
    }

    // 提示信息不显示
    private void show(Context context, String text) {
    }

    /**
     * Starts at 50000 and is incremented before each post, so the first notification from this
     * instance uses 50001.
     */
    int notifyID = 50000;

    /**
     * Builds and posts one notification with the given title and content, and a tap on it starts
     * an activity chosen by Utils.getCurrentTask. Every notification this app posted earlier is
     * cancelled first, so at that moment the new one is the app's only notification.
     */
    public void showNotification(Context context, String title, String content, long msgId) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent mIntent;
        // When Utils.getCurrentTask is true, the intent carries only the package name, with no
        // component or action; otherwise it targets SplashActivity.
        if (Utils.getCurrentTask(context)) {
            mIntent = new Intent();
            mIntent.setPackage(context.getPackageName());
        } else {
            mIntent = new Intent(context, SplashActivity.class);
        }
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE exists only from API 23 (M), so older versions pass 0.
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent mContentIntent = PendingIntent.getActivity(context, 0, mIntent, pendingFlags);
        // Clears all of this app's earlier notifications before the new one is added.
        mNotificationManager.cancelAll();
        mNotificationManager.cancel((int) msgId);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Re-creating an existing channel id keeps its original sound, vibration and lights, so
            // each combination of "sound" and "shock" gets a channel id of its own.
            String channelId = PRIMARY_CHANNEL + (SpFile.getBoolean("sound") ? ".sound" : "") + (SpFile.getBoolean("shock") ? ".shock" : "");
            // Example: with sound on and shock off the id ends in ".sound", and with both on it
            // ends in ".sound.shock". The settings below take effect when that id is first
            // created.
            NotificationChannel chan1 = new NotificationChannel(channelId,
                    "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
            chan1.setLightColor(Color.GREEN);
            // VISIBILITY_PRIVATE shows the notification on the lock screen but hides its content
            // there.
            chan1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            chan1.enableLights(true);
            //是否允许震动提醒
            chan1.setVibrationPattern(new long[]{100, 200, 300});
            //声音通知设置
            if (SpFile.getBoolean("sound")) {
                // Points to the raw resource "unlock" through an android.resource URI built from
                // the package name and the resource id.
                Uri mUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.unlock);
                chan1.setSound(mUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            } else {
                // A null sound makes this channel variant silent.
                chan1.setSound(null, null);
            }
            // 震动
            if (SpFile.getBoolean("shock")) {
                chan1.enableVibration(true);
                chan1.setVibrationPattern(new long[]{100, 200, 300});
            } else {
                chan1.enableVibration(false);
                chan1.setVibrationPattern(new long[]{0});
            }
            // This must run before the builder uses channelId, because on O and later a
            // notification posted to a channel that does not exist is not shown.
            mNotificationManager.createNotificationChannel(chan1);
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            // Below O there are no channels, so this builder has no channel id and sound and
            // vibration come only from setDefaults below.
            builder = new NotificationCompat.Builder(context);
        }
        builder.setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(mContentIntent)
                .setSmallIcon(R.mipmap.logo)
                .setWhen(System.currentTimeMillis());
        LogUtils.e(SpFile.getBoolean("notDisturb") + "--" + SpFile.getBoolean("shock") + "--" + SpFile.getBoolean("sound"));
        //构建通知信息
        if (SpFile.getBoolean("notDisturb")) {
            //声音和震动同时开启
            if (SpFile.getBoolean("shock") && SpFile.getBoolean("sound")) {

                // Defaults are set only when notDisturb is true and at least one of sound or shock
                // is on; in every other case no defaults are added. On O and later the channel's
                // own sound and vibration apply instead.
                builder.setDefaults(Notification.DEFAULT_ALL);
            }
            //震动开启
            else if (SpFile.getBoolean("shock") && !SpFile.getBoolean("sound")) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
            }
            //声音开启
            else if (!SpFile.getBoolean("shock") && SpFile.getBoolean("sound")) {
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }
        }
        // Incremented before notify, so each call posts under a new id instead of replacing the
        // previous notification.
        notifyID++;
        Notification notify = builder.build();
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(notifyID, notify);
    }
}
